/*
 * Shows the detail of one forecast as two tabbed pages, each a TpPredDetaFragment, under a toolbar
 * titled from the intent. initViews reads the forecast id and title into static fields, builds the
 * fragments and the pager, and links the tab strip. Page 0 is loaded after a delay of one second,
 * and every other page is loaded the first time it is selected. Before each load, mType is set to
 * that page's tab label.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.view.pager.ExtraPageChangeListener2;
import cn.vallador.bon.view.pager.TabPagerAdapter2;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

public class TpPredDetaActivity extends BaseTitleActivity {
    /**
     * Public static, so these values outlive this instance and hold whatever the most recently
     * opened detail screen set.
     */
    public static String mForecasid = null;
    public static String mForecasTitle = null;
    public static String mType = "";
    @BindId(R.id.predDetaToolBar)
    private Toolbar toolbar;

    @BindId(R.id.viewPager)
    private ViewPager viewPager;
    @BindId(R.id.tab_layout)
    private TabLayout tabLayout;
    @BindId(R.id.contentView)
    private View contentView1;
    private TpPredDetaFragment firstFragment;
    private TpPredDetaFragment secondFragment;
    private TabPagerAdapter2 pagerAdapter;
    List<String> tabTitles = new ArrayList<String>();
    private List<String> pageTitles = new ArrayList<String>();
    List<TpPredDetaFragment> fragments = new ArrayList<TpPredDetaFragment>();
    /**
     * Positions already told to load, stored as strings, so each page's getCreated is called at
     * most once.
     */
    List<String> loadedPages = new ArrayList<String>();
    private Handler handler = new Handler();
    private Runnable delayedTask = null;

    /**
     * Parallel arrays: index i gives the page title and the tab label of fragment i, so both must
     * have the same length.
     */
    private String[] titles = new String[]{"Part1", "Part2"};
    private String[] tabLabels = new String[]{"P1", "P2"};

    ExtraPageChangeListener2 pageListener = new ExtraPageChangeListener2() {
        @Override
        public void onExtraPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {
            super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);

        }

        @Override
        public void onExtraPageScrollStateChanged(int arg0) {
            super.onExtraPageScrollStateChanged(arg0);

        }

        @Override
        public void onExtraPageSelected(int position) {
            super.onExtraPageSelected(position);
            if (tabTitles != null && tabTitles.size() > 0) {
                mType = tabTitles.get(position);
                // Page 0 is left out here because the delayed task in setupViewPager loads it.
                if (position != 0) {
                    if (!loadedPages.contains(String.valueOf(position))) {
                        // 加载数据
                        fragments.get(position).getCreated();
                        loadedPages.add(String.valueOf(position));
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pred_de;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(currentActivity, this);
        initToolbar();
    }

    /**
     * init tool bar
     */
    private void initToolbar() {
        // getStringExtra returns null for a missing extra, so both fields end up null when the
        // list screen did not pass them.
        if (null != getIntent()) {
            Intent intent = getIntent();
            mForecasid = intent.getStringExtra(ApiConstants.KEY_FORECAST_ID);
            mForecasTitle = intent.getStringExtra(ApiConstants.KEY_FORECAST_TITLE);

        }
        // Without a title the toolbar keeps its default title and only a log line is written.
        if (StringUtils.isEmpty(mForecasTitle)) {
            Logger.log("not title", "no title");
        } else {
            toolbar.setTitle(mForecasTitle);

        }

        toolbar.setNavigationIcon(R.mipmap.leftarrow);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // Builds the pages before the TabLayout is linked, so the tabs are created from a pager
        // that already has its adapter.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager) {
        if (pageTitles != null && pageTitles.size() > 0) {
            pageTitles.clear();
        }
        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        }
        // Example: with two entries this adds "P1"/"Part1" and "P2"/"Part2" and one fragment for
        // each title.
        for (int i = 0; i < titles.length; i++) {
            tabTitles.add(tabLabels[i]);
            pageTitles.add(titles[i]);
            fragments.add(TpPredDetaFragment.newInstance(titles[i]));
        }

        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(),
                viewPager, fragments, pageTitles);

        // The page change listener is registered through the adapter, not on the ViewPager
        // directly.
        pagerAdapter.setOnExtraPageChangeListener(pageListener);

        delayedTask = new Runnable() {
            @Override
            public void run() {
                // 加载第一页
                if (fragments != null && fragments.size() > 0) {
                    // mType is set before getCreated, so it names page 0 while that page loads.
                    mType = tabTitles.get(0);
                    // 加载数据
                    fragments.get(0).getCreated();
                    loadedPages.add(String.valueOf(0));
                }
            }
        };
        // Waits one second before loading page 0.
        handler.postDelayed(delayedTask, 1000);

    }

    @Override
    protected void onDestroy() {
        // Removing the pending first-page load before teardown keeps it from running after the
        // activity is destroyed.
        handler.removeCallbacks(delayedTask);
        super.onDestroy();

    }
}
