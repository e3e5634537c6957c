/*
 * Adds no behaviour to TabPagerAdapter. The constructor passes every argument on, so creating it
 * also sets the adapter on the ViewPager and registers it as page listener.
 */
package cn.vallador.bon.view.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 带标题的 Fragment 分页适配器，即 TabPagerAdapter。
 */
public class TabFragmentAdapter extends TabPagerAdapter {

    public TabFragmentAdapter(FragmentManager fragmentManager, ViewPager viewPager,
                              List<? extends Fragment> fragments, List<String> titles) {
        super(fragmentManager, viewPager, fragments, titles);
    }
}
