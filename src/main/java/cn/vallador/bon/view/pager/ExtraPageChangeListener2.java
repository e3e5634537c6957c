package cn.vallador.bon.view.pager;

/**
 * TabPagerAdapter2 的分页监听，与 ExtraPageChangeListener 相同。
 */
public class ExtraPageChangeListener2 extends ExtraPageChangeListener {
}
