/*
 * Adds nothing to the pager TabPagerAdapter. Its constructor passes every argument on, and that
 * constructor installs the adapter on the ViewPager and listens to its page changes.
 */
package cn.vallador.bon.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 即 cn.vallador.bon.view.pager.TabPagerAdapter。
 */
public class TabPagerAdapter extends cn.vallador.bon.view.pager.TabPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
                           List<? extends Fragment> fragments, List<String> titles) {
        super(fragmentManager, viewPager, fragments, titles);
    }
}
