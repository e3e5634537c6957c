/*
 * Shows a list of Fragments in a ViewPager and reports the pager's page events to one optional
 * ExtraPageChangeListener. The constructor installs the adapter and registers it as page listener,
 * so constructing it is enough to wire the pager. Pages are the fragments' root views, not the
 * fragments themselves. Each fragment is added without a container the first time its page is
 * needed. Later instantiations only reattach its view, and destroyItem detaches the view while
 * leaving the fragment added.
 */
package cn.vallador.bon.view.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment 分页适配器：构造时把自己设给 ViewPager 并监听翻页，把回调转给 ExtraPageChangeListener。
 * 每个 Fragment 只添加一次，页面只放入它的根视图，所以同一个 Fragment 可以占多个位置。
 */
public class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final FragmentManager fragmentManager;
    private final List<? extends Fragment> fragments;
    private final List<String> titles;
    /**
     * Null until set; each forwarding callback checks for null, so events are simply dropped
     * without a listener.
     */
    private ExtraPageChangeListener extraPageChangeListener;

    public TabPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
                           List<? extends Fragment> fragments, List<String> titles) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(ExtraPageChangeListener listener) {
        this.extraPageChangeListener = listener;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list; a position without a title gives
        // null.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // The fragment is added without a container id under a tag of its class name plus
        // position. executePendingTransactions runs the add immediately, so getView below already
        // sees the created view. commitAllowingStateLoss lets this commit even after the host has
        // saved its state.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName() + position);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        View view = fragment.getView();
        // A view that still has a parent is not added again. If the fragment has no view, null is
        // returned as the page key.
        if (view != null && view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the fragment stays added, so the next instantiateItem for this
        // position reuses the same view.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (extraPageChangeListener != null) {
            extraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (extraPageChangeListener != null) {
            extraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (extraPageChangeListener != null) {
            extraPageChangeListener.onExtraPageScrollStateChanged(state);
        }
    }
}
