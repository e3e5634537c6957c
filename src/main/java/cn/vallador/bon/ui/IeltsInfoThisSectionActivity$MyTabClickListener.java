/*
 * Switches the ViewPager to the tapped tab: detail maps to page 0 and comment to page 1. The call
 * is skipped when TabSelection.selectedIndex, set by the page-change listener, already names that
 * page.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.state.TabSelection;

/**
 * 标签栏单击切换页面监听
 */
class IeltsInfoThisSectionActivity$MyTabClickListener
    implements View.OnClickListener
{
    final IeltsInfoThisSectionActivity activity;

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.single_subject_detail: 
            if(TabSelection.selectedIndex != 0)
                activity.viewPager.setCurrentItem(0);
            break;

        case R.id.single_subject_pinglun: 
            if(TabSelection.selectedIndex != 1)
                activity.viewPager.setCurrentItem(1);
            break;
        }
    }

    IeltsInfoThisSectionActivity$MyTabClickListener(IeltsInfoThisSectionActivity activity)
    {
        this.activity = activity;
    }

}
