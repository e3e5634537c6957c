/*
 * Shows a paged list of ask posts fetched in the background and tracks the upload of one locally
 * created post inside that list. On start, onActivityCreated wires pull-to-refresh, then
 * loadCachedArticles shows the feed cached under "h_ask" and schedules a network refresh, or
 * starts a pull-down refresh when nothing is cached. MyTaskArticleList fetches a page, caches it,
 * and either replaces the list (refresh) or appends it (load more). EventBus events drive the
 * local post: ArticleEvent2 inserts it below the pinned posts, ProgressEvent advances its
 * percentage, and DownloadStateEvent reports upload or delete results. selectedPosition,
 * pendingArticle and the static flags postSuccess and mCPostBL carry this state between handlers,
 * and the loading* view fields point at whichever row was last bound or addressed.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import cn.vallador.bon.event.ArticleEvent2;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.event.ProgressEvent;
import cn.vallador.bon.helper.ActivityHelper;
import cn.vallador.bon.model.ArticleInfoModel;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.model.PostingModel;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.NetworkState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.ScreenUtils;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

/**
 * List of ask posts, showing the upload state of a locally created post.
 */
public class AskFragment extends BaseTitleFragment {
    private static final int DEFAULT_SORT = 0;
    private static final int DEFAULT_MODE = 0;
    /**
     * Used as the reply count of a locally created post, so its row takes the publish-time branch
     * in getItemView, whose test is replyNumber > 0.
     */
    private static final int DEFAULT_FLAG = 0;

    @SuppressWarnings("unused")
    private static final String TAG = AskFragment.class.getSimpleName();

    @ViewInject(id = R.id.toolbar_ask_text)
    private TextView toolbarText;

    @ViewInject(id = R.id.toolbar_ask)
    private Toolbar toolbar;

    @ViewInject(id = R.id.ask_pull_listview)
    PullToRefreshListView pullRefreshListView;
    /**
     * Set in onActivityCreated from pullRefreshListView. errViewlayout and updateView use it to
     * find on-screen rows, so they must not run before then.
     */
    private ListView listView;

    AskMAdaper adapter;

    /**
     * Insertions and removals here are repeated on the adapter by index, so the two stay aligned
     * with selectedPosition.
     */
    List<ArticleListModel> articles = new ArrayList<>();

    /**
     * 1-based page index sent to the API. onPullUpToRefresh increments it, and handleResult steps
     * it back when a load-more returns null.
     */
    int page = 1;
    int totalPages = 0;
    /**
     * True means the next fetched page replaces the list; false means it is appended.
     */
    boolean refreshing = true;

    View itemView;

    /**
     * At most one fetch runs at a time, because loadPage does nothing while this task is still
     * running.
     */
    private MyTaskArticleList loadTask;

    /**
     * popupHeight is measured in showDeletePopup. popupWidth is never assigned, so the long-click
     * offset is half the screen width.
     */
    int popupHeight = 0;
    int popupWidth = 0;
    /**
     * When true, the next bind of the pending row resets its progress text to 5% and clears the
     * flag.
     */
    boolean resetProgress = false;
    /**
     * Index of the pending local post in articles, or -1 when there is none.
     */
    int selectedPosition = -1;

    Button deleteButton;
    PopupWindow deletePopup;
    RelativeLayout loadingLayout;
    FrameLayout loadingFrame;
    TextView loadingText;
    TextView loadingProgressText;
    /**
     * Running upload percentage built from ProgressEvent increments and capped at 100.
     */
    int uploadProgress = 0;
    /**
     * Non-null while a local post is pending. It makes the row at selectedPosition show upload
     * state and stops a refresh result from replacing the list.
     */
    ArticleListModel pendingArticle;

    private Handler handler = new Handler();
    /**
     * Same reset as a pull-down, minus cancelling the load task and resetting mCPostBL. It is
     * posted 1500 ms after cached articles are shown.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshing = true;
            page = 1;
            pullRefreshListView.setHasMoreData(true);
            loadPage(page);
        }
    };

    /**
     * Static, so the value is shared by every instance and outlives this fragment. A failure event
     * sets it false, and a tap on the pending row then retries the upload.
     */
    static boolean postSuccess = true; // whether the last upload of the local post succeeded
    /**
     * Static gate for insertPendingPost: true lets one new pending post in. It is cleared on
     * insertion and set again on upload success, delete, or pull-down refresh.
     */
    public static boolean mCPostBL = true;

    public AskFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_ask_main;
    }

    @Override
    protected void initViews() {
        // Must run before the fields below are touched, since the annotated views are null until
        // injected.
        ViewInjector.inject(getView(), this);
        toolbarText.setText(getString(R.string.ask));
        toolbar.inflateMenu(R.menu.menu_ask);
        toolbar.setOnMenuItemClickListener(menuItemListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the pending row only retries, and only after a failure. Setting postSuccess
            // right after startPosting means repeated taps start no further uploads until another
            // failure event arrives.
            if (selectedPosition == position) {
                if (!postSuccess) {
                    startPosting();
                    postSuccess = true;
                }
            } else {
                // For any other row, the detail screen receives either the server id (t_flag
                // false, row marked read) or, for a post with no id yet, an ArticleInfoModel built
                // from the list fields (t_flag true).
                Intent intent = new Intent(getActivity(), AskContextActicity.class);
                ArticleListModel tmpArticle = articles.get(position);
                if (articles.get(position).getId() != null) {
                    //证明该position对就帖子不是本地创建
                    intent.putExtra("forArticleId", tmpArticle.getId());
                    intent.putExtra("t_flag", false);
                    ActivityHelper.getInstance(getActivity()).markRead((articles.get(position).getId()).toString());
                } else {
                    intent.putExtra("forArticleId", toArticleInfo(tmpArticle));
                    intent.putExtra("t_flag", true);
                }
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * For a local post, replyTime holds the creation time in milliseconds from createPendingPost,
     * so it serves as the creation date here.
     */
    private ArticleInfoModel toArticleInfo(ArticleListModel article) {
        ArticleInfoModel model = new ArticleInfoModel();
        model.setTitle(article.getTitle());
        model.setContent(article.getContext());
        model.setCreDate(article.getReplyTime());
        model.setMemberNickName(article.getMemberNickName());
        model.setPictures(article.getPictures());
        return model;
    }

    //当user_role存在时，将相应的画面放进去
    private void setRoleIcon(ImageView view, String role) {
        // role must be non-null, because switching on a null String throws NullPointerException.
        // GENERAL and unknown roles leave icon null, which clears any icon left on a recycled row.
        Bitmap icon = null;
        switch (role) {
            case "GENERAL":
                break;
            case "MODERATOR":
                icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ask_user_inco);
                break;
            case "TEACHER":
                icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ac_user_tea);
                break;
            case "MANAGER":
                icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ac_user_vip);
                break;
            default:
        }
        view.setImageBitmap(icon);
    }


    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the pending local post can be deleted, so long clicks elsewhere are consumed
            // without effect. Returning true also keeps the click listener from firing.
            if (selectedPosition == position) {
                selectedPosition = position;
                showDeletePopup();
                int viewHeight = view.getMeasuredHeight();
                int j = ScreenUtils.getScreenWidth(getActivity()) / 2 - popupWidth / 2;
                // The negative y-offset lifts the popup above the row. For example, with a 120 px
                // row and an 80 px popup, yoff is -200, putting the popup's bottom at the row's
                // top.
                deletePopup.showAsDropDown(view, j, -(viewHeight + popupHeight));
            }
            return true;
        }
    };

    private void insertPendingPost(ArticleEvent2 event) {
        // Does nothing while the list is empty, so a post created before any page loads is not
        // shown.
        if (articles != null && articles.size() > 0) {
            // Counts every item marked "Y", not just a leading run. With two pinned posts the new
            // post goes to index 2.
            int topNumber = 0; // number of pinned posts, the new post goes right below them
            for (int i = 0; i < articles.size(); i++) {
                if (articles.get(i).getIsTop().equals("Y")) {
                    topNumber++;
                }
            }
            if (mCPostBL) {   // 阻止重复点击发帖
                // A post whose upload failed is dropped before the new one is inserted, so at most
                // one local row exists. errViewlayout then resets the row at that index to
                // progress state.
                if (!postSuccess && selectedPosition >= 0) { // 刚刚发的帖字有误
                    articles.remove(selectedPosition);
                    adapter.remove(selectedPosition);
                    errViewlayout(selectedPosition, false);
                }
                // 正在上传的帖子
                pendingArticle = event.getArticle();
                /**
                 新的帖字被添加到第一个非置顶的item下
                 */
                articles.add(topNumber, event.getArticle());
                adapter.append(topNumber, event.getArticle());
                selectedPosition = topNumber;
            /*
             阻止刚点击的帖字发布途中，再次点击发帖.
             用boolean值来阻止再次点击
             var:mCPostBL
            */
                mCPostBL = false;
            }
        }
    }

    // Popup shown on long click of the local post, for deleting it
    final void showDeletePopup() {
        // The content is measured with UNSPECIFIED specs so popupHeight is known before the popup
        // is shown, because the long-click handler needs it for the offset.
        final View mView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ask_itemlist_delete, null);
        int popupWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int popupHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mView.measure(popupWidthSpec, popupHeightSpec);
        popupHeight = mView.getMeasuredHeight();
        deletePopup = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deletePopup.setFocusable(true);
        // PopupWindow needs a background drawable on older Android versions to dismiss on outside
        // touch or the back key.
        deletePopup.setBackgroundDrawable(getResources().getDrawable(R.mipmap.delete_post));
        deleteButton = (Button) mView.findViewById(R.id.item_ask_deletebtn);
        deleteButton.setOnClickListener(deleteClickListener);
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removes the row from both lists and drops the cached "h_ask" feed, so the next start
            // finds no cache and loads through a pull-down refresh. pendingArticle stays set until
            // the service reports a successful p_delete.
            if (deletePopup.isShowing()) {
                deletePopup.dismiss();
                articles.remove(selectedPosition);
                DownloadManager.getInstance(getActivity()).remove("h_ask");
                adapter.remove(selectedPosition);
                loadingLayout.setVisibility(View.GONE);
                // Clearing the index and setting mCPostBL lets a new post be inserted at once.
                selectedPosition = -1;
                uploadProgress = 0;
                mCPostBL = true;
                resetProgress = true;
                /*
                  以 “p_delete”为参数启动PostService.
                 */
                Intent mPostIntent = new Intent(getActivity(), PostService.class);
                mPostIntent.setAction("p_delete");
                getActivity().startService(mPostIntent);
                adapter.notifyDataSetChanged();
                // delete post cache
                DownloadManager.getInstance(getActivity()).remove("h_ask_post");
            }

        }
    };


    /**
     * 切换该行的上传状态: done 为 true 时显示失败图片，否则显示上传进度.
     */
    public void errViewlayout(int errPosition, boolean done) {
        // get the visibleposition
        int visiblePosition = listView.getFirstVisiblePosition();
        // index of the row among the visible children
        int itemViewNumber = errPosition - visiblePosition;
        // Child index is the list position minus the first visible position; for example, position
        // 3 with first visible 1 gives child 2. A row scrolled above the screen gives a negative
        // index and is skipped.
        if (itemViewNumber >= 0) {
            View view = listView.getChildAt(itemViewNumber);
            loadingProgressText = (TextView) view.findViewById(R.id.loading_progress_textview);
            loadingImage = (ImageView) view.findViewById(R.id.loading_imgview);
            loadingFrame = (FrameLayout) view.findViewById(R.id.loading_frame);
            loadingText = (TextView) view.findViewById(R.id.loading_textview);
            // getItemView reads loadingFrame's visibility to choose between the uploading and
            // failed texts, so this toggle also decides what a rebind shows.
            if (done) {
                loadingFrame.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                loadingImage.setVisibility(View.VISIBLE);
            } else {
                loadingFrame.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    final void updateRefreshTime() {
        // The label carries only the date, so refreshes on the same day show the same text.
        String time = StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        pullRefreshListView.setLastUpdatedLabel(time);
    }

    private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_fatie:
                    Intent fatIntent = null;
                    // Without a logged-in user the login screen opens instead of the post editor.
                    // Every menu item is reported as handled.
                    if (ApplicationLoader.getUserInfo() == null) {
                        tip(getString(R.string.myinfo_courser_subject));
                        fatIntent = new Intent(getActivity(), MyinfoLoginActivity.class);
                    } else {
                        fatIntent = new Intent(getActivity(), AskPostActivity.class);
                        fatIntent.putExtra("suggtionId", "p_post");
                    }
                    startActivity(fatIntent);
                    break;
                default:
            }
            return true;
        }
    };

    private void loadPage(int page) {
        // A request made while a fetch is running is dropped rather than queued.
        if (!AsyncTaskUtils.isRunning(loadTask)) {
            loadTask = new MyTaskArticleList(page);
            AsyncTaskUtils.execute(loadTask);
        }
    }

    private void showArticles(ArticleListModel feed) {
        List<ArticleListModel> temList = feed.getArticleList();
        try {
            // Replaces the contents rather than appending, and a new adapter is created each time.
            // An exception from getPage() happens before clear and leaves the list unchanged.
            totalPages = feed.getPage().getTotalPage();

            if (articles != null)
                articles.clear();
            articles.addAll(temList);


            adapter = new AskMAdaper(getActivity(), articles);
            listView.setAdapter(adapter);

        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // More items load by scrolling to the end rather than by pulling up.
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(true);

        listView = pullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        pullRefreshListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The running task is cancelled first so loadPage does not skip the new request.
                AsyncTaskUtils.cancel(loadTask);
                loadTask = null;
                refreshing = true;
                page = 1;
                mCPostBL = true;
                pullRefreshListView.setHasMoreData(true);
                loadPage(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshing = false;
                // page is advanced before the check. With totalPages 3, a pull-up at page 3 makes
                // it 4, which is past the end, so loading stops.
                page++;
                if (page > totalPages) {
                    pullRefreshListView.setHasMoreData(false);
                    pullRefreshListView.onPullUpRefreshComplete();
                } else {
                    loadPage(page);
                }


            }
        });
        updateRefreshTime();
        loadCachedArticles();
    }

    private void loadCachedArticles() {
        ArticleListModel feedMode = (ArticleListModel) DownloadManager.getInstance(getActivity()).get("h_ask");
        // A cached feed is shown at once. A network refresh follows 1500 ms later when a
        // connection type is reported, and only a tip is shown when offline. With no cache, a
        // pull-down refresh starts.
        if (feedMode != null) {
            showArticles(feedMode);
            if (NetworkState.getConnectedType(getActivity()) != -1) {
                handler.postDelayed(refreshRunnable, 1500);
            } else {
                tip(R.string.ac_itles_remark);
            }
        } else {
            pullRefreshListView.doPullRefreshing(true, 500);
        }
    }

    /**
     * Binds each ArticleListModel to a row and adds the upload overlay for the pending local post.
     */
    class AskMAdaper extends BaseListAdapter<ArticleListModel> {

        public AskMAdaper(Context context, List<ArticleListModel> items) {
            super(context, items);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_ask_itemlist;
        }

        public void addItem(List<ArticleListModel> _items) {
            for (int i = 0; i < _items.size(); i++) {
                items.add(_items.get(i));
            }
        }


        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {

            ImageView topImage = (ImageView) holder.findViewById(R.id.fm_ask_rightlayout_imgtop);
            // pinned flag of the item
            if (items.get(position).getIsTop().equals("Y")) {
                topImage.setVisibility(View.VISIBLE);
                topImage.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ask_context_zd));
            } else {
                topImage.setVisibility(View.GONE);
            }
            // good flag of the item
            ImageView goodImge = (ImageView) holder.findViewById(R.id.fm_ask_rightlayout_imgeactivity);
            if (items.get(position).getIsGood().equals("Y")) {
                goodImge.setVisibility(View.VISIBLE);
                goodImge.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ask_context_jh));
            } else {
                goodImge.setVisibility(View.GONE);
            }

            // activity flag of the item
            ImageView activityImage = (ImageView) holder.findViewById(R.id.fm_ask_rightlayout_imgessence);
            if (items.get(position).getIsActivity().equals("Y")) {
                activityImage.setVisibility(View.VISIBLE);
                activityImage.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.ask_context_hd));
            } else {
                activityImage.setVisibility(View.GONE);
            }

            // title of the item
            String item_text = items.get(position).getTitle();
            TextView title = (TextView) holder.findViewById(R.id.fm_ask_rightlayout_texttitle);
            title.setText(item_text);

            // role of the poster
            String user_role = items.get(position).getMemberRole();
            ImageView user_rolepiv = (ImageView) holder.findViewById(R.id.fm_ask_rightlayout_imgidentity);
            if (!StringUtils.isEmpty(user_role)) {
                user_rolepiv.setVisibility(View.VISIBLE);
                setRoleIcon(user_rolepiv, user_role);
            } else {
                user_rolepiv.setVisibility(View.GONE);
            }

            String username = items.get(position).getMemberNickName();
            TextView tv_username = (TextView) holder.findViewById(R.id.fm_ask_rightlayout_textusename);
            tv_username.setText(username);

            int tv_rank = items.get(position).getReplyNumber();
            TextView rank = (TextView) holder.findViewById(R.id.fm_ask_rightlayout_textlevel);
            rank.setText(tv_rank + "  " + getString(R.string.ask_return));

            TextView tv_date = (TextView) holder.findViewById(R.id.fm_ask_rightlayout_texttime);
            String date = items.get(position).getReplyTime();
            // Both branches show replyTime and differ only in the label; a post with no replies
            // shows its publish label.
            if (tv_rank > 0) {
                //有回复
                tv_date.setText(getString(R.string.ask_reply) + " " + StringUtils.formatDisplayTime(date));
            } else {
                //无回复时，tv_date显示发帖时间
                tv_date.setText(getString(R.string.ask_publish) + " " + StringUtils.formatDisplayTime(date));
            }
            // The loading* fields now point at this row's views. startPosting and the
            // DownloadStateEvent handler later use whichever row was bound last.
            itemView = convertView;
            // upload state views of this row
            loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loading_imgview_layout);
            loadingText = (TextView) itemView.findViewById(R.id.loading_textview);
            loadingFrame = (FrameLayout) itemView.findViewById(R.id.loading_frame);
            loadingProgressText = (TextView) itemView.findViewById(R.id.loading_progress_textview);
            // Only the pending post's row shows the overlay. Other rows hide it, which matters
            // because recycled views may carry a previous overlay.
            if (pendingArticle != null && selectedPosition == position) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBackgroundResource(R.drawable.ask_loading_backimg);
                if (loadingFrame.getVisibility() == View.VISIBLE) {
                    if (resetProgress) {
                        loadingProgressText.setText("5%");
                        resetProgress = false;
                    }
                    loadingText.setText("正在上传...");
                } else {
                    loadingText.setText("发帖失败");
                }
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private ImageView loadingImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so the
        // onEventMainThread handlers receive events between those calls.
        EventBus.getDefault().register(this);
    }

    final void startPosting() {
        PostingModel post = new PostingModel();
        DownloadManager instance = DownloadManager.getInstance(getActivity());
        // Reads the draft saved under "h_ask_post"; the service is started with it even when it is
        // null.
        post = (PostingModel) instance.get("h_ask_post");
        Intent postIntent = new Intent(getActivity(), PostService.class);
        postIntent.setAction("p_post");
        postIntent.putExtra("post", post);
        getActivity().startService(postIntent);
        // Posting ArticleEvent2 from the main thread hands it to insertPendingPost, which replaces
        // the failed row only while mCPostBL is true.
        if (post != null) {
            createPendingPost(post);
        }
        uploadProgress = 0;
        // Writes to the last captured progress view, then errViewlayout switches the pending row
        // back to progress state.
        loadingProgressText.setText("5%");
        errViewlayout(selectedPosition, false);
    }

    private void createPendingPost(PostingModel postingModel) {
        ArticleListModel articleModel = new ArticleListModel();
        articleModel.setTitle(postingModel.getTitle());
        // Needs a logged-in user, since getUserInfo() is dereferenced here.
        articleModel.setMemberNickName(ApplicationLoader.getUserInfo().getNickName());
        articleModel.setContext(postingModel.getContent());
        articleModel.setReplyTime(String.valueOf(System.currentTimeMillis()));
        articleModel.setIsActivity("N");
        articleModel.setIsGood("N");
        articleModel.setIsTop("N");
        articleModel.setReplyNumber(DEFAULT_FLAG);
        StringBuffer stringBuffer = new StringBuffer();
        if (postingModel.getImageFile() != null && postingModel.getImageFile().length > 0) {
            for (String path : postingModel.getImageFile()) {
                // Each image path is written twice with a colon, comma-terminated. Files a and b
                // give "a:a,b:b,".
                stringBuffer.append(path + ":" + path + ",");
            }
            articleModel.setPictures(stringBuffer.toString());
        }
        ArticleEvent2 articleEvent = new ArticleEvent2();
        articleEvent.setArticle(articleModel);
        EventBus.getDefault().post(articleEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending fetch and the delayed refresh so neither touches views after they are
        // destroyed.
        AsyncTaskUtils.cancel(loadTask);
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ProgressEvent event) {
        // Events carry increments that are summed here. For example, three 40% events give 120,
        // which is capped at 100.
        uploadProgress += event.getProgress();
        if (uploadProgress >= 100) {
            uploadProgress = 100;
        }
        updateView(selectedPosition, uploadProgress);
    }

    public void onEventMainThread(ArticleEvent2 event) {
        insertPendingPost(event);
    }

    public void onEventMainThread(DownloadStateEvent event) {
        Logger.d("##getType", event.getType());
        // A successful delete releases the pending state so a refresh result can replace the list
        // again.
        if (event.getType().equals("p_delete") && event.isSuccess()) {
            // 删除成功
            pendingArticle = null;
            mCPostBL = true;
        }
        if (event.getType().equals("p_post")) {
            // On success the row gets its server id, so later taps open it by id. Upload state is
            // cleared and the saved draft is dropped.
            if (event.isSuccess()) {
                loadingLayout.setVisibility(View.GONE);
                postSuccess = true;
                if (selectedPosition >= 0) {
                    articles.get(selectedPosition).setId(event.getArticleId());
                }
                selectedPosition = -1;
                uploadProgress = 0;
                mCPostBL = true;
                resetProgress = true;
                pendingArticle = null;
                if (deletePopup != null && deletePopup.isShowing()) {
                    deletePopup.dismiss();
                }
                loadingProgressText.setText("5%");
                adapter.notifyDataSetChanged();
                // delete post cache
                DownloadManager.getInstance(getActivity()).remove("h_ask_post");
            } else {
                // On failure the row shows the failure image, and a tap on it calls startPosting.
                postSuccess = false;
                errViewlayout(selectedPosition, true);
            }
        }
    }

    public void updateView(int position, int progess) {
        int visiblePosition = listView.getFirstVisiblePosition();
        int itemViewNumber = position - visiblePosition;
        // Uses the same child-index math as errViewlayout and skips rows scrolled above the
        // screen.
        if (itemViewNumber >= 0) {
            View view = listView.getChildAt(itemViewNumber);
            loadingProgressText = (TextView) view.findViewById(R.id.loading_progress_textview);
            loadingProgressText.setText(progess + "%");
            adapter.notifyDataSetChanged();
        }
    }

    class MyTaskArticleList extends AsyncTask<Void, Void, ArticleListModel> {
        int pageIndex = 0;

        MyTaskArticleList(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        protected ArticleListModel doInBackground(Void... params) {
            return fetchArticles(params);
        }

        protected ArticleListModel fetchArticles(Void... params) {
            // Requests page pageIndex with 20 articles per page for the fixed id string.
            return ArticleApi.getArticleList("402881864cdae414014cdc1584d10002", pageIndex, 20);
        }

        @Override
        protected void onPostExecute(ArticleListModel feed) {
            handleResult(feed);
        }

        protected void handleResult(ArticleListModel feed) {
            super.onPostExecute(feed);

            try {
                if (feed != null) {
                    // Every non-null result overwrites the cache, so after loading more the cache
                    // holds only the latest page.
                    DownloadManager.getInstance(getActivity()).put("h_ask", feed);

                    if (refreshing) {
                        // While a local post is pending, a refresh does not replace the list,
                        // which keeps selectedPosition pointing at that post.
                        if (pendingArticle == null)
                            showArticles(feed);
                    } else {
                        articles.addAll(feed.getArticleList());
                        adapter.addItem(feed.getArticleList());
                        adapter.notifyDataSetChanged();
                    }

                    updateRefreshTime();
                } else if (!refreshing) {
                    // The failed page is asked for again by the next pull-up.
                    page--;
                }
                // Both refresh indicators are completed whatever the result; exceptions in this
                // block are swallowed.
                pullRefreshListView.onPullDownRefreshComplete();
                pullRefreshListView.onPullUpRefreshComplete();
            } catch (Exception e) {

            }
        }
    }

}
