/*
 * Shows a paged list of forecast items fetched through ServerApi, with pull-to-refresh and
 * load-more, and opens TpPredDetaActivity when an item's name is tapped. initViews binds the
 * views, starts the first load of page 1 and wires the refresh layout. All requests go through
 * loadPage, which starts a TonguePredTask only when none is running. The task's showResult runs on
 * the UI thread and either replaces the adapter (refresh) or appends to it (load more), using the
 * shared page, totalPage and refreshing fields. While the empty view stays visible, it switches to
 * a retry button after a delay.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.TalkForecastModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;

public class TpPredActivity extends BaseTitleActivity {

    /**
     * Mirrors every item loaded so far: it is cleared on a refresh and each page's items are added
     * after the adapter is updated.
     */
    List<TalkForecastModel> forecastList = new ArrayList<TalkForecastModel>();
    @BindId(R.id.toolBar)
    private Toolbar toolbar;
    @BindId(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindId(R.id.listView)
    ListView listView;
    @BindId(R.id.emptyView)
    View
            emptyView;

    TpPredActivity.PicPredAdapter adapter;
    /**
     * page is the last page asked for, and totalPage comes from the server's first-page reply; it
     * stays 0 until a refresh result arrives, so load-more stops at once before then.
     */
    int page = 1;
    int totalPage = 0;
    /**
     * True means the next result replaces the list and a new adapter is built; false means it is
     * appended. It starts true so the first load builds the adapter.
     */
    boolean refreshing = true;
    Handler handler = new Handler();
    /**
     * Holds the only request allowed in flight; loadPage and onLoad check it so overlapping
     * requests are dropped.
     */
    private TpPredActivity.TonguePredTask predTask;
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage(1);
        }
    };
    /**
     * Hides the loading wheel inside the empty view and shows the retry layout, whose click asks
     * for page 1 again.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            RelativeLayout retryLayout = (RelativeLayout) emptyView.findViewById(R.id.reloadLay);
            ProgressWheel progressWheel = (ProgressWheel) emptyView.findViewById(R.id
                    .loadingProgress);
            progressWheel.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadPage(1);
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_pred;

    }

    @Override
    protected void initViews() {
        // Must run first, because every later step uses the bound fields and they are null until
        // injected.
        ViewInject.inject(this.currentActivity, this);
        loadData();
        initToolbar();
        initRefresh();
        initExtras();
    }

    private void loadData() {
        try {
            if (null != null) {
                initToolbar();
                if (NetworkState.getConnectedType(currentActivity) != -1) {
                    handler.postDelayed(loadRunnable, 500L);

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    handler.postDelayed(retryRunnable, 500);
                    tip(R.string.no_internet);
                    ImageView noNetWorkBg = (ImageView) emptyView.findViewById(R.id
                            .noNetWorkBg);
                    noNetWorkBg.setBackgroundResource(R.mipmap.no_internet);

                }
            } else {
                // The empty view is shown up front and is hidden again only when showResult gets a
                // non-null result.
                emptyView.setVisibility(View.VISIBLE);

                // A connected type of -1 is taken as no connection; in that case the no-internet
                // image is shown and the retry button is scheduled instead of a request.
                if (NetworkState.getConnectedType(currentActivity) != -1) {
                    loadPage(1);

                } else {
                    tip(R.string.no_internet);
                    ImageView noNetWorkBg = (ImageView) emptyView.findViewById(R.id
                            .noNetWorkBg);
                    noNetWorkBg.setBackgroundResource(R.mipmap.no_internet);
                    emptyView.setVisibility(View.VISIBLE);
                    handler.postDelayed(retryRunnable, 500);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * init tool bar
     */
    private void initToolbar() {
        toolbar.setTitle(getString(R.string.tongue_diagnosis_forecast));
        toolbar.setNavigationIcon(R.mipmap.leftarrow);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    private void initExtras() {

    }

    private void initRefresh() {
        // Adds a footer to the list, shown while a further page is loading.
        refreshLayout.attachFooter(currentActivity, listView, R.layout.abc_spinner_dropdown_item);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Refresh
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Cancelling first makes sure a pull-to-refresh is never dropped by loadPage's
                // running-task check.
                AsyncTaskUtils.cancelTask(predTask);
                predTask = null;
                refreshing = true;
                page = 1;
                loadPage(page);
            }
        });
        // Load More
        refreshLayout.setOnLoadListener(new OnLoadListener() {

            @Override
            public void onLoad() {
                // A request is already running, so the footer spinner is stopped and page is left
                // unchanged.
                if (AsyncTaskUtils.isTaskRunning(predTask)) {
                    refreshLayout.setLoading(false);
                    return;
                }
                refreshing = false;
                page++;
                // Example: with totalPage 3 and page 3 already shown, page becomes 4, no request
                // is made and only the spinner is stopped.
                if (page > totalPage) {
                    refreshLayout.setLoading(false);
                } else {
                    loadPage(page);
                }
            }
        });
    }

    /**
     * Opens the detail screen, passing the item's id and title as intent extras under the keys
     * TpPredDetaActivity reads.
     */
    final void bindItemClick(View itemView, final String id, final String title) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(currentActivity, TpPredDetaActivity
                        .class);
                intent.putExtra(ApiConstants.KEY_FORECAST_TITLE, title);
                intent.putExtra(ApiConstants.KEY_FORECAST_ID, id);
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing while predTask is still running, so the caller's request is lost rather than
     * queued.
     */
    private void loadPage(int page) {
        if (!AsyncTaskUtils.isTaskRunning(predTask)) {
            predTask = new TpPredActivity
                    .TonguePredTask(this, page);
            AsyncTaskUtils.executeTask(predTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled and the pending delayed runnables removed so none of them touches
        // views after the activity is gone.
        AsyncTaskUtils.cancelTask(predTask);
        if (handler != null) {
            handler.removeCallbacks(loadRunnable);
            handler.removeCallbacks(retryRunnable);
            handler = null;
        }

    }

    /**
     * Loads one page of tongue forecasts.
     */
    class TonguePredTask extends AsyncTask<Void, Void, TalkForecastModel> {
        private final TpPredActivity activity;
        /**
         * Its own copy of the page number, taken when the task is built, so later changes to the
         * activity's page do not change what this task asks for.
         */
        private int page = 0;

        TonguePredTask(TpPredActivity activity, int page) {

            this.activity = activity;
            this.page = page;

        }

        @Override
        protected TalkForecastModel doInBackground(Void... params) {
            return requestForecast(params);

        }

        @Override
        protected void onPostExecute(TalkForecastModel model) {
            showResult(model);

        }

        /**
         * request forecast list
         */
        protected TalkForecastModel requestForecast(Void... params) {
            // Asks for 20 items per page; the returned model carries both the items and the total
            // page count.
            return ServerApi.queryTalkForecast(page, 20);

        }

        /**
         * show result
         */
        protected void showResult(TalkForecastModel result) {
            // Called from onPostExecute, so everything below runs on the UI thread.
            super.onPostExecute(result);
            try {
                if (result != null) {
                    try {
                        emptyView.setVisibility(View.GONE);

                        List<TalkForecastModel> items = result.getTalkForecastList();
                        if (refreshing) {
                            if (forecastList != null) {
                                forecastList.clear();
                            }
                            // Only a refresh updates the page count, so load-more keeps comparing
                            // against the count from the latest page-1 reply.
                            totalPage = result.getPage().getTotalPage();
                            adapter = new TpPredActivity.PicPredAdapter(activity, currentActivity,
                                    items);

                            listView.setAdapter(adapter);
                        } else {
                            // load
                            adapter.append(items);
                        }
                        // Runs after the adapter is replaced or appended to, so forecastList and
                        // the list on screen hold the same items.
                        forecastList.addAll(items);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!refreshing) {
                    // The failed page is asked for again by the next load-more.
                    activity.page--;
                }

            } finally {
                // Runs for success, failure and exceptions alike, so neither the refresh spinner
                // nor the load-more footer is left spinning.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // The empty view is still visible only if no non-null result has arrived yet; the
                // retry button then appears after 3 seconds.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(retryRunnable, 3000);
                }
            }
        }
    }

    class PicPredAdapter extends BaseListAdapter<TalkForecastModel> {
        final TpPredActivity activity;

        public PicPredAdapter(TpPredActivity activity, Context context, List<TalkForecastModel>
                result) {
            super(context, result);
            this.activity = activity;
        }

        @Override
        public int getItemResource() {
            return R.layout.adapter_pic_pred;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            View diver = holder.findView(R.id.diver);
            // The divider above each row is hidden for the first row only, so the list has no line
            // at its top.
            if (position == 0) {
                diver.setVisibility(View.GONE);
            } else {
                diver.setVisibility(View.VISIBLE);
            }
            ImageView imageView = holder.findView(R.id.tongueImage);
            TextView predNameTv = holder.findView(R.id
                    .predNameTv);
            String id = items.get(position).getId();

            String filePath = items.get(position).getFilePath();
            String name = items.get(position).getName();
            // The image path from the model is appended to a fixed server prefix, and Picasso
            // loads it into the row asynchronously.
            Picasso.with(activity.currentActivity)
                    .load("http://www.app-server.example" + filePath).into(imageView);
            predNameTv.setText(name);
            // Only the name text opens the detail screen; the image is not clickable.
            bindItemClick(predNameTv, id, name);
            return convertView;
        }
    }
}
