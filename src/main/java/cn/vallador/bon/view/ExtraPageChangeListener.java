package cn.vallador.bon.view;

/**
 * 即 cn.vallador.bon.view.pager.ExtraPageChangeListener，供 PageFragmentAdapter 使用。
 */
public class ExtraPageChangeListener extends cn.vallador.bon.view.pager.ExtraPageChangeListener {
}
