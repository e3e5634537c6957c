/*
 * Shows one question-and-answer thread as a pull-to-refresh list: a header view holds the opening
 * post, the rows below are replies loaded page by page, and a bottom bar takes text, emoji and
 * picked pictures. MyTaskArticleInfo fetches a page through ArticleApi, or in local preview mode
 * wraps the ArticleInfoModel from the intent as a single page. Its onLoaded step either refills
 * the header and replaces AskArticlePostAdaper, or appends rows. Sending a reply adds a row marked
 * FLOOR_SENTING and hands the ReplyingModel to PostService with action "r_post"; a matching
 * DownloadStateEvent from EventBus then marks that row FLOOR_SENT on success. Pictures travel as
 * comma-separated "small:big" pairs that parsePictures turns into maps for the grid adapters.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.common.TabSelection;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.model.ArticleInfoAllModel;
import cn.vallador.bon.model.ArticleInfoModel;
import cn.vallador.bon.model.ArticlePostModel;
import cn.vallador.bon.model.PageModel;
import cn.vallador.bon.model.ReplyingModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.photoview.PhotoViewer;
import cn.vallador.bon.serivce.PostService;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.MultiGridView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.SmileUtils;
import cn.vallador.bon.view.CircularImage;
import net.brivolio.base.toast.CustomToast;
import cn.vallador.bon.view.EmojiHelper;
import cn.vallador.bon.view.EmojiPagerAdapter;
import cn.vallador.bon.view.PasteEditText;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;

/**
 * @desc 问答话题内容界面的主Activity
 */
public class AskContextActicity extends BaseTitleActivity {

    @ViewInject(R.id.inc_toolbar_ask_toptobar)
    private Toolbar toolbar;
    /**
     * Owns listView; listView is only assigned from it inside initRefresh, so listView is null
     * until that call.
     */
    @ViewInject(R.id.rotate_header_listview)
    PullToRefreshListView refreshListView;
    ListView listView;

    View headerView;
    AskContextActicity.AskArticlePostAdaper adapter;
    /**
     * Reassigned by fillHeader and by every reply row that has pictures, so it holds whichever
     * grid adapter was bound last.
     */
    ImgAdapter imgAdapter = null;

    /**
     * List returned by the picker in onActivityResult; ADD_PIC_TAG is appended when it holds at
     * most 8 paths.
     */
    private ArrayList<String> selectedPictures = null;
    /**
     * The list that send reads; AskPostChooseAdapter points it at its own dataList on every bind,
     * and picClickListener hands it to SelectPictureActivity through a static field.
     */
    List<String> selectedPics;

    /**
     * Set from the "forArticleId" extra only when not previewing; stays null in preview mode.
     */
    public String mPostid = null;
    int replyOffset;       //最新回复起始位置
    /**
     * Sent as forArticleReplyId; a row's reply button sets it and resetInput clears it back to an
     * empty string.
     */
    String replyToId = "";

    @ViewInject(R.id.emoji_face_img)
    ImageView faceBtn;
    /**
     * True while the emoji panel (funcLayout) is hidden; the face button toggles it, and tapping
     * the edit text or pressing back sets it true again.
     */
    boolean emojiHidden = true;

    @ViewInject(R.id.emoji_text_send)
    private TextView sendBtn;
    @ViewInject(R.id.emoji_pic_img)
    private ImageView picBtn;

    private List<String> emojiList;
    private EmojiHelper emojiHelper;

    @ViewInject(R.id.emoji_paste_edittext)
    PasteEditText contentEdit;
    @ViewInject(R.id.emoji_func_lin)
    LinearLayout funcLayout;
    @ViewInject(R.id.emoji_func_lin_pic)
    LinearLayout picLayout;
    @ViewInject(R.id.ly_foot_func_vPager)
    private ViewPager funcPager;

    /**
     * Only filled in preview mode, from the serialized "forArticleId" extra, and used as the post
     * of the single preview page.
     */
    ArticleInfoModel articleInfo;
    PhotoViewer photoViewer;
    List<ArticlePostModel> postList;         //追问
    /**
     * Built by a row's reply button with only the Pre* quote fields; buildPostModel reuses this
     * object as the sent post so the new row shows the quote block. The "r_post" event clears it.
     */
    ArticlePostModel quotedPost;
    /**
     * Non-null from submitReply until the "r_post" event arrives; while set, a pull-down refresh
     * appends sentPost again so the pending row survives the new adapter.
     */
    ReplyingModel replying;

    int currentPage = 1;
    int pageSize = 20;
    /**
     * Stays -1 until the first refresh result sets it, so a pull-up before any load gives page 2 >
     * -1 and just marks the list as having no more data.
     */
    int totalPages = -1;

    /**
     * Chooses the onLoaded branch: true rebuilds header and adapter from page 1, false appends the
     * page's rows.
     */
    boolean isRefresh = true;
    /**
     * From the "t_flag" extra; in preview no network load runs and send only shows a toast.
     */
    boolean localPreview = false;

    /**
     * Time of the last send tap with empty text; it is updated on every such tap, so the tip only
     * shows after a 1000 ms pause. Example: taps at 0, 800 and 1600 ms show nothing for the second
     * and third, since each gap to the previous tap is 800 ms.
     */
    Long lastToastTime = 0L;
    boolean useToast = false;

    ArticlePostModel sentPost = null;
    /**
     * Negative floors lie outside real floor numbers; getItemView shows a status text for them and
     * hides the time and date.
     */
    private static final int FLOOR_SENTING = -1;
    private static final int FLOOR_SENT = -2;

    /**
     * Marker entry in the picture list that draws the add-photo tile; it is removed before sending
     * and before opening the picker.
     */
    private static final String ADD_PIC_TAG = "add_pic";
    private static final String PIC_BIG_KEY = "big";
    private static final String PIC_SMALL_KEY = "small";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_ask_mainlayout;
    }

    @Override
    protected void initViews() {
        // Registration lets onEventMainThread receive DownloadStateEvent; onDestroy unregisters.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Only a tip; setup and the first load still go ahead without a connection.
        if (NetworkState.isConnected(mContext) == NetworkState.NetState.NET_NO) {
            tip(getString(R.string.no_network));
        }

        // Must run before any @ViewInject field is used; the toolbar and input bar setup below
        // read those fields.
        ViewInjector.inject(mContext, this);
        if (getIntent() != null) {
            // The same "forArticleId" key holds a String id normally and a serialized
            // ArticleInfoModel in preview mode, so the flag decides how it is read.
            localPreview = getIntent().getBooleanExtra("t_flag", false);
            if (!localPreview) {
                mPostid = getIntent().getStringExtra("forArticleId");
            } else {
                articleInfo = (ArticleInfoModel) getIntent().getSerializableExtra("forArticleId");
            }
        }

        selectedPictures = new ArrayList<>();
        selectedPics = new ArrayList<>();

        /**初始化ToolBar**/
        toolbar.setTitle(getString(R.string.ask_back));
        toolbar.inflateMenu(R.menu.menu_release);
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**初始化回复处理**/
        funcLayout.requestFocus();
        emojiHelper = new EmojiHelper(mContext, contentEdit);
        emojiList = emojiHelper.getEmojiList(35);

        List<View> emojiPagers = new ArrayList<>();
        emojiPagers.add(emojiHelper.getPageView(1, emojiList));

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(emojiPagers);
        funcPager.setAdapter(adapter);

        //回复
        faceBtn.setOnClickListener(replyClickListener);
        sendBtn.setOnClickListener(replyClickListener);
        picBtn.setOnClickListener(picClickListener);
        contentEdit.setOnClickListener(replyClickListener);

        headerView = View.inflate(mContext, R.layout.ac_askcontext_header, null);

        // initRefresh assigns listView, so the header can only be added after it returns.
        initRefresh(TabSelection.askContextRefresh);
        listView.addHeaderView(headerView);

        replyQueue = new ArrayBlockingQueue<>(5);
    }

    /**
     * Pull-down reloads page 1; onPullUpToRefresh asks for the next page until currentPage passes
     * totalPages.
     */
    private void initRefresh(boolean refresh) {
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cancelling and dropping the running task lets loadArticle's running check pass,
                // so the fresh page-1 load always starts.
                AsyncTaskUtils.cancel(loadTask);
                loadTask = null;
                isRefresh = true;
                currentPage = 1;
                replyOffset = 0;
                refreshListView.setHasMoreData(true);
                loadArticle(mPostid, currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                currentPage++;
                // Example: with totalPages 3 and currentPage 3, a pull-up makes it 4 > 3, so no
                // request is made and the list shows no more data. In preview totalPages is 1, so
                // every pull-up ends here.
                if (currentPage > totalPages) {
                    refreshListView.setHasMoreData(false);
                    refreshListView.onPullUpRefreshComplete();
                } else {
                    if (!localPreview) {
                        loadArticle(mPostid, currentPage);
                    }
                }
            }
        });
        setRefreshTime();
        //刷新数据
        refreshListView.doPullRefreshing(true, 500);
    }

    final void setRefreshTime() {
        // The label carries the date only, as yyyy-MM-dd.
        String label = StringUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
        refreshListView.setLastUpdatedLabel(label);
    }

    private void loadArticle(String mPostid, int currentPage) {
        // Only one load runs at a time. A pull-up made while a load is still running is dropped,
        // not queued; a pull-down cancels that load first.
        if (!AsyncTaskUtils.isRunning(loadTask)) {
            loadTask = new MyTaskArticleInfo(mPostid, currentPage);
            AsyncTaskUtils.execute(loadTask);
        }
    }

    private MyTaskArticleInfo loadTask;

    /**
     * doInBackground and onPostExecute only delegate to loadInBackground and onLoaded. The id and
     * page are captured at construction, so later changes to currentPage do not alter a running
     * load.
     */
    class MyTaskArticleInfo extends AsyncTask<Void, Integer, ArticleInfoAllModel> {
        String articleId = null;
        int page = 0;

        MyTaskArticleInfo(String articleid, int pagenum) {
            super();
            this.articleId = articleid;
            this.page = pagenum;
        }

        /**
         * In preview mode this builds a one-page result from articleInfo with no reply list set;
         * otherwise the ArticleApi result may be null, which onLoaded treats as a failed load.
         */
        protected ArticleInfoAllModel loadInBackground(Void... params) {
            ArticleInfoAllModel results = new ArticleInfoAllModel();
            if (!localPreview) {
                results = ArticleApi.getArticleInfo(articleId, page, pageSize);
            } else {
                results.setPostInfo(articleInfo);
                PageModel mPageModel = new PageModel();
                mPageModel.setPageSize(1);
                mPageModel.setTotalPage(1);
                results.setPage(mPageModel);
            }
            return results;
        }

        protected void onLoaded(ArticleInfoAllModel list) {
            super.onPostExecute(list);
            try {
                // A result whose flag equals 6 shows the tip_no_post message and closes the screen
                // instead of binding anything.
                if (list != null && list.getFlag() == 6) {
                    tip(getString(R.string.tip_no_post));
                    finish();
                } else if (list != null) {
                    postList = list.getReplyPostInfo();
                    // On refresh the header is refilled, totalPages is updated and a new adapter
                    // replaces the whole list, dropping rows from earlier pages.
                    if (isRefresh) {
                        fillHeader(list, headerView);
                        totalPages = list.getPage().getTotalPage();
                        adapter = new AskArticlePostAdaper(mContext, postList);
                        listView.setAdapter(adapter);

                        if (replying != null && sentPost != null) {
                            adapter.append(sentPost);
                        }
                    } else {
                        // addItem loops over postList, so a page without a reply list throws,
                        // lands in the catch below and closes the screen.
                        adapter.addItem(postList);
                        adapter.notifyDataSetChanged();
                    }
                    // Both completion calls run because the load may have come from either a
                    // pull-down or a pull-up.
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                    setRefreshTime();
                } else {
                    if (!isRefresh) {
                        // The failed page is asked for again by the next pull-up.
                        currentPage--;
                    }
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }
            } catch (Exception ex) {
                // Any exception while binding, for example a missing page model on refresh, shows
                // post_error and closes the screen.
                tip(getString(R.string.post_error));
                finish();
            }
        }

        @Override
        protected ArticleInfoAllModel doInBackground(Void... voids) {
            return loadInBackground(voids);
        }

        @Override
        protected void onPostExecute(ArticleInfoAllModel articleInfoAllModel) {
            onLoaded(articleInfoAllModel);
        }
    }

    /**
     * Runs right after a reply is handed off: clears pictures, text, hint and reply target, hides
     * both panels and closes the keyboard. quotedPost is left for the "r_post" event to clear.
     */
    private void resetInput() {
        if (selectedPics.size() > 0 && selectedPics != null) {
            selectedPics.clear();
            selectedPictures.clear();
        }
        contentEdit.setText("");
        contentEdit.setHint("");
        replyToId = "";
        funcLayout.setVisibility(View.GONE);
        if (picLayout.getVisibility() == View.VISIBLE) {
            picLayout.setVisibility(View.GONE);
        }
        SmileUtils.closeSoftKeyboard(mContext);
    }

    //回复
    View.OnClickListener replyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emoji_face_img: {
                    // The keyboard and picture panel close first so only the emoji panel can be
                    // open; the icon swaps to match the new state.
                    SmileUtils.closeSoftKeyboard(mContext);
                    picLayout.setVisibility(View.GONE);
                    if (emojiHidden) {
                        funcLayout.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(R.mipmap.ask_expression_ighted).into(faceBtn);
                        emojiHidden = false;
                    } else {
                        funcLayout.setVisibility(View.GONE);
                        Picasso.with(mContext).load(R.mipmap.ask_expression).into(faceBtn);
                        emojiHidden = true;
                    }
                }
                break;
                case R.id.emoji_text_send:
                    UserInfoModel uInfo = ApplicationLoader.getUserInfo();
                    // Without a logged-in user, send opens the login screen and keeps the typed
                    // text.
                    if (uInfo == null) {
                        Intent loginIntent = new Intent(mContext, MyinfoLoginActivity.class);
                        startActivity(loginIntent);
                        return;
                    }
                    ReplyingModel replying = new ReplyingModel();
                    replying.setToken(uInfo.getToken());
                    replying.setSecretKey(uInfo.getSecretKey());
                    if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                        Long currTime = System.currentTimeMillis();
                        if (currTime - lastToastTime > 1000) {
                            if (useToast) {
                                CustomToast.makeText(mContext, R.string.ask_content_null, Toast.LENGTH_SHORT).show();
                            } else {
                                tip(R.string.ask_content_null);
                            }
                        }
                        lastToastTime = currTime;
                    } else {
                        replying.setContent(contentEdit.getText().toString());
                        replying.setForArticleId(mPostid);
                        replying.setForArticleReplyId(replyToId);
                        // The add-photo marker is removed so only real paths are copied into the
                        // array sent with the reply.
                        if (selectedPics != null && selectedPics.size() > 0) {
                            selectedPics.remove(ADD_PIC_TAG);
                            String[] files = new String[selectedPics.size()];
                            for (int i = 0; i < selectedPics.size(); i++) {
                                files[i] = selectedPics.get(i);
                            }
                            replying.setImageFile(files);
                        }
                        // In preview nothing is sent and the input is not reset; only a toast
                        // appears.
                        if (!localPreview) {
                            // 回复数据处理
                            submitReply(replying);
                        } else {
                            CustomToast.makeText(mContext, R.string.tip_post_sending, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.emoji_paste_edittext:
                    funcLayout.setVisibility(View.GONE);
                    picLayout.setVisibility(View.GONE);
                    emojiHidden = true;
                    break;
            }
        }
    };

    //发表图片
    View.OnClickListener picClickListener = new View.OnClickListener() {
        // Strips the marker, shares the current list with SelectPictureActivity through its static
        // field and opens it with request code 1. The old preview panel is removed because
        // onActivityResult inflates a new one.
        public void onClick(View v) {
            if (selectedPics != null && selectedPics.size() > 0) {
                selectedPics.remove(ADD_PIC_TAG);
            }
            Intent postPicIntent = new Intent(mContext, SelectPictureActivity.class);
            SelectPictureActivity.selectedPicture = (ArrayList<String>) selectedPics;
            startActivityForResult(postPicIntent, 1);
            if (picView != null)
                picLayout.removeView(picView);
        }
    };

    private BlockingQueue<ReplyingModel> replyQueue;

    /**
     * The optimistic row is appended before resetInput clears the inputs, and replying is kept so
     * a refresh can reattach the row. The service receives the reply under the "replay" extra and
     * reports back through the "r_post" event.
     */
    private void submitReply(ReplyingModel newReply) {
        replying = newReply;
        ArticlePostModel rts = buildPostModel(newReply);
        // The adapter is still null if a reply is sent before the first page has loaded, so an
        // empty one is created to hold the new row.
        if (adapter == null) {
            adapter = new AskArticlePostAdaper(mContext, new ArrayList<ArticlePostModel>());
            listView.setAdapter(adapter);
        }
        adapter.append(rts);
        this.resetInput();

        Intent intentService = new Intent(mContext, PostService.class);
        intentService.setAction("r_post");
        intentService.putExtra("replay", replying);
        startService(intentService);
    }

    /**
     * Reuses quotedPost when a row's reply button was pressed, so the new row carries the quote
     * fields. It is marked FLOOR_SENTING and stored in sentPost for the later "r_post" event.
     * getUserInfo is non-null here because send returns early without a login.
     */
    private ArticlePostModel buildPostModel(ReplyingModel newReplying) {
        if (quotedPost != null) {
            sentPost = quotedPost;
        }else {
            sentPost = new ArticlePostModel();
        }
        sentPost.setReplyContent(newReplying.getContent());
        sentPost.setCreDate(String.valueOf(System.currentTimeMillis()));
        sentPost.setMemberNickName(ApplicationLoader.getUserInfo().getNickName());
        sentPost.setMemberIcon(ApplicationLoader.getUserInfo().getIcon());
        sentPost.setFloor(FLOOR_SENTING);

        //组装SentPost
        StringBuffer slt = new StringBuffer();
        // Each local path is written as both small and big, for example a.jpg and b.jpg give
        // "a.jpg:a.jpg,b.jpg:b.jpg,". parsePictures splits this back, and ImgAdapter finds the
        // files on disk and loads them locally.
        if (newReplying.getImageFile() != null && newReplying.getImageFile().length > 0) {
            for (String img : newReplying.getImageFile()) {
                slt.append(img + ":" + img + ",");
            }
            sentPost.setPictures(slt.toString());
        }
        return sentPost;
    }

    /**
     * MANAGER, TEACHER and MODERATOR map to icons; GENERAL and any other string leave the bitmap
     * null, which clears the image. A null role would throw in the switch, so callers check for
     * empty first.
     */
    private void setRoleIcon(ImageView roleImg, String role) {
        Bitmap icoImg = null;
        switch (role) {
            case "MANAGER":
                icoImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ac_user_vip);
                break;
            case "TEACHER":
                icoImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ac_user_tea);
                break;
            case "MODERATOR":
                icoImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ask_user_inco);
                break;
            case "GENERAL":
                break;
        }
        roleImg.setImageBitmap(icoImg);
    }

    /**
     * Views are looked up in the header on every refresh. Each field is set only when its value is
     * non-empty, so an empty value leaves the previous text in place.
     */
    private void fillHeader(ArticleInfoAllModel list, View view) {
        //top
        TextView titleText = (TextView) view.findViewById(R.id.ask_contex_top_texttitle);
        TextView openReadText = (TextView) view.findViewById(R.id.ask_contex_top_readtext);
        TextView openReplyText = (TextView) view.findViewById(R.id.ask_contex_top_replytext);
        TextView moduleText = (TextView) view.findViewById(R.id.ask_contex_top_moduletext);

        //middle
        ImageView userImg = (ImageView) view.findViewById(R.id.ask_contex_mid_useimg);
        TextView userName = (TextView) view.findViewById(R.id.ask_contex_mid_usename);
        ImageView userLevesImg = (ImageView) view.findViewById(R.id.ask_contex_mid_usenlevesimg);
        TextView useFloor = (TextView) view.findViewById(R.id.ask_contex_mid_usefloor);
        TextView replyTime = (TextView) view.findViewById(R.id.ask_contex_mid_replytime);
        TextView replyDate = (TextView) view.findViewById(R.id.ask_contex_mid_replydate);
        TextView middleText = (TextView) view.findViewById(R.id.ask_contex_mid_middletext);
        MultiGridView gridView = (MultiGridView) view.findViewById(R.id.ask_main_middgridview);

        ArticleInfoModel detailInfo = list.getPostInfo();
        String title = detailInfo.getTitle();
        String openreadStr = String.valueOf(detailInfo.getClicks());
        String openReplyStr = String.valueOf(detailInfo.getReplayNumber());
        String moduleStr = detailInfo.getModuleTitle();
        String userImgStr = detailInfo.getMemberIcon();
        String userNameStr = detailInfo.getMemberNickName();
        String levesStr = detailInfo.getRole();
        String timeStr = detailInfo.getCreTime();
        String dateStr = detailInfo.getCreDate();
        String content = detailInfo.getContent();
        Spannable span = SmileUtils.getSmiledText(mContext, content);

        // 设置内容
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!StringUtils.isEmpty(openreadStr)) {
            openReadText.setText(openreadStr);
        }
        if (!StringUtils.isEmpty(openReplyStr)) {
            openReplyText.setText(openReplyStr);
        }
        if (!StringUtils.isEmpty(moduleStr)) {
            moduleText.setText(moduleStr);
        }

        //设置用户头像
        if (StringUtils.isEmpty(userImgStr)) {
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.user_icon);
            userImg.setImageBitmap(mBitmap);
        } else {
            Picasso.with(mContext).load("http://www.forum.example" + userImgStr).into(userImg);
        }
        if (!StringUtils.isEmpty(userNameStr)) {
            userName.setText(userNameStr);
        }

        if (!StringUtils.isEmpty(levesStr)) {
            setRoleIcon(userLevesImg, levesStr);
        }

        // The header row always belongs to the opening post, so its floor label is fixed.
        useFloor.setText("楼主");

        if (!StringUtils.isEmpty(timeStr)) {
            replyTime.setText(StringUtils.formatDate(timeStr, "HH:mm", false));
        }
        if (!StringUtils.isEmpty(dateStr)) {
            replyDate.setText(StringUtils.formatDate(dateStr, "MM-dd", true));
        }

        if (!StringUtils.isEmpty(content)) {
            middleText.setText(span);
        }
        String pictures = detailInfo.getPictures();
        // Without pictures the grid keeps whatever adapter it had before.
        if (!StringUtils.isEmpty(pictures)) {
            imgAdapter = new ImgAdapter(mContext, parsePictures(pictures));
            gridView.setAdapter(imgAdapter);
        }
    }

    /**
     * Splits on commas, then each token on ':' into small and big entries. Example: "s1:b1,s2:b2"
     * gives two maps, {small=s1, big=b1} and {small=s2, big=b2}. StringTokenizer skips empty
     * tokens, so a trailing comma adds nothing. A token without ':' throws
     * ArrayIndexOutOfBoundsException, and parts after a second ':' are ignored.
     */
    private List<Map<String, String>> parsePictures(String pics) {
        StringTokenizer st = new StringTokenizer(pics, ",");
        List<Map<String, String>> picLst = new ArrayList<>();
        while (st.hasMoreTokens()) {
            String tmpStr = st.nextToken();
            String[] imgStrs = tmpStr.split(":");
            Map<String, String> imgMap = new HashMap<>();
            imgMap.put(PIC_SMALL_KEY, imgStrs[0]);
            imgMap.put(PIC_BIG_KEY, imgStrs[1]);
            picLst.add(imgMap);
        }
        return picLst;
    }


    /**
     * The picture preview panel currently inside picLayout; replaced on each selection and removed
     * when the picker opens.
     */
    View picView = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the request code is not checked.
        if (resultCode == RESULT_OK) {
            selectedPictures = data.getStringArrayListExtra("intent_selected_picture");
            if (selectedPictures != null && selectedPictures.size() > 0) {
                funcLayout.setVisibility(View.GONE);
                picView = View.inflate(mContext, R.layout.ac_askcontent_postpic, null);
                MultiGridView gridv = (MultiGridView) picView.findViewById(R.id.postpic_gridview);
                // The add tile is added only while there is room. Example: 8 picks become 9
                // entries with the tile; 9 picks get no tile.
                if (selectedPictures.size() <= 8) {
                    selectedPictures.add(ADD_PIC_TAG);
                }
                // The adapter's bind points selectedPics at this list, so the picks become what
                // send reads once the grid draws.
                gridv.setAdapter(new AskPostChooseAdapter(mContext, selectedPictures));
                picLayout.setVisibility(View.VISIBLE);
                picLayout.addView(picView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, cancels any running load and resets the shared
        // TabSelection.askContextRefresh flag.
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (selectedPics.size() > 0 && selectedPics != null) {
            selectedPics.clear();
            selectedPictures.clear();
        }
        AsyncTaskUtils.cancel(loadTask);
        TabSelection.askContextRefresh = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!emojiHidden || picLayout.getVisibility() == View.VISIBLE) {
                funcLayout.setVisibility(View.GONE);
                picLayout.setVisibility(View.GONE);
                selectedPics.clear();
                selectedPictures.clear();
                emojiHidden = true;
            } else {
                finish();
            }
        }
        return true;
    }

    /**
     * EventBus calls this on the main thread. Only "r_post" events are handled, and replying and
     * quotedPost are cleared whatever the outcome. On success sentPost, which is the same object
     * held in the adapter, shows FLOOR_SENT; on failure the row keeps its sending text.
     */
    public void onEventMainThread(DownloadStateEvent downloadState) {
        if (downloadState.getAction().equals("r_post")) {
            replying = null;
            quotedPost = null;

            if (downloadState.isSuccess()) {
                sentPost.setFloor(FLOOR_SENT);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds reply rows from BaseListAdapter's dataList; rows with negative floors are the local
     * pending reply.
     */
    class AskArticlePostAdaper extends BaseListAdapter<ArticlePostModel> {
        public AskArticlePostAdaper(Context context, List<ArticlePostModel> list) {
            super(context, list);
        }

        /**
         * Appends without notifying; onLoaded calls notifyDataSetChanged afterwards.
         */
        public void addItem(List<ArticlePostModel> lst) {
            for(int i=0; i<lst.size(); i++) {
                this.dataList.add(lst.get(i));
            }
        }

        @Override
        public int getItemResource() {
            return R.layout.item_ask_comment_listview;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            //底部回复
            CircularImage circularImg = (CircularImage) holder.getView(R.id.ask_comment_useimg);
            String img = dataList.get(position).getMemberIcon();
            if (StringUtils.isEmpty(img)) {
                Bitmap detailImg = BitmapFactory.decodeResource(getResources(), R.mipmap.user_icon);
                circularImg.setImageBitmap(detailImg);
            } else {
                Picasso.with(mContext).load("http://www.forum.example" + dataList.get(position).getMemberIcon()).into(circularImg);
            }

            String username = dataList.get(position).getMemberNickName();
            TextView nameText = (TextView) holder.getView(R.id.ask_comment_usename);
            nameText.setText(username);

            String role = dataList.get(position).getRole();
            ImageView roleImg = (ImageView) holder.getView(R.id.ask_comment_uselevesimg);
            if (!StringUtils.isEmpty(role)) {
                setRoleIcon(roleImg, role);
            }

            TextView floorText = (TextView) holder.getView(R.id.ask_comment_floortext);
            // FLOOR_SENTING and FLOOR_SENT show status text; any other value shows as "<n>楼".
            int floor = dataList.get(position).getFloor();
            if (floor == FLOOR_SENTING) {
                floorText.setText("发帖中");
            } else if (floor == FLOOR_SENT) {
                floorText.setText("发帖成功");
            } else {
                floorText.setText(floor + "楼");
            }

            String replytimeStr = StringUtils.formatDate(dataList.get(position).getCreTime(), "HH:mm", false);
            TextView replytimeText = (TextView) holder.getView(R.id.ask_comment_replytime);
            // Pending rows carry a millisecond string as their date and no formatted time, so both
            // fields stay hidden for floors below zero.
            if(floor < 0){
                replytimeText.setVisibility(View.GONE);
            }else{
                replytimeText.setVisibility(View.VISIBLE);
                replytimeText.setText(replytimeStr);
            }

            String replydateStr = StringUtils.formatDate(dataList.get(position).getCreDate(), "MM-dd", true);
            TextView replydateText = (TextView) holder.getView(R.id.ask_comment_replydate);
            if(floor < 0){
                replydateText.setVisibility(View.GONE);
            }else{
                replydateText.setVisibility(View.VISIBLE);
                replydateText.setText(replydateStr);
            }

            String content = dataList.get(position).getReplyContent();
            Spannable span = SmileUtils.getSmiledText(mContext, content);
            TextView conetentText = (TextView) holder.getView(R.id.ask_comment_contenttext);
            conetentText.setText(span);

            MultiGridView gridView = (MultiGridView) holder.getView(R.id.ask_comment_gridview);
            String pictures = dataList.get(position).getPictures();
            // Each row with pictures gets its own ImgAdapter, which also replaces the shared
            // imgAdapter field.
            if (!StringUtils.isEmpty(pictures)) {
                gridView.setVisibility(View.VISIBLE);
                imgAdapter = new ImgAdapter(mContext, parsePictures(pictures));
                gridView.setAdapter(imgAdapter);
            } else {
                gridView.setVisibility(View.GONE);
            }

            /** 主楼回复 */

            RelativeLayout replyLayout = (RelativeLayout) holder.getView(R.id.ask_comment_reference_layout);
            String preNickName = dataList.get(position).getPreNickName();
            // The quote block appears only for rows with a quoted nickname, and is filled only
            // when the quoted content is non-empty.
            if (StringUtils.isEmpty(preNickName)) {
                replyLayout.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);

                TextView nameReference = (TextView) holder.getView(R.id.comment_reference_name);
                TextView dateReference = (TextView) holder.getView(R.id.comment_reference_date);
                String preCreateDate = StringUtils.formatDate(dataList.get(position).getPreCreDate(), "MM-dd", true);

                TextView timeReference = (TextView) holder.getView(R.id.comment_reference_time);
                String preCreTime = StringUtils.formatDate(dataList.get(position).getPreCreTime(), "HH:mm", false);

                TextView floorReference = (TextView) holder.getView(R.id.comment_reference_publishedfloor);
                int preFloor = dataList.get(position).getPreFloor();

                RelativeLayout replyContentLayout = (RelativeLayout) holder.getView(R.id.comment_reference_contentlayout);

                TextView replyContentText = (TextView) holder.getView(R.id.comment_reference_content_text);
                String preContent = dataList.get(position).getPreContent();

                if (!StringUtils.isEmpty(preContent)) {
                    Spannable preSpan = SmileUtils.getSmiledText(mContext, preContent);
                    ImageView preImg = (ImageView) holder.getView(R.id.comment_reference_content_img);
                    String prePictures = dataList.get(position).getPrePictures();

                    TextView forbidText = (TextView) holder.getView(R.id.comment_reference_content_forbidtextnull);
                    forbidText.setVisibility(View.GONE);

                    if (!StringUtils.isEmpty(preNickName)) {
                        replyLayout.setVisibility(View.VISIBLE);
                        nameReference.setText("用户" + preNickName);
                        dateReference.setText(preCreateDate);
                        timeReference.setText(preCreTime);
                        floorReference.setText("发表在" + preFloor + "楼");

                        String preStatus = dataList.get(position).getPreStatus();
                        // Only a "VALID" status shows the quoted text and thumbnail; any other
                        // status hides the content and shows the forbid text.
                        if (!StringUtils.isEmpty(preStatus) && preStatus.equals("VALID")) {
                            replyContentLayout.setVisibility(View.VISIBLE);
                            replyContentText.setText(preSpan);

                            if (!StringUtils.isEmpty(prePictures)) {
                                preImg.setVisibility(View.VISIBLE);
                                List<Map<String, String>> prePicLst = parsePictures(prePictures);
                                try {
                                    // Only the first quoted picture's small path is shown; a parse
                                    // or load error here is ignored and leaves the image as it
                                    // was.
                                    Picasso.with(mContext).load("http://www.forum.example" + prePicLst.get(0).get("small")).into(preImg);
                                } catch (Exception e) {
                                }
                            } else {
                                preImg.setVisibility(View.GONE);
                            }
                        } else {
                            replyContentLayout.setVisibility(View.GONE);
                            forbidText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        replyLayout.setVisibility(View.GONE);
                        forbidText.setVisibility(View.GONE);
                        replyContentLayout.setVisibility(View.GONE);
                        preImg.setVisibility(View.GONE);
                    }


                }

            }

            //回复
            TextView replyBtn = (TextView) holder.getView(R.id.ask_comment_replybtn);
            // Pressing reply opens the keyboard, sets an "@nickname" hint and replyToId, and
            // snapshots this row into quotedPost with status "VALID". The pending row built on
            // send then shows this row as its quote.
            replyBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //点击回复按钮，回复该楼层
                            SmileUtils.openSoftKeyboard(contentEdit);
                            String tag = "@" + dataList.get(position).getMemberNickName();
                            int color = getResources().getColor(R.color.primary_color);
                            //设置hint字体颜色
                            contentEdit.setHintTextColor(color);
                            contentEdit.setHint(tag);
                            //获取该评独到id
                            replyToId = dataList.get(position).getId();

                            quotedPost = new ArticlePostModel();
                            ArticlePostModel refer = dataList.get(position);
                            quotedPost.setPreContent(refer.getReplyContent());
                            quotedPost.setPreFloor(refer.getFloor());
                            quotedPost.setPreCreDate(refer.getCreDate());
                            quotedPost.setPreCreTime(refer.getCreTime());
                            quotedPost.setPrePictures(refer.getPictures());
                            quotedPost.setPreNickName(refer.getMemberNickName());
                            quotedPost.setPreStatus("VALID");
                        }
                    }
            );
            return convertView;
        }

    }

    /**
     * Collects the big path of every picture and opens PicViewFlipper at the tapped index, passing
     * them as the "pic" and "num" extras.
     */
    public static class PicPreview implements View.OnClickListener {
        List<Map<String, String>> pictures;
        int position = 0;
        Context context;

        public PicPreview(List<Map<String, String>> pics, int pos, Context ctx) {
            this.pictures = pics;
            this.position = pos;
            this.context = ctx;
        }

        @Override
        public void onClick(View v) {
            ArrayList<String> picLst = new ArrayList<String>();
            for (int i = 0; i < pictures.size(); i++) {
                Map<String, String> item = pictures.get(i);
                picLst.add(item.get(PIC_BIG_KEY));
            }
            Intent intent = new Intent(context, PicViewFlipper.class);
            intent.putStringArrayListExtra("pic", picLst);
            intent.putExtra("num", position);
            context.startActivity(intent);
        }
    }

    class ImgAdapter extends BaseListAdapter<Map<String, String>> {
        List<Map<String, String>> images = new ArrayList<>();

        ImgAdapter(Context context, List<Map<String, String>> list) {
            super(context, list);
            this.images = list;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_ask_comment_img_gridview;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            String imgUrl = images.get(position).get(PIC_SMALL_KEY);
            ImageView imgCommen = (ImageView) holder.getView(R.id.item_ask_comment_img_gv);
            if (!StringUtils.isEmpty(imgUrl)) {
                File f = new File(imgUrl);
                if (!f.exists()) {
                    Picasso.with(mContext).load("http://www.forum.example" + images.get(position).get(PIC_SMALL_KEY)).placeholder(R.mipmap.pic_longing).into(imgCommen);
                } else {
                    Picasso.with(mContext).load("file://" + images.get(position).get(PIC_SMALL_KEY)).placeholder(R.mipmap.pic_longing).resize(200, 200).into(imgCommen);
                }
            } else {
                Picasso.with(mContext).load(R.mipmap.pic_longing).into(imgCommen);
            }
            // Tapping a cell opens the full-size viewer for the whole list, starting at this
            // position.
            convertView.setOnClickListener(new PicPreview(dataList, position, mContext));
            return convertView;
        }
    }

    /**
     * Shows picked pictures with a cancel badge; the ADD_PIC_TAG cell shows the add-photo tile and
     * reopens the picker through picClickListener.
     */
    class AskPostChooseAdapter extends BaseListAdapter<String> {
        String currentItem = null;

        AskPostChooseAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_askpicture_mainlayout;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            ImageView picImg = (ImageView) holder.getView(R.id.ask_pic_img);
            ImageView chooseImg = (ImageView) holder.getView(R.id.ask_pic_chooseimg);
            Bitmap chooseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ask_cancel);
            chooseImg.setImageBitmap(chooseBitmap);
            chooseImg.setVisibility(View.VISIBLE);

            if (dataList.get(position).equals(ADD_PIC_TAG)) {
                chooseImg.setVisibility(View.GONE);
                Picasso.with(mContext).load(R.mipmap.ask_add_photo).placeholder(R.mipmap.pic_longing).into(picImg);
                picImg.setOnClickListener(picClickListener);
            } else {
                Picasso.with(mContext).load("file://" + dataList.get(position)).resize(300, 300).into(picImg);
            }
            // Every bind points selectedPics at this list, so removals made here are what send
            // reads.
            selectedPics = dataList;
            chooseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After remove(position) the add tile is put back if missing. Example: 9
                    // pictures with no tile, one removed, gives 8 pictures plus the tile.
                    remove(position);
                    if (!dataList.contains(ADD_PIC_TAG)) {
                        dataList.add(ADD_PIC_TAG);
                        notifyDataSetChanged();
                        selectedPics = dataList;
                    } else {
                        notifyDataSetChanged();
                        selectedPics = dataList;
                    }

                }
            });
            return convertView;
        }
    }


}
