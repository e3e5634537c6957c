package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.state.TabSelection;
import cn.vallador.bon.view.ExtraPageChangeListener;

/**
 * Keeps the shared TabSelection index and the tab styling in step with the page shown.
 */
class IeltsInfoThisSectionActivity$PageChangeListener extends ExtraPageChangeListener {
    final IeltsInfoThisSectionActivity activity;

    IeltsInfoThisSectionActivity$PageChangeListener(IeltsInfoThisSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExtraPageSelected(int position) {
        // The base class is told first, before the shared index and the styling change.
        super.onExtraPageSelected(position);
        // TabSelection.selectedIndex is static and shared. MyTabClickListener reads it to skip
        // taps on the tab already shown.
        TabSelection.selectedIndex = position;
        activity.viewPager.setCurrentItem(TabSelection.selectedIndex);
        // This loop assumes tabImages and tabTexts are at least as long as tabLayouts. The
        // selected tab gets a visible image and the title colour; all others get GONE and
        // the context colour.
        for(int i = 0; i < activity.tabLayouts.length; i++)
            if(i == position) {
                activity.tabImages[i].setVisibility(View.VISIBLE);
                activity.tabTexts[i].setTextColor(activity.getResources().getColor(R.color.ys_titile));
            } else {
                activity.tabImages[i].setVisibility(View.GONE);
                activity.tabTexts[i].setTextColor(activity.getResources().getColor(R.color.ys_context));
            }

    }

    /**
     * The scroll callbacks only forward to the base class. Nothing here depends on drag progress.
     */
    @Override
    public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onExtraPageScrollStateChanged(int state) {
        super.onExtraPageScrollStateChanged(state);
    }
}
