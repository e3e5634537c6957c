package cn.vallador.bon.ui.base;

/**
 * Same contract as TitleButtonListener, used by the BaseTitleTwo classes.
 */
public interface TwoTitleButtonListener {
    /**
     * Home Click
     */
    boolean onTitleHomeClick();

    /**
     * Next Click
     */
    boolean onTitleNextClick();
}
