package cn.vallador.bon.view;

/**
 * NONE means any state, not an actual refresh phase.
 */
public enum RefreshState {
    /** 任何状态 */
    NONE,
    /** 重置 */
    RESET,
    /** 下拉刷新 */
    PULL_TO_REFRESH,
    /** 松开刷新 */
    RELEASE_TO_REFRESH,
    /** 正在刷新 */
    REFRESHING,
    /** 正在加载 */
    @Deprecated LOADING,
    /** 显示全部 */
    NO_MORE_DATA,
}
