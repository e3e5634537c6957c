package cn.vallador.bon.view.adapter;

/**
 * 即 cn.vallador.bon.view.pager.ExtraPageChangeListener。
 */
public class ExtraPageChangeListener extends cn.vallador.bon.view.pager.ExtraPageChangeListener {
}
