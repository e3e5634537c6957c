package cn.vallador.bon.ui.base;

/**
 * Each method returns true when it handled the click itself.
 */
public interface TitleButtonListener {
    /**
     * Home Click
     */
    boolean onTitleHomeClick();

    /**
     * Next Click
     */
    boolean onTitleNextClick();
}
