package cn.vallador.bon.view;

/**
 * 滚动的类型
 */
public  enum ScrollAction {
    /** 点击滚动 */
    CLICK,
    /** 惯性滚动 */
    FLING,
    /** 拖拽滚动 */
    DAGGLE
}
