/*
 * Shows the daily listening practice list, with pull-to-refresh, load-more and a retry view for
 * failed loads. On start it shows the model cached under m_oneday_practice if there is one.
 * Otherwise it shows the loading view and fetches page 1, or schedules the retry view when there
 * is no connection. OneDayListenTask fetches each page: it caches a refreshed result and hands it
 * to showModels, or appends for load-more, and it reads and updates the isRefresh and currentPage
 * held here. Download events rescan the zip files on handler9 and redraw the row.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.vallador.bon.R;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;

public class OneDayPractiseActivity extends BaseTitleActivity {

    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindId(R.id.listView)
    private ListView listView;
    @BindId(R.id.loading_layout)
    View loadingView;
    /**
     * The same list object is given to each adapter built in showModels, and the click listener
     * reads items from it by position.
     */
    List<CosListenListModel> listenModels = new ArrayList<>();
    OneDayPractiseActivity$PractiseAdapter adapter;

    /**
     * True makes the next result replace the list and update the cache; load-more sets it false so
     * results are appended.
     */
    boolean isRefresh = true;
    int currentPage = 1;
    /**
     * Set only in showModels; while it is 0, the first load-more moves to page 2, finds it past
     * the total and stops.
     */
    int totalPages = 0;

    OneDayPractiseActivity$OneDayListenTask listenTask;
    private OneDayPractiseActivity$clickTask clickTask;

    List<String> zipFileNames = new ArrayList<>();
    /**
     * Runs the zip scans and the delayed retry view; set to null in onDestroy.
     */
    Handler handler9 = new Handler();

    private Runnable loadPageRunnable = new OneDayPractiseActivity$LoadPageRunnable(this);

    Runnable showRetryRunnable = new OneDayPractiseActivity$ShowRetryRunnable(this);

    Runnable fileListLoader = new OneDayPractiseActivity$FileListLoader(this);

    // Entry points for the helper classes into the private methods below
    static void callLoadPage(OneDayPractiseActivity activity, int page) {
        activity.loadPage(page);
    }

    static void callShowModels(OneDayPractiseActivity activity, CosListenListModel model) {
        activity.showModels(model);
    }

    static void callRecordClick(OneDayPractiseActivity activity, String keyword) {
        activity.recordClick(keyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oneday_practise_layout;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(OneDayPractiseActivity.this);
        ViewInject.inject(currentActivity, OneDayPractiseActivity.this);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back);
        toolbar.setTitle(R.string.ielts_second_class_practise);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OneDayPractiseActivity$BackListener(this));
        handler9.post(fileListLoader);
        loadData();
        setupListeners();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Event.IsDownEvent e) {
        if (e.isResult()) {
            handler9.post(fileListLoader);
            // The event's index must be a valid position in listenModels, or get throws.
            adapter.refres(e.getIndex(), listenModels.get(e.getIndex()));
        }
    }

    private void setupListeners() {
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.attachFooter(OneDayPractiseActivity.this, listView, R.layout.loading_footer_layout);
        refreshLayout.setColorSchemeResources(R.color.bon_green);
        refreshLayout.setOnRefreshListener(new OneDayPractiseActivity$RefreshListener(this));
        refreshLayout.setOnLoadListener(new OneDayPractiseActivity$LoadMoreListener(this));
    }

    private void loadData() {
        // The cache is written by OneDayListenTask after each successful refresh.
        CosListenListModel model = (CosListenListModel) DownloadManager.get(currentActivity).getObject("m_oneday_practice");
        if (model != null) {
            showModels(model);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            int type = NetworkState.getConnectedType(currentActivity);
            // A type of -1 skips the request; the retry view appears after 3000 ms, and the
            // loading image is set meanwhile.
            if (type != -1) {
                loadPage(currentPage);
            } else {
                handler9.postDelayed(showRetryRunnable, 3000);
                ImageView $gif = (ImageView) loadingView.findViewById(R.id.iv_gif);
                $gif.setBackgroundResource(R.mipmap.loading_task);
            }
        }
    }

    private void loadPage(int currentPage) {
        // Only one page task runs at a time; a call while one runs is dropped, so a retry during a
        // fetch does nothing.
        if (!AsyncTaskUtils.isTaskRunning(listenTask)) {
            listenTask = new OneDayPractiseActivity$OneDayListenTask(this, currentPage);
            AsyncTaskUtils.executeTask(listenTask);
        }
    }

    /**
     * Replaces the list with the model's items, records the page total and sets a fresh adapter.
     * An exception is dropped and stops the update where it occurred; a null page info, for one,
     * leaves the old list untouched.
     */
    private void showModels(CosListenListModel m) {
        List<CosListenListModel> practiceday = m.getPracticeDay();
        try {
            totalPages = m.getPage().getTotalPage();

            if (listenModels != null) {
                listenModels.clear();
            }
            listenModels.addAll(practiceday);
            adapter = new OneDayPractiseActivity$PractiseAdapter(this, currentActivity, listenModels);
            listView.setAdapter(adapter);
        } catch (Exception e) {
        }

    }

    private AdapterView.OnItemClickListener itemClickListener = new OneDayPractiseActivity$ItemClickListener(this);

    private void recordClick(String keyword) {
        // Only one click report runs at a time; a tap while one is pending sends no report.
        if (!AsyncTaskUtils.isRunning(clickTask)) {
            clickTask = new OneDayPractiseActivity$clickTask(this, keyword);
            AsyncTaskUtils.execute(clickTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(OneDayPractiseActivity.this);
        if (AsyncTaskUtils.isTaskRunning(listenTask)) {
            AsyncTaskUtils.cancelTask(listenTask);
        }
        AsyncTaskUtils.cancelTask(clickTask);
        if (handler9 != null) {
            handler9.removeCallbacks(loadPageRunnable);
            // Removing the pending retry runnable keeps it from touching the loading view after
            // the activity is destroyed.
            handler9.removeCallbacks(showRetryRunnable);
            handler9.removeCallbacks(fileListLoader);
            handler9 = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back finishes the activity; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
