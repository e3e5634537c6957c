/*
 * Shows a paged list of records for one of two channels, chosen by an intent extra, with
 * pull-to-refresh, load-more and a filter screen. Startup first shows the channel's cached model,
 * then fetches page 1 through a single background task, and that task writes each successful
 * result back to the cache. The shared fields page, isRefresh and totalPages decide whether a
 * result replaces the list or extends it. The empty view and delayed runnables on one handler show
 * the no-data and network-error states. Tapping a row opens its detail screen, and a type returned
 * by the filter screen restarts paging from page 1.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.TalkDayModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.EllipsizingTextView;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

public class TpListActivity extends BaseTitleActivity implements View.OnClickListener {


    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.screening_layout_top)
    private TextView screeningButton;// 筛选按钮
    @BindId(R.id.refresh_layout)
    RefreshLayout refreshLayout;// 下拉刷新
    @BindId(R.id.listView)
    ListView listView;// 舌象列表
    @BindId(R.id.main_progress_include_layout)//空布局
            View emptyView;
    /**
     * The one request in flight; requestData starts a new task only when this one is not running,
     * so overlapping requests are dropped rather than queued.
     */
    private TongueListTask listTask;
    /**
     * Request code for the filter screen, matched again in onActivityResult.
     */
    public static final int REQUSET = 1;// 筛选请求码
    /**
     * Holds every item loaded since the last successful refresh: it is cleared on a refresh and
     * extended by each successful page.
     */
    List<TalkDayModel> talkList = new ArrayList<>();
    /**
     * Latest cached or successfully fetched result for the current channel.
     */
    TalkDayModel model;// 外层对象
    /**
     * The page last asked for; load-more raises it before asking, and handleResult lowers it again
     * when that page fails.
     */
    int page = 1;// 初始化页码:1
    /**
     * Set only by a successful refresh; while it is still 0, the first load-more moves page to 2,
     * which exceeds it, so no request is made.
     */
    int totalPages = 0;// 返回返回总页数
    String part;//中医科目

    /**
     * Created with the activity, so its delayed runnables run on the UI thread; onDestroy removes
     * them.
     */
    Handler handler17 = new Handler();

    /**
     * True makes the next successful result replace the list, false appends it; only
     * pull-to-refresh, the filter reply and load-more change it.
     */
    boolean isRefresh = true;// 是否正在刷新
    /**
     * Filled from the intent in initToolbar; "P1" selects the first title and cache key, and any
     * other value selects the second.
     */
    String channel = null;//位置对应的id
    /**
     * Type returned by the filter screen and sent with every later request; it stays null until a
     * filter reply arrives.
     */
    String filterType = null;// 筛选的modelId

    /**
     * 延迟加载数据
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Always asks for page 1 without touching page or isRefresh, so the result replaces
            // the list only while isRefresh is still true.
            requestData(channel, filterType, 1);
        }
    };
    /**
     * 超时显示
     */
    Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            // Replaces the progress wheel with the error layout and makes that layout retry page 1
            // when tapped; it is posted 500 ms after a failed network check, or 3000 ms after a
            // result leaves the empty view showing.
            RelativeLayout emptyViewError = (RelativeLayout) emptyView.findViewById(R.id.empty_view_relativelayout_error);
            ((ProgressWheel) emptyView.findViewById(R.id.progress_wheel)).setVisibility(View.GONE);
            emptyViewError.setVisibility(View.VISIBLE);
            emptyViewError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestData(channel, filterType, 1);
                }
            });
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tp_list;
    }

    @Override
    protected void initViews() {
        // The BindId fields are injected first because every later step uses those views.
        ViewInject.inject(currentActivity, this);
        // initToolbar must run before loadData because it sets channel, which picks the cache key.
        initToolbar();
        loadData();
        initRefresh();
        bindListeners();
    }

    /**
     * 缓存加载数据
     */
    private void loadData() {
        // A NullPointerException raised here, for example when no channel extra was passed, is
        // caught and printed, and the rest of this method is skipped.
        try {
            // 判断上传数据为第一个还是第二个
            if (channel.equals("P1")) {
                model = (TalkDayModel) DownloadManager.get(currentActivity).getAsObject("t_tplist_one");
            } else {
                model = (TalkDayModel) DownloadManager.get(currentActivity).getAsObject("t_tplist_two");
            }
            if (model != null) {
                // Cached items appear at once; when online, a fresh page 1 follows half a second
                // later through loadRunnable and replaces them, because isRefresh is still true.
                adapter = new toPiclistAdapter(currentActivity, model.getTalkList());
                listView.setAdapter(adapter);
                // 判断网络连接状态
                if (NetworkState.getConnectedType(currentActivity) != -1) {
                    handler17.postDelayed(loadRunnable, 500);
                } else {
                    // Offline with a cache: the empty view covers the cached list and the error
                    // layout appears after 500 ms.
                    emptyView.setVisibility(View.VISIBLE);
                    handler17.postDelayed(errorRunnable, 500);
                    tip(R.string.toast_net_error);
                    ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setBackgroundResource(R.drawable.empty_net);
                }
            } else {// 缓存对象为空
                emptyView.setVisibility(View.VISIBLE);
                if (NetworkState.getConnectedType(currentActivity) != -1) {// 判断是否有网络
                    // With no cache but a connection, page 1 is requested at once while the empty
                    // view stays visible until a result hides it.
                    requestData(channel, filterType, 1);
                } else {
                    handler17.postDelayed(errorRunnable, 500);
                    tip(R.string.toast_net_error);
                    ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setBackgroundResource(R.drawable.empty_net);
                }
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    /**
     * 初始化Toolbar
     */
    final void initToolbar() {
        // 获取传递过来的值判断为第一个，第二个舌象记录
        channel = getIntent().getStringExtra(ApiConstants.KEY_PART);
        // 设置页面标题栏
        if (channel.equals("P1")) {
            toolbar.setTitle(getString(R.string.title_tszx));
        } else {
            toolbar.setTitle(getString(R.string.title_tsbh));
        }
        toolbar.setNavigationIcon(R.drawable.ic_lt);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
    }

    /**
     * 筛选按钮绑定事件
     */
    private void bindListeners() {
        screeningButton.setOnClickListener(this);
    }

    /**
     * 筛选按钮点击事件
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.screening_layout_top:// 筛选按钮
                // The filter screen receives the current channel under "part", and its reply comes
                // back to onActivityResult under REQUSET.
                Intent intent = new Intent(currentActivity, ScreeningActivity.class);
                intent.putExtra("part", channel);
                startActivityForResult(intent, REQUSET);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取筛选返回的参数
        if (requestCode == REQUSET && resultCode == RESULT_OK && data.getExtras() != null) {
            filterType = data.getStringExtra("type");
            // 请求筛选数据
            if (NetworkState.getConnectedType(currentActivity) != -1) {// 判断网络连接状态
                // An empty type is still stored in filterType but starts no request; a non-empty
                // type resets to page 1 so the result replaces the list.
                if (!StringUtils.isEmpty(filterType)) {
                    isRefresh = true;
                    page = 1;
                    requestData(channel, filterType, page);// 发送筛选请求
                }
            } else {// 没有网络
                // Offline: the filter is kept but no request is made, and the error layout appears
                // after 500 ms.
                handler17.postDelayed(errorRunnable, 500);
                tip(R.string.toast_net_error);
                ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setBackgroundResource(R.drawable.empty_net);
            }
        }
    }


    toPiclistAdapter adapter;

    /**
     * 加载更多和下拉实现
     */
    private void initRefresh() {

        refreshLayout.attachFooter(currentActivity, listView, R.layout.view_loadmore);
        refreshLayout.setColorSchemeResources(R.color.base_color);
        // 下拉刷新数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any running task is cancelled first, because otherwise requestData would ignore
                // this refresh while that task runs.
                AsyncTaskUtils.cancelTask(listTask);
                listTask = null;
                isRefresh = true;
                page = 1;
                requestData(channel, filterType, page);
            }
        });
        // 上拉加载数据
        refreshLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                // While a request runs, the footer closes and page stays unchanged, so the same
                // page is asked for on the next attempt.
                if (AsyncTaskUtils.isTaskRunning(listTask)) {
                    refreshLayout.setLoading(false);
                    return;
                }
                isRefresh = false;
                page++;
                // 判断是否最后一页,如果是最后一页直接隐藏掉进度条
                if (page > totalPages) {
                    refreshLayout.setLoading(false);
                } else {
                    requestData(channel, filterType, page);
                }
            }
        });
    }

    /**
     * 文章点击事件
     *
     * @param view  点击的控件
     * @param id    文章ID
     * @param title 文章标题
     */
    private void bindItemClick(final View view, final String id, final String title) {
        // Only the row layout gets the click; it opens the detail screen with this row's id and
        // title.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(currentActivity, ToPicActivity.class);
                intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, id);
                intent.putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE, title);
                startActivity(intent);
            }
        });
    }

    /**
     * 舌象记录
     *
     * @param page 页码
     */
    private void requestData(final String channel, final String type, final int page) {
        // The channel, type and page are copied into the task, so later changes to the fields do
        // not alter a request already started.
        if (!AsyncTaskUtils.isTaskRunning(listTask)) {
            listTask = new TpListActivity.TongueListTask(channel, type, page);
            AsyncTaskUtils.executeTask(listTask);
        }
    }

    /**
     * 请求舌象记录数据
     */
    class TongueListTask extends AsyncTask<Void, Void, TalkDayModel> {

        /**
         * Snapshot of the request arguments, read on the background thread.
         */
        private String filterType;
        private String channel;// 隶属舌象分组ID
        private int page;

        public TongueListTask(final String channel, final String filterType, final int page) {
            this.channel = channel;
            this.filterType = filterType;
            this.page = page;
        }

        @Override
        protected TalkDayModel doInBackground(Void... params) {
            return fetchTalkDay(params);
        }

        @Override
        protected void onPostExecute(TalkDayModel result) {
            handleResult(result);
        }

        /**
         * 请求舌象记录数据
         */
        protected TalkDayModel fetchTalkDay(Void... params) {
            // Runs off the UI thread and asks for 20 items per page.
            return ServerApi.queryTalkPage(channel, filterType, page, 20);
        }

        /**
         * 处理返回数据
         */
        protected void handleResult(TalkDayModel result) {
            // Reached through onPostExecute, so it runs on the UI thread and may touch views.
            super.onPostExecute(result);
            try {
                // Flag 0 means success, 6 means no records and -1 means no network; any other flag
                // changes nothing here, and only the finally cleanup runs.
                if (result != null) {
                    // 返回消息状态
                    switch (result.getFlag()) {
                        case 0:// 成功
                            // 1.1返回中医科目
                            part = result.getPart();
                            // 1.2写入缓存
                            if (TpListActivity.this.channel.equals("P1")) {
                                // Each successful page, including load-more pages, overwrites the
                                // channel's cache entry, so loadData later starts from the last
                                // page fetched.
                                DownloadManager.get(currentActivity).put("t_tplist_one", result);
                            } else {
                                DownloadManager.get(currentActivity).put("t_tplist_two", result);
                            }
                            if (model != null) {
                                model = null;
                            }
                            model = result;
                            // 1.3获取model中talklist对象集合
                            List<TalkDayModel> modelList = model.getTalkList();
                            // 1.4加载数据
                            if (isRefresh) {
                                if (talkList != null) {
                                    talkList.clear();
                                }
                                // totalPages is read only here, so only a refresh updates it.
                                totalPages = result.getPage().getTotalPage();
                                // A new adapter replaces the old one and drops the appended pages;
                                // the toolbar is then set up again.
                                adapter = new toPiclistAdapter(currentActivity, model.getTalkList());
                                listView.setAdapter(adapter);
                                initToolbar();// 重新加载标题栏
                            } else {// 添加集合
                                // Load-more adds this page to the end of the existing adapter.
                                adapter.append(modelList);
                            }
                            // 1.5封装到talkList这个集合中
                            talkList.addAll(modelList);
                            // 隐藏空布局
                            emptyView.setVisibility(View.GONE);
                            break;
                        case 6:// 暂无记录
                            emptyView.setVisibility(View.VISIBLE);
                            ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setBackgroundResource(R.drawable.empty_datum);
                            break;
                        case -1://无网络
                            emptyView.setVisibility(View.VISIBLE);
                            ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setBackgroundResource(R.drawable.empty_net);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Example: pages 1 and 2 are shown, load-more moves page to 3 and the result is
                // null, so page goes back to 2. A failed refresh leaves page at 1.
                if (!isRefresh && (result == null || result.getFlag() != 0)) {
                    // The failed page is asked for again by the next load-more.
                    TpListActivity.this.page--;
                }
                // Both the refresh spinner and the footer close whatever the outcome.
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // Any outcome that leaves the empty view showing, flag 6 included, brings up the
                // error layout three seconds later.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    handler17.postDelayed(errorRunnable, 3000);
                }
            }
        }
    }

    /**
     * 舌象内部Adapter<br>
     * 存放舌象内环所有数据
     */
    private class toPiclistAdapter extends BaseListAdapter<TalkDayModel> {

        @Override
        public int getItemResource() {
            return R.layout.item_tplist;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            View v_line = holder.findView(R.id.v_line);
            // The divider is hidden above the first row only.
            if (position == 0) {
                v_line.setVisibility(View.GONE);
            } else {
                v_line.setVisibility(View.VISIBLE);
            }
            // 获取控件
            RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.item_tszx_detail_rlayout);
            ImageView imageView = (ImageView) holder.findView(R.id.item_tszx_image_view);
            EllipsizingTextView title = (EllipsizingTextView) holder.findView(R.id.item_tszx_textview);
            TextView categroy = (TextView) holder.findView(R.id.item_tszx_category_textView);
            TextView visits = (TextView) holder.findView(R.id.item_tszx_visits_textView);

            String id = items.get(position).getId();// 分享ID
            String image = items.get(position).getFilePath();// 图片地址
            String shareTitle = items.get(position).getName();// 分享标题
            String keyWord = items.get(position).getType();// 分享关键字
            int visit = items.get(position).getClicks();// 分享浏览量

            // With no path, a bundled default image is decoded; otherwise the relative path is
            // joined to the server host and Picasso loads it.
            if (StringUtils.isEmpty(image)) {// 判断为空
                Resources r = TpListActivity.this.getResources();
                Bitmap bm = BitmapFactory.decodeResource(r, R.drawable.image_defalt);
                imageView.setImageBitmap(bm);
            } else {
                String path = "http://www.app-server.example" + image;
                Picasso.with(currentActivity).load(path).into(imageView);// 设置图片

            }
            title.setText(shareTitle);// 设置title
            title.setMaxLines(2);// 设置显示行数，多余的行数，用省略号代替
            categroy.setText(keyWord);// 设置分类标题
            // The visit count fills the format from the visits string resource.
            visits.setText(String.format(getString(R.string.visits), String.valueOf(visit)));// 设置浏览量

            bindItemClick(relativeLayout, id, shareTitle);// 图片上绑定事件
            return convertView;
        }

        public toPiclistAdapter(final Context context, final List list) {
            super(context, list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled and both runnables are removed so that no pending callback reaches
        // the views after destruction; the handler reference is then cleared.
        AsyncTaskUtils.cancelTask(listTask);
        if (handler17 != null) {
            handler17.removeCallbacks(loadRunnable);// 获取网络数据
            handler17.removeCallbacks(errorRunnable);// 超时处理
            handler17 = null;
        }
    }


}
