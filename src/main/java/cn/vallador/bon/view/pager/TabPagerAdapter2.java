/*
 * Same as TabPagerAdapter, with all arguments passed on. ExtraPageChangeListener2 extends
 * ExtraPageChangeListener, so setOnExtraPageChangeListener accepts it unchanged.
 */
package cn.vallador.bon.view.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 与 TabPagerAdapter 相同，配合 ExtraPageChangeListener2 使用。
 */
public class TabPagerAdapter2 extends TabPagerAdapter {

    public TabPagerAdapter2(FragmentManager fragmentManager, ViewPager viewPager,
                            List<? extends Fragment> fragments, List<String> titles) {
        super(fragmentManager, viewPager, fragments, titles);
    }
}
