/*
 * The constructor forwards to TabPagerAdapter with null as the fourth argument.
 * setExtraPageChangeListener only forwards to setOnExtraPageChangeListener, taking this package's
 * ExtraPageChangeListener type.
 */
package cn.vallador.bon.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

import cn.vallador.bon.view.pager.TabPagerAdapter;

/**
 * 不带标题的 Fragment 分页适配器（TabPagerAdapter），构造时即装到 ViewPager 上。
 */
public class PageFragmentAdapter extends TabPagerAdapter {

    public PageFragmentAdapter(FragmentManager fragmentManager, ViewPager viewPager,
                               List<? extends Fragment> fragments) {
        super(fragmentManager, viewPager, fragments, null);
    }

    public void setExtraPageChangeListener(ExtraPageChangeListener listener) {
        setOnExtraPageChangeListener(listener);
    }
}
