/*
 * The empty default bodies let subclasses override only the page events they need. TabPagerAdapter
 * forwards its ViewPager callbacks to these methods.
 */
package cn.vallador.bon.view.pager;

/**
 * 分页切换的附加监听：由分页适配器在 ViewPager 的对应回调里转发，子类按需覆盖。
 */
public class ExtraPageChangeListener {

    public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onExtraPageSelected(int position) {
    }

    public void onExtraPageScrollStateChanged(int state) {
    }
}
