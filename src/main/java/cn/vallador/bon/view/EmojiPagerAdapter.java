/*
 * Pager adapter over views built in advance; each page is the view itself, which serves as its own
 * key.
 */
package cn.vallador.bon.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页，每页一个已建好的视图。
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public EmojiPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Attached when the pager needs the page and detached in destroyItem, so the same view can
        // be added again later.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
