/*
 * Shows a level picker with three fixed difficulty tabs in a ViewPager, each backed by a
 * NormalFragment, and loads the level list from the server on a background AsyncTask. initViews
 * binds views, builds the pages at once, then loadLevels either starts the task or shows the error
 * view and schedules retryRunnable after 5 seconds. When the task returns, handleLevels stores the
 * levels on success and rebuilds the pages and tabs. Page selection then publishes the chosen
 * level id and index through the static fields LEVELS and INDEX.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.model.CosListeningLevelsModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.ProgressWheel;
import cn.vallador.bon.view.pager.ExtraPageChangeListener;
import cn.vallador.bon.view.pager.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 跟读关卡选择页面
 * 
 */
public class PractiseListActivity extends BaseTitleActivity {

    private TabFragmentAdapter pagerAdapter;// viewpager adapter
    List<NormalFragment> fragments = new ArrayList<>();// tab页对应的fragment
    /**
     * Static, so it is shared outside any one instance; it holds the id of the level for the
     * selected tab and is set both in setupPages and on page selection.
     */
    public static String LEVELS = "";// 对应的关卡
    public static int INDEX = 0;// 标识viewPager的index
    List<CosListeningLevelsModel> levels = new ArrayList<>();// 关卡列表
    /**
     * Positions stored as strings whose fragment has already had createdView called, so selecting
     * a tab again does not repeat it.
     */
    List<String> createdTabs = new ArrayList<>();// 已经创建过的tab页
    public static List<String> mDownList = new ArrayList<>();
    private PractiseLevesTask levelsTask;
    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.tabs)
    TabLayout tabLayout;
    @BindId(R.id.viewpager)
    ViewPager viewPager;
    @BindId(R.id.listen_error_view)
    View errorView;//错误页面
    private List<String> tabTitles = new ArrayList<>();// tablayout中每栏的名称
    /**
     * Created when the activity is constructed, so posted runnables run on that thread's looper;
     * it is nulled in onDestroy.
     */
    Handler handler11 = new Handler();// 延时显示重试按钮

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practise_list;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(currentActivity, this);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitle(R.string.um_practise_read);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (viewPager != null) {
            setupPages(viewPager);
        }
        tabLayout.setupWithViewPager(viewPager);

        loadLevels();

    }

    /**
     * 加载关卡，无网络时显示错误页面
     */
    private void loadLevels() {
        // A connected type of -1 is treated as no connection.
        if (NetworkState.getConnectedType(currentActivity) != -1) {
            requestLevels("", 1);
        } else {
            errorView.setVisibility(View.VISIBLE);
            // The retry button appears only after the 5000 ms delay.
            handler11.postDelayed(retryRunnable, 5000);
            tip(R.string.network_unavailable);
        }
    }



    final void requestLevels(String query, int page) {
        // A second request while a task is still running is dropped, so repeated retry taps never
        // start parallel fetches.
        if (AsyncTaskUtils.isRunning(levelsTask)) {
            return;
        }
        levelsTask = new PractiseLevesTask(this, query, page);
        AsyncTaskUtils.execute(levelsTask);
    }





    class PractiseLevesTask extends AsyncTask<Void, Void, CosListenListModel> {

        final PractiseListActivity activity;
        private int page;
        private String query;

        public PractiseLevesTask(PractiseListActivity activity, String query, int page) {
            this.activity = activity;
            this.page = page;
            this.query = query;
        }

        @Override
        protected CosListenListModel doInBackground(Void... params) {
            return fetchLevels(params);
        }

        protected CosListenListModel fetchLevels(Void... params) {
            // Fetches one page of 20 levels; every caller in this class passes an empty query and
            // page 1.
            CosListenListModel ret = ServerApi.queryListeningByLevel(query, page, 20);
            return ret;
        }

        @Override
        protected void onPostExecute(CosListenListModel ret) {
            handleLevels(ret);

        }

        protected void handleLevels(CosListenListModel ret) {
            try {

                // Flag -1 shows an error tip and keeps the old levels, 0 hides the error view and
                // replaces the levels, and other flags change nothing. A null result throws here
                // and is handled by the catch.
                switch (ret.getFlag()) {
                    case -1:
                        activity.tip(activity.getString(R.string.um_read_obj_error));
                        break;
                    case 0:
                        errorView.setVisibility(View.GONE);
                        levels = ret.getLevelsList();
                        break;
                    default:
                        break;
                }
                // Pages are rebuilt whatever the flag, so the tabs reflect whatever levels now
                // holds.
                if (null != viewPager) {
                    setupPages(viewPager);
                }
                tabLayout.setupWithViewPager(viewPager);

            } catch (Exception e) {
                // The message depends on connectivity at the time of failure: a read error when
                // online, a network error otherwise.
                if (NetworkState.isNetworkConnected(currentActivity)) {
                    activity.tip(activity.getString(R.string.um_read_obj_error));
                } else {
                    activity.tip(activity.getString(R.string.network_error));
                }

            } finally {
                // Runs after success, failure or exception, so the retry button is rescheduled
                // whenever the error view is still showing.
                if (errorView.getVisibility() == View.VISIBLE) {
                    handler11.postDelayed(retryRunnable, 5000);
                }
            }
        }

    }


    /**
     * The tab count comes from this array, so there are always three tabs however many levels the
     * server returns.
     */
    String[] levelNames = {"普通难度", "噩梦难度", "地狱难度"};

    /**
     * 关卡的 fragment
     */
    private void setupPages(ViewPager viewPager) {
        if (null != tabTitles && tabTitles.size() > 0)
            tabTitles.clear();
        if (null != fragments && fragments.size() > 0)
            fragments.clear();
        for (int i = 0; i < levelNames.length; i++) {
            tabTitles.add(levelNames[i]);
        }
        for (int j = 0; j < levelNames.length; j++) {
            fragments.add(new NormalFragment());
        }
        // A new adapter is built on each call, replacing the old one on the ViewPager.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), viewPager, fragments, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(pageChangeListener);
        // Position 0 is prepared here because it is shown without a selection event; the page
        // listener skips position 0.
        if (levels != null && levels.size() > 0) {
            LEVELS = levels.get(0).getId();
            fragments.get(0).createdView();
            createdTabs.add(String.valueOf(0));
        }

    }


    ExtraPageChangeListener pageChangeListener = new ExtraPageChangeListener() {
        @Override
        public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onExtraPageScrollStateChanged(int state) {
            super.onExtraPageScrollStateChanged(state);
        }

        @Override
        public void onExtraPageSelected(int position) {
            super.onExtraPageSelected(position);
            if (levels != null && levels.size() > position) {
                // Position indexes both levels and fragments, so a tab without a matching level
                // is skipped.
                LEVELS = levels.get(position).getId();
                INDEX = position;
                if (position != 0) {
                    if (!createdTabs.contains(String.valueOf(position))) {
                        fragments.get(position).createdView();
                        createdTabs.add(String.valueOf(position));
                    }
                }
            }

        }
    };

    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the progress wheel and shows the retry layout; tapping it goes through
            // requestLevels, so taps during a running fetch are ignored.
            RelativeLayout rl = (RelativeLayout) errorView.findViewById(R.id.retry_layout);
            ProgressWheel pw = (ProgressWheel) errorView.findViewById(R.id.pw_refresh_circle);
            pw.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLevels("", 1);
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onPostExecute from touching views after the activity is gone.
        AsyncTaskUtils.cancel(levelsTask);

        if (null != handler11) {
            // Removes any pending retry so retryRunnable does not run against a destroyed
            // activity.
            handler11.removeCallbacks(retryRunnable);
            handler11 = null;
        }
    }
}
