package cn.vallador.bon.view;

/**
 * Header driven by pull progress and RefreshState changes.
 */
public interface RefreshHeader {

    /** 获取 Header 的高度 */
    int getHeaderHeight();

    RefreshState getState();

    /** 拖动百分比 */
    void setPullProgress(float progress);

    /** 切换状态 */
    void setState(RefreshState state);
}
