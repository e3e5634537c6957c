/*
 * Shows a paged list of question articles, restoring the last fetched page from the "h_ask" cache
 * and then fetching through ArticleApi in a background task, with pull-to-refresh and load-more.
 * It also tracks one locally pending post. An ItemPost event inserts a placeholder row after the
 * pinned rows, EventFileTask events advance its percentage, and ItemtResult events either give it
 * its server id or mark it failed. A failed row can be tapped to resubmit or long-pressed to
 * delete. The page fields and the pending-post fields are shared by the listeners, the load task
 * and the EventBus handlers, all of which run on the main thread.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.manager.ReadRecordManager;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.ArticleInfoModel;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.model.PostingModel;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.SwipeRefreshLayout.OnLoadListener;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.log.Logger;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

public class AskListActivity extends BaseTitleActivity {
    private static final String TAG = AskListActivity.class.getSimpleName();
    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.swipe_container)
    RefreshLayout refreshLayout;
    @BindId(R.id.listView)
    private ListView listView;
    @BindId(R.id.loading_exam_view)
    View loadingView;
    /**
     * Created anew on each long-press of the pending row; the delete click and a successful post
     * result both check whether it is showing.
     */
    PopupWindow popupWindow;
    /**
     * Like the three fields after it, reassigned by every adapter bind, by updateView and by
     * errViewlayout, so it refers to the view touched last, which need not be the pending row.
     */
    RelativeLayout itemLayout;
    FrameLayout progressLayout;
    TextView percentText;
    TextView statusText;
    View itemView;
    Button deleteButton;
    /**
     * Backing list handed to the adapter in bindArticleList; indices here and in the adapter must
     * stay aligned, because pendingPosition is used for both.
     */
    List<ArticleListModel> articles = new ArrayList<>();
    AskMAdaper adapter;
    /**
     * Placeholder row of the post being uploaded; while it is non-null, refresh results are cached
     * but not shown, and the adapter draws the upload overlay on the row at pendingPosition.
     */
    ArticleListModel pendingArticle;
    /**
     * One-based page last requested; load-more increments it, and a failed load-more steps it
     * back.
     */
    int page = 1;
    /**
     * Taken from the last bound list and 0 until then, so a load-more before any bind moves page
     * to 2 and stops because 2 > 0.
     */
    int totalPage = 0;
    /**
     * Read when a fetch completes: true replaces the whole list, false appends the page.
     */
    boolean isRefresh = true;
    int popupHeight = 0;
    int popupWidth = 0;
    /**
     * Static and set false only by a failed post result; while false, tapping the pending row
     * resubmits, and the next inserted placeholder first removes the failed one.
     */
    static boolean postSuccess = true;
    /**
     * True when a new placeholder may be inserted; set false by the insertion and back to true by
     * refresh, retry, delete and post success.
     */
    public static boolean mCPostBL = true;
    /**
     * Adapter index of the placeholder row, or -1 when there is none.
     */
    int pendingPosition = -1;
    /**
     * Percentage built up from upload events and capped at 100.
     */
    int uploadProgress = 0;
    /**
     * Makes the adapter rewrite the pending row's percentage to "5%" once, on its next bind of
     * that row.
     */
    boolean needResetProgress = false;
    private MyTaskArticleList articleTask;
    private ImageView failIcon;

    Handler handler = new Handler();

    /**
     * Scheduled when cached data is shown and a network is present, so fresh data replaces the
     * cache after a short delay.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadArticles(page);
        }
    };

    /**
     * Posted five seconds after the loading view is shown or left visible; it swaps the progress
     * wheel for a retry area whose click restarts from page 1.
     */
    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            RelativeLayout retryLayout = (RelativeLayout) loadingView.findViewById(R.id.exam_retry_view);
            ProgressWheel progressWheel = (ProgressWheel) loadingView.findViewById(R.id.exam_progressWheel);
            progressWheel.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isRefresh = true;
                    page = 1;
                    mCPostBL = true;
                    loadArticles(page);
                }
            });
        }
    };

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_ask_list;
    }

    @Override
    protected final void initViews() {
        // Injection fills the @BindId fields and must run before any of them is used; registering
        // with EventBus lets the onEventMainThread handlers receive events until onDestroy
        // unregisters.
        ViewInject.inject(mContext, this);
        EventBus.getDefault().register(this);
        toolbar.setNavigationIcon(R.mipmap.img_back);
        toolbar.setTitle(getString(R.string.aa_ask_bon));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        // Each successful fetch overwrites this key, so it holds whichever page arrived last, not
        // necessarily page 1.
        ArticleListModel cachedList = (ArticleListModel) DownloadManager.get(mContext).getAsObject("h_ask");
        if (null != cachedList) {
            bindArticleList(cachedList);
            // A connection type of -1 counts as offline: the cached list stays under the loading
            // view and the retry screen follows five seconds later.
            if (NetworkState.getConnectedType(mContext) == -1) {
                loadingView.setVisibility(View.VISIBLE);
                handler.postDelayed(retryTask, 5000);
                tip(R.string.tip_no_network);
            } else {
                handler.postDelayed(loadTask, 1500);
            }
        } else {
            // With no cache, the loading view covers the list until the first fetch either
            // succeeds or leaves it visible for the retry screen.
            loadingView.setVisibility(View.VISIBLE);
            loadArticles(1);
        }
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        refreshLayout.bindListView(this, listView);
        refreshLayout.setColorSchemeResources(R.color.base_color_primary_dark);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The running task is cancelled first; otherwise loadArticles would find it
                // running and drop this refresh.
                TaskUtils.cancel(articleTask);
                articleTask = null;
                isRefresh = true;
                page = 1;
                mCPostBL = true;
                loadArticles(page);
            }
        });
        refreshLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                // While a load runs, a load-more would flip the isRefresh flag of that load.
                if (TaskUtils.isRunning(articleTask)) {
                    refreshLayout.setLoading(false);
                    return;
                }
                isRefresh = false;
                page++;
                // Example: with totalPage 3 and page 3, load-more makes page 4 and stops here;
                // page stays past the end until a refresh resets it to 1.
                if (page > totalPage) {
                    refreshLayout.setLoading(false);
                    return;
                }
                loadArticles(page);
            }
        });// end of setOnLoadListener
    }

    /**
     * Reads totalPage before touching the list, so a model that throws there leaves the current
     * rows in place; any exception is swallowed and a new adapter is built only on success.
     */
    final void bindArticleList(ArticleListModel lists){
        List<ArticleListModel> articleLists = lists.getArticleList();
        try{
            totalPage = lists.getPage().getTotalPage();
            if(null != articles){
                articles.clear();
            }
            articles.addAll(articleLists);
            adapter = new AskMAdaper(this, mContext, articles);
            listView.setAdapter(adapter);
        }catch (Exception e){}
    }

    /**
     * Allows one fetch at a time: a call made while one runs is dropped, not queued, and its page
     * number is lost.
     */
    private void loadArticles(int gPage) {
        if (!TaskUtils.isRunning(articleTask)) {
            articleTask = new MyTaskArticleList(this, gPage);
            TaskUtils.execute(articleTask);
        }
    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_add:
                    Intent intent;
                    if (ApplicationLoader.getUserInfo() == null) {
                        tip(getString(R.string.tip_should_login));
                        intent = new Intent(mContext, LoginActivity.class);
                    } else {
                        intent = new Intent(mContext, AskPostActivity.class);
                        intent.putExtra("suggtionId", "p_post");
                    }
                    startActivity(intent);
                    break;
            }
            return true;
        }
    };

    /**
     * Fetches one page off the main thread and applies it in onPostExecute on the main thread,
     * using the isRefresh value current at completion.
     */
    class MyTaskArticleList extends AsyncTask {
        final AskListActivity activity;
        int page = 0;

        MyTaskArticleList(AskListActivity gActivity, int gPage) {
            this.activity = gActivity;
            this.page = gPage;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return ArticleApi.getArticleList("402881864cdae414014cdc1584d10002", page);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result counts as a failed fetch.
            ArticleListModel lists = (ArticleListModel) result;
            super.onPostExecute(result);
            try {
                if (lists != null) {
                    activity.loadingView.setVisibility(View.GONE);
                    // Every non-null page, including load-more pages, replaces the cached list.
                    DownloadManager.get(mContext).put("h_ask", lists);
                    if (activity.isRefresh) {
                        // While a placeholder is pending, a refresh result is not bound, which
                        // keeps pendingPosition pointing at the placeholder row.
                        if (activity.pendingArticle == null) {
                            bindArticleList(lists);
                        }
                    } else {
                        // The page is added to both the activity list and the adapter's own list.
                        articles.addAll(lists.getArticleList());
                        activity.adapter.addItem(lists.getArticleList());
                        activity.adapter.notifyDataSetChanged();
                    }
                } else if (!activity.isRefresh) {
                    // The failed page is asked for again by the next load-more.
                    activity.page--;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // A still-visible loading view means no result has been shown yet, so the retry
                // screen follows five seconds later.
                if(activity.loadingView.getVisibility() == View.VISIBLE){
                    handler.postDelayed(retryTask, 5000);
                }
                // Both spinners are cleared on success, failure or exception.
                activity.refreshLayout.setRefreshing(false);
                activity.refreshLayout.setLoading(false);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
            // Tapping the pending row acts only after a failed post: the cached "h_ask_post"
            // posting is sent again to PostService with action "p_post".
            if (pendingPosition == index) {
                if (!postSuccess) {
                   PostingModel pendingPosting = new PostingModel();
                    pendingPosting = (PostingModel) DownloadManager.get(mContext).getAsObject("h_ask_post");
                    Intent serviceIntent = new Intent(mContext, PostService.class);
                    serviceIntent.setAction("p_post");
                    serviceIntent.putExtra("post", pendingPosting);
                    startService(serviceIntent);
                    if (pendingPosting != null) {
                        // The ItemPost event this raises inserts a row only if mCPostBL is true
                        // when it is handled.
                        publishLocalPost(pendingPosting);
                    }
                    // Progress restarts, the row switches from the fail icon back to the progress
                    // overlay, and postSuccess turns true so further taps do nothing until another
                    // failure.
                    uploadProgress = 0;
                    percentText.setText("5%");
                    errViewlayout(pendingPosition, false);
                    postSuccess = true;
                }
            } else {
                Intent intent = new Intent(mContext, AskContextActicity.class);
                ArticleListModel listModel = articles.get(index);
                // Rows with a server id open by id and are recorded as read; a placeholder without
                // an id passes an ArticleInfoModel built from its own fields, with t_flag true.
                if (articles.get(index).getId() != null) {
                    intent.putExtra("forArticleId", listModel.getId());
                    intent.putExtra("t_flag", false);
                    ReadRecordManager.getInstance(mContext).saveRecord(articles.get(index).getId().toString());
                } else {
                    ArticleInfoModel info = new ArticleInfoModel();
                    info.setTitle(listModel.getTitle());
                    info.setContent(listModel.getContext());
                    info.setCreDate(listModel.getReplyTime());
                    info.setMemberNickName(listModel.getMemberNickName());
                    info.setPictures(listModel.getPictures());

                    intent.putExtra("forArticleId", info);
                    intent.putExtra("t_flag", true);

                }
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
            // Only the pending row gets the delete popup; other long-presses are consumed without
            // effect because true is returned.
            if (pendingPosition == index) {
                pendingPosition = index;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View popupView = inflater.inflate(R.layout.fragment_item_delete, null);
                // An UNSPECIFIED spec measures the popup at its natural size, so its height is
                // known before it is shown.
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                popupView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                popupView.measure(width, height);
                popupHeight = popupView.getMeasuredHeight();
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.dialog_one));
                deleteButton = (Button) popupView.findViewById(R.id.button_delete);
                deleteButton.setOnClickListener(popupClickListener);
                int offsetBottom = view.getMeasuredHeight();
                DisplayMetrics dm = new DisplayMetrics();
                DisplayMetrics defaultDisplay = mContext.getResources().getDisplayMetrics();
                // Centres the popup horizontally by screen width; with popupWidth still 0 as
                // initialised, a 1080-pixel-wide screen gives an offset of 540.
                int offsetLeft = defaultDisplay.widthPixels / 2 - popupWidth / 2;
                // The negative y offset raises the popup by the row height plus its own height, so
                // it sits above the row; a 200-pixel row and a 120-pixel popup give -320.
                popupWindow.showAsDropDown(view, offsetLeft, -(offsetBottom + popupHeight));
            }
            return true;
        }
    };

    public void onEventMainThread(Event.EventFileTask fileTask) {
        // Each event adds its current size as percentage points; for example 60 plus 50 is held at
        // 100.
        uploadProgress += fileTask.getCurrentSize();
        if (uploadProgress >= 100) {
            uploadProgress = 100;
        }
        updateView(pendingPosition, uploadProgress);
    }

    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Deleting removes the placeholder from both lists, drops the cached list so the
            // placeholder cannot come back from it, asks PostService for "p_delete" and discards
            // the cached posting.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                articles.remove(pendingPosition);
                DownloadManager.get(mContext).remove("h_ask");
                adapter.remove(pendingPosition);
                itemLayout.setVisibility(View.GONE);
                pendingPosition = -1;
                uploadProgress = 0;
                mCPostBL = true;
                needResetProgress = true;
                Intent serviceIntent = new Intent(mContext, PostService.class);
                serviceIntent.setAction("p_delete");
                mContext.startService(serviceIntent);
                adapter.notifyDataSetChanged();
                DownloadManager.get(mContext).remove("h_ask_post");
            }
        }
    };

    public void onEventMainThread(Event.ItemPost event) {
        // The new row goes right after the pinned rows: with two rows whose isTop is "Y", it is
        // inserted at index 2. Nothing is inserted while the list is empty.
        int topIndex = 0;
        if (articles != null && articles.size() > 0) {
            for (int i = 0; i < articles.size(); i++) {
                if (articles.get(i).getIsTop().equals("Y")) {
                    topIndex++;
                }
            }
            if (mCPostBL) {
                // A placeholder left by a failed post is removed before the new one is added, so
                // at most one placeholder is listed.
                if (!postSuccess && pendingPosition >= 0) {
                    articles.remove(pendingPosition);
                    adapter.remove(pendingPosition);
                    errViewlayout(pendingPosition, false);
                }
                pendingArticle = event.getArticleListModel();
                articles.add(topIndex, event.getArticleListModel());
                adapter.append(topIndex, event.getArticleListModel());
                pendingPosition = topIndex;
                mCPostBL = false;
            }
        }
    }

    /**
     * Converts an adapter index into a child index of the visible rows: index 5 with first visible
     * 3 gives child 2; rows scrolled above the screen are skipped.
     */
    public void updateView(int index, int percent) {
        int visiblePosition = listView.getFirstVisiblePosition();
        int offset = index - visiblePosition;
        if (offset < 0) {
            return;
        }
        View view = listView.getChildAt(offset);
        percentText = (TextView) view.findViewById(R.id.text_percent);
        percentText.setText(percent + "%");
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.ItemtResult event) {
        Logger.d("##getType", event.getType());
        // A successful "p_delete" clears the pending state, so refresh results bind again and a
        // new placeholder may be inserted.
        if (event.getType().equals("p_delete") && event.isResult()) {
            pendingArticle = null;
            mCPostBL = true;
        }
        if (event.getType().equals("p_post")) {
            // On success the placeholder gets the server article id, so a later tap opens it by
            // id; all pending state is reset and the cached posting is dropped.
            if (event.isResult()) {
                itemLayout.setVisibility(View.GONE);
                postSuccess = true;
                if (pendingPosition >= 0) {
                    articles.get(pendingPosition).setId(event.getForarticleId());
                }
                pendingPosition = -1;
                uploadProgress = 0;
                mCPostBL = true;
                needResetProgress = true;
                pendingArticle = null;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                percentText.setText("5%");
                adapter.notifyDataSetChanged();
                DownloadManager.get(mContext).remove("h_ask_post");

            } else {
                // On failure the placeholder stays and shows the fail icon; a tap then resubmits
                // and a long-press offers delete.
                postSuccess = false;
                errViewlayout(pendingPosition, true);
            }

        }
    }

    /**
     * Binds one article row from mList and, on each bind, also points the activity's row-view
     * fields at the row just bound.
     */
    class AskMAdaper extends BaseListAdapter<ArticleListModel> {
        final AskListActivity activity;

        public AskMAdaper(AskListActivity gActivity, Context context, List lists) {
            super(context, lists);
            this.activity = gActivity;
        }

        @Override
        public int getItemResource() {
            return R.layout.fragment_item_list;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            //置顶
            ImageView topImage = (ImageView) holder.getView(R.id.imageTopIcon);
            String isTop = mList.get(position).getIsTop();
            // A value of "Y" shows the pinned badge; any other value hides it, and the good and
            // activity flags below work the same way.
            if (isTop.equals("Y")) {
                topImage.setVisibility(View.VISIBLE);
                Bitmap top = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_top);
                topImage.setImageBitmap(top);
            } else {
                topImage.setVisibility(View.GONE);
            }
            //精华
            ImageView okImage = (ImageView) holder.getView(R.id.imageOkIcon);
            String isGood = mList.get(position).getIsGood();
            if (isGood.equals("Y")) {
                okImage.setVisibility(View.VISIBLE);
                Bitmap top = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ok);
                okImage.setImageBitmap(top);
            } else {
                okImage.setVisibility(View.GONE);
            }
            //活动
            ImageView activityImage = (ImageView) holder.getView(R.id.imageActivityIcon);
            String isActivity = mList.get(position).getIsActivity();
            if (isActivity.equals("Y")) {
                activityImage.setVisibility(View.VISIBLE);
                Bitmap top = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_activity);
                activityImage.setImageBitmap(top);
            } else {
                activityImage.setVisibility(View.GONE);
            }
            //题目
            String title = mList.get(position).getTitle();
            TextView titleView = (TextView) holder.getView(R.id.textView_title);
            titleView.setText(title);
            //标识
            String roleCode = mList.get(position).getMemberRole();
            ImageView memberIcon = (ImageView) holder.getView(R.id.imageIcon);
            if (!StringUtils.isEmpty(roleCode)) {
                memberIcon.setVisibility(View.VISIBLE);
                Bitmap identity = null;
                // MANAGER, TEACHER and MODERATOR each get a badge; GENERAL and any other role
                // leave the bitmap null, so the icon stays visible but empty.
                switch (roleCode) {
                    case "MANAGER":
                        identity = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_manager);
                        break;
                    case "TEACHER":
                        identity = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_counselor);
                        break;
                    case "GENERAL":
                        break;
                    case "MODERATOR":
                        identity = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_volunteer);
                        break;
                }
                memberIcon.setImageBitmap(identity);
            } else {
                memberIcon.setVisibility(View.GONE);
            }
            //昵称
            String nickName = mList.get(position).getMemberNickName();
            TextView nickNameView = (TextView) holder.getView(R.id.textView_nick_name);
            nickNameView.setText(nickName);
            //回复数
            int replyNumber = mList.get(position).getReplyNumber();
            TextView replyNumberView = (TextView) holder.getView(R.id.textView_reply_number);
            replyNumberView.setText(replyNumber + "  " + getString(R.string.aa_reply_number));
            //时间差
            TextView replyTimeView = (TextView) holder.getView(R.id.textView_time);
            String replyTime = mList.get(position).getReplyTime();
            // The reply count picks the label: with replies, the time is shown as the reply time,
            // otherwise as the first-post time.
            if (replyNumber > 0) {
                replyTimeView.setText(getString(R.string.aa_reply_time) + " " + StringUtils.formatTime(replyTime));
            } else {
                replyTimeView.setText(getString(R.string.aa_first_time) + " " + StringUtils.formatTime(replyTime));
            }
            // These assignments run for every bound row, which is why the activity's row-view
            // fields track whichever row was bound last.
            activity.itemView = convertView;
            activity.itemLayout = (RelativeLayout) activity.itemView.findViewById(R.id.item_parent_layout);
            statusText = (TextView) activity.itemView.findViewById(R.id.status_layout);
            progressLayout = (FrameLayout) activity.itemView.findViewById(R.id.progress_layout);
            percentText = (TextView) activity.itemView.findViewById(R.id.text_percent);
            // The upload overlay is drawn only on the pending row while a placeholder exists;
            // every other row hides it, since recycled views may carry it over.
            if(pendingArticle != null && pendingPosition == position){
                activity.itemLayout.setVisibility(View.VISIBLE);
                activity.itemLayout.setBackgroundResource(R.drawable.background);
                // The overlay's visibility, set by errViewlayout, decides which status text is
                // shown: in-progress while it is visible, failure when it is hidden.
                if(progressLayout.getVisibility() == View.VISIBLE){
                    // The reset flag is used once and then cleared, so the percentage is not
                    // forced back to "5%" on later binds.
                    if(activity.needResetProgress) {
                        percentText.setText("5%");
                        needResetProgress = false;
                    }
                    statusText.setText("\u6b63\u5728\u4e0a\u4f20...");
                }else{
                    statusText.setText("\u53d1\u5e16\u5931\u8d25");
                }
            }else{
                activity.itemLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Adds each model to the adapter's list in order without notifying; the caller calls
         * notifyDataSetChanged afterwards.
         */
        public void addItem(List<ArticleListModel> listModels) {
            for (int i = 0; i < listModels.size(); i++) {
                mList.add(listModels.get(i));
            }
        }

    }

    /**
     * Uses the same visible-offset rule as updateView. isShow true hides progress and status and
     * shows the fail icon, false does the reverse; rows above the screen are left as they are.
     */
    public void errViewlayout(int position, boolean isShow) {
        int selectedPosition = position - listView.getFirstVisiblePosition();
        if (selectedPosition >= 0) {
            View view = listView.getChildAt(selectedPosition);
            percentText = (TextView) view.findViewById(R.id.text_percent);
            failIcon = (ImageView) view.findViewById(R.id.icon_show_fail);
            progressLayout = (FrameLayout)view.findViewById(R.id.progress_layout);
            statusText = (TextView)view.findViewById(R.id.status_layout);
            if (isShow) {
                progressLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                failIcon.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                failIcon.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ask_fragment, menu);
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TaskUtils.cancel(articleTask);
        handler.removeCallbacks(loadTask);
        handler.removeCallbacks(retryTask);
    }

    /**
     * Builds a placeholder row from a posting and posts it as an ItemPost for the handler above.
     * The reply time is the current time in milliseconds, all flags are "N", and images become
     * "name:name," pairs, so images a and b give "a:a,b:b,". A logged-in user is required, since
     * the nickname is read from it.
     */
    private static void publishLocalPost(PostingModel pending){
        ArticleListModel listModel = new ArticleListModel();
        listModel.setTitle(pending.getTitle());
        listModel.setMemberNickName(ApplicationLoader.getUserInfo().getNickName());
        listModel.setContext(pending.getContent());
        listModel.setReplyTime(String.valueOf(System.currentTimeMillis()));
        listModel.setIsActivity("N");
        listModel.setIsGood("N");
        listModel.setIsTop("N");
        listModel.setReplyNumber(0);
        StringBuffer tempStr = new StringBuffer();
        if (pending.getImageFile() != null && pending.getImageFile().length > 0) {
            String[] image = pending.getImageFile();
            for (String img : image) {
                tempStr.append(img + ":" + img + ",");
            }
            listModel.setPictures(tempStr.toString());
        }
        Event.ItemPost event = new Event.ItemPost();
        event.setArticleListModel(listModel);
        EventBus.getDefault().post(event);
    }
}
