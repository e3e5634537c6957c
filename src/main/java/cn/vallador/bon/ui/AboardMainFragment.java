/*
 * Shows study-abroad schools in a pull-to-refresh list, fetched from ArticleApi 20 per page. On
 * start, the last cached response is shown at once and, when a connection exists, replaced by a
 * fresh page 1 after 1.5 seconds; with no cache, a pull refresh starts instead. Pull-down and
 * refreshRunnable reset to page 1, while scroll loading asks for the next page until totalPages is
 * passed. Every load goes through loadPage and GetCourseTask to showResult. There the shared
 * isRefreshing flag chooses between replacing the adapter and appending to it, and each successful
 * response is cached. Tapping a school opens AboardIntroductionActivity with its id.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.StudyAbroadModel;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.TCUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

public class AboardMainFragment extends BaseTitleFragment {
    @ViewInject(R.id.toolbar_aboard_text)
    private TextView titleText;
    @ViewInject(R.id.studyaboard_listview)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;
    MyAboardAdaper adapter;
    /**
     * Accumulates every page shown, from showStudyAbroad and from appended pages alike; the
     * adapter keeps its own separate list.
     */
    List<StudyAbroadModel> studyAbroadList = new ArrayList<>();
    /**
     * Last page requested; pull-down resets it to 1, and scroll loading advances it before making
     * the request.
     */
    int currentPage = 1;
    /**
     * Page count from the last response shown through showStudyAbroad; it stays 0 until then.
     */
    int totalPages = 0;
    /**
     * Set before each load: true makes showResult replace the list, false makes it append.
     */
    boolean isRefreshing = true;
    private GetCourseTask getCourseTask;
    /**
     * Posts the delayed refreshRunnable; onDestroyView removes it again.
     */
    private Handler handler = new Handler();

    Map<String, String> requestParams;

    private Long lastRefreshTime;
    /**
     * Delayed refresh after cached data is shown, repeating the pull-down steps. The running load
     * is cancelled and cleared, so loadPage's running check lets page 1 start.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            AsyncTaskUtils.cancel(getCourseTask);
            getCourseTask = null;
            isRefreshing = true;
            currentPage = 1;
            pullToRefreshListView.setHasMoreData(true);
            loadPage(currentPage);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fm_studyaboard_main;
    }

    @Override
    protected void initViews() {
        ViewInjector.inject(getView(), this);
        titleText.setText(R.string.tabllx);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // More pages come from scroll loading rather than a pull-up gesture; both end in
        // onPullUpToRefresh.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(itemClickListener);
        pullToRefreshListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the field after the cancel lets loadPage's running check pass for the
                // new page 1 load.
                AsyncTaskUtils.cancel(getCourseTask);
                getCourseTask = null;
                isRefreshing = true;
                currentPage = 1;
                // Re-enables loading more, which an earlier pass beyond the last page may have
                // turned off.
                pullToRefreshListView.setHasMoreData(true);
                loadPage(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While a load runs, the request completes at once and currentPage is left alone,
                // so no page is skipped.
                if (AsyncTaskUtils.isRunning(getCourseTask)) {
                    pullToRefreshListView.onPullUpRefreshComplete();
                    return;
                }
                isRefreshing = false;
                // Example: with totalPages 3 and page 3 shown, currentPage becomes 4, more data is
                // turned off and no request is made; from page 2 the same step loads page 3.
                currentPage += 1;
                if (currentPage > totalPages) {
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    return;
                }
                loadPage(currentPage);
            }
        });
        // The label is set before the first load so the header never shows an empty date.
        updateRefreshTime();
        // 改变头部的高度
        View _view = getActivity().getLayoutInflater().inflate(R.layout.view, null);
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.view, null);
        // Header and footer shift item positions by one; itemClickListener reads items through the
        // adapter view, so the offset is handled there.
        listView.addHeaderView(_view);
        listView.addFooterView(footerView);
        // Cached data is shown first, once the header and footer are in (before API 19 they
        // cannot follow the adapter); with no cache, a pull refresh starts after 500 ms instead.
        loadCachedData();
    }

    void showStudyAbroad(StudyAbroadModel studyAbroadModel) {
        // Each call replaces the adapter with one holding only this response's schools. The list
        // therefore shows page 1 after a refresh, or the cached response at start, and totalPages
        // comes from the same response.
        List<StudyAbroadModel> studyAbroadModelList = studyAbroadModel.getStudyAbroad();
        totalPages = studyAbroadModel.getPage().getTotalPage();
        studyAbroadList.addAll(studyAbroadModelList);
        adapter = new MyAboardAdaper(getActivity(), studyAbroadModelList);
        listView.setAdapter(adapter);
    }

    /**
     * Ignored while a page load is still running; a refresh cancels that load first.
     */
    void loadPage(int page) {
        if (!AsyncTaskUtils.isRunning(getCourseTask)) {
            getCourseTask = new GetCourseTask(page);
            AsyncTaskUtils.execute(getCourseTask);
        }
    }

    private void loadCachedData() {
        // The key "h_abroad" is shared with showResult, which writes every successful response
        // there, so the cache holds the last page received, not necessarily page 1.
        StudyAbroadModel studyAbroadModel = (StudyAbroadModel) DownloadManager.get(getActivity()).getObject("h_abroad");
        if (studyAbroadModel != null) {
            showStudyAbroad(studyAbroadModel);
            // With a connection type other than -1, a refresh is scheduled 1500 ms later;
            // otherwise only a tip appears over the cached list.
            if (NetworkState.getConnectedType(getActivity()) != -1) {
                handler.postDelayed(refreshRunnable, 1500);
            } else {
                tip(R.string.ac_itles_remark);
            }
        } else {
            pullToRefreshListView.doPullRefreshing(true, 500);
        }
    }

    /**
     * The label holds the date only, so refreshes on the same day show the same text.
     */
    final void updateRefreshTime() {
        String updateTime = StringUtils.formatDate(System.currentTimeMillis(),
                "yyyy-MM-dd");
        pullToRefreshListView.setLastUpdatedLabel(updateTime);
    }

    private AdapterView.OnItemClickListener itemClickListener = new
            AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int
                        position, long id) {
                    // the list has a header and a footer view; they hold no school
                    StudyAbroadModel school = (StudyAbroadModel) parent.getItemAtPosition(position);
                    // Returns here so that tapping the header or footer starts no activity.
                    if (school == null) {
                        return;
                    }
                    // requestParams is rebuilt on each click from TCUtils.createMap with an empty
                    // argument and kept in the field.
                    requestParams = TCUtils.createMap("");
                    // The click is recorded before the detail screen is started.
                    ActivityHelper.getInstance(getActivity()).recordClick();
                    Intent intent = new Intent(getActivity(), AboardIntroductionActivity.class);
                    intent.putExtra("schoolid", school.getId());
                    startActivity(intent);
                }
            };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops both the running load and a still-pending delayed refresh, since either would
        // reach pullToRefreshListView after its view is gone.
        AsyncTaskUtils.cancel(getCourseTask);
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Fetches one page of 20 schools; the page is fixed at construction, and the result, possibly
     * null, goes to showResult.
     */
    private class GetCourseTask extends AsyncTask<Void, Void, StudyAbroadModel> {
        int page = 0;

        public GetCourseTask(int page) {
            this.page = page;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected StudyAbroadModel doInBackground(Void... param) {
            return fetchStudyAbroad(param);
        }

        protected StudyAbroadModel fetchStudyAbroad(Void... params) {
            return ArticleApi.getStudyAbroad(page, 20);
        }

        protected void onPostExecute(StudyAbroadModel result) {
            showResult(result);
        }
    }

    /**
     * A null result leaves the list unchanged, takes back a load-more's page and ends both pulls.
     */
    protected void showResult(StudyAbroadModel studyAbroadModel) {
        if (studyAbroadModel != null) {
            DownloadManager.get(getActivity()).put("h_abroad", studyAbroadModel);
            // After a refresh or the first load, the adapter is rebuilt from this page. After
            // load-more, the page is appended to the existing adapter, which an earlier
            // showStudyAbroad must already have created.
            if (isRefreshing) {
                showStudyAbroad(studyAbroadModel);
            } else {
                studyAbroadList.addAll(studyAbroadModel.getStudyAbroad());
                // addItem only changes the data list; notifyDataSetChanged is what makes the
                // ListView redraw with the new rows.
                adapter.addItem(studyAbroadModel.getStudyAbroad());
                adapter.notifyDataSetChanged();
            }
            // Both completions are called whichever pull started the load, so its indicator ends
            // either way.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            updateRefreshTime();
        } else {
            if (!isRefreshing) {
                currentPage -= 1;
            }
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
        }
    }

    private class MyAboardAdaper extends BaseListAdapter<StudyAbroadModel> {

        public MyAboardAdaper(Context context, List<StudyAbroadModel> data) {
            super(context, data);
        }

        /**
         * Appends in order into the adapter's own data list; callers must notify the change
         * themselves.
         */
        public void addItem(List<StudyAbroadModel> _d) {
            for (int index = 0; index < _d.size(); index++) {
                data.add(_d.get(index));
            }
        }

        @Override
        public int getItemResource() {
            return R.layout.item_startaboard_listview;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder helper) {
            ImageView imageView = (ImageView) helper.getView(R.id.fm_studyaboard_main_leftimg);
            String icon = data.get(position).getIcon();
            // An empty icon path falls back to the bundled user_icon bitmap; otherwise Picasso
            // loads the path appended to the image host's base address.
            if (StringUtils.isEmpty(icon)) {
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.user_icon));
            } else {
                Picasso.with(getActivity()).load("http://www.abroad-images.example" + icon).into(imageView);
            }
            ((TextView) helper.getView(R.id.fm_studyaboard_main_righttxtname)).setText(
                    data.get(position).getSchollName());
            ((TextView) helper.getView(R.id.fm_studyaboard_main_righttxtchname)).setText(
                    data.get(position).getSchollNameEn());
            ((TextView) helper.getView(R.id.fm_studyaboard_main_rightnote)).setText(
                    data.get(position).getRegion());
            return convertView;
        }
    }
}
