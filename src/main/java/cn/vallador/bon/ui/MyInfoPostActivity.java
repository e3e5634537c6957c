/*
 * Shows the signed-in user's posts and replies in a pull-to-refresh list, and lets the user answer
 * any entry with text, emoji and up to nine pictures from a bottom input bar. Pages come from
 * ArticleApi.getMyArticles through MyArticleMyTask: pull-down reloads page 1 and replaces the
 * list, and pull-up appends the next page until totalPages is passed. Tapping an entry's reply
 * button stores its article and reply ids in activity fields, and MyTaskReplying later reads them
 * when the send button is pressed. Picked pictures live in the shared selectedPictures list, which
 * SelectPictureActivity, onActivityResult and AskPostChooseAdapter all read or replace in turn.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.config.TabSelection;
import cn.vallador.bon.model.ArticlePostModel;
import cn.vallador.bon.model.MyArticleModel;
import cn.vallador.bon.model.ReplyingModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.MultiGridView;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.utils.SmileUtils;
import cn.vallador.bon.view.CircularImage;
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

import net.bither.util.NativeUtil;
import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.ui.base.BaseActivity;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.StringUtils;

/**
 * Fields are shared between the UI listeners, the adapters and the two AsyncTasks, and are only
 * touched from their onPostExecute callbacks or the main thread.
 */
public class MyInfoPostActivity extends BaseActivity {
    /**
     * Marker entry placed at the end of the picture list so the grid shows an "add photo" tile; it
     * is not a file path and is stripped before any upload.
     */
    private final static String ADD_PIC = "add_pic";
    private ImgAdapter imgAdapter = null;
    public String mPostid = null;
    String forArticleReplyId = "";
    /**
     * Picture list returned by SelectPictureActivity, with ADD_PIC appended when there is room for
     * more.
     */
    ArrayList<String> pictures = null;
    View pictureView = null;
    /**
     * Next page to request; pull-down resets it to 1 and pull-up increments it before checking it
     * against totalPages.
     */
    int pageNo = 1;
    int totalPages = 0;
    /**
     * True for a pull-down reload, false for a pull-up append; MyArticleMyTask.onPostExecute reads
     * it to choose between replacing and appending.
     */
    boolean isRefreshing = true;
    /**
     * Backing list for postAdapter; the item click listener indexes into it, so it must stay in
     * step with what the adapter shows.
     */
    List<MyArticleModel> articles = new ArrayList<>();
    /**
     * Article id sent by MyTaskReplying; set by a row's reply button, so a reply goes to the last
     * row whose button was tapped.
     */
    String forArticleId = null;
    /**
     * True while the emoji panel is hidden, meaning the next tap on the face icon opens it.
     */
    boolean faceShown = true;
    View spareView = null;
    /**
     * Pictures chosen for the next reply; once the picture grid renders it refers to the same list
     * as the grid's adapter, ADD_PIC marker included.
     */
    List<String> selectedPictures;
    @ViewInject(id = R.id.mypost_listview)
    PullToRefreshListView pullRefreshListView;
    ListView listView;
    MyMrticlePostAdaper postAdapter;
    @ViewInject(id = R.id.fm_mypost_emptylinerlayout)
    LinearLayout emptyLayout;
    /**
     * 底部功能栏
     */
    @ViewInject(id = R.id.emoji_face_img)
    ImageView faceImage;
    @ViewInject(id = R.id.emoji_func_lin)
    LinearLayout emojiFuncLayout;
    @ViewInject(id = R.id.emoji_func_lin_pic)
    LinearLayout emojiPicLayout;
    @ViewInject(id = R.id.emoji_pic_img)
    private ImageView picImage;
    @ViewInject(id = R.id.ly_foot_func_vPager)
    private ViewPager funcViewPager;
    @ViewInject(id = R.id.emoji_paste_edittext)
    PasteEditText emojiEditText;
    @ViewInject(id = R.id.emoji_text_send)
    private TextView sendText;
    /**
     * 回复帖子
     */
    @ViewInject(id = R.id.mypost_keyboardbar)
    FrameLayout keyboardBarLayout;
    @ViewInject(id = R.id.mypost_back_img)
    FrameLayout backLayout;
    private ReplyingModel replyingModel;
    private ArticlePostModel articlePostModel;
    private EmojiHelper emojiHelper;
    private List<String> emojiList;
    @ViewInject(id = R.id.fm_mypost_tbar)
    private Toolbar toolbar;
    private MyTaskReplying replyTask;
    /**
     * 帖子列表.
     */
    private MyArticleMyTask articleTask;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_myinfo_post;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        // With no connection the method returns before views are injected, so no listeners are set
        // and no list is loaded.
        if (NetworkState.isConnected(mActivity) == NetState.NET_NO) {
            tip(getString(R.string.no_network));
            return;
        }
        // Injection must come before any use of the @ViewInject fields below, which are null until
        // then.
        ViewInjector.inject(mActivity, this);
        toolbar.setTitle(R.string.ac_myinfo_mytiezi);
        toolbar.setNavigationIcon(R.mipmap.ys_shipin_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyInfoPostActivity.this.finish();
            }
        });
        pictures = new ArrayList<>();
        selectedPictures = new ArrayList<>();
        /**
         * 表情输入
         */
        emojiHelper = new EmojiHelper(mActivity, emojiEditText);
        // Tapping the text box, the face icon or send all go through bottomClickListener, which
        // picks the action by view id.
        funcViewPager.setOnClickListener(bottomClickListener);
        faceImage.setOnClickListener(bottomClickListener);
        emojiEditText.setOnClickListener(bottomClickListener);
        faceImage.setOnClickListener(bottomClickListener);
        sendText.setOnClickListener(bottomClickListener);
        // The picture icon opens the picker directly rather than going through
        // bottomClickListener.
        picImage.setOnClickListener(picAddClickListener);
        emojiEditText.setOnClickListener(bottomClickListener);
        // Only one emoji page of 35 names is built, so the pager holds a single grid.
        emojiList = emojiHelper.getEmojiNames(35);
        List<View> emojiViews = new ArrayList<View>();
        emojiViews.add(emojiHelper.getEmojiGridView(1, emojiList));
        EmojiPagerAdapter emojiAdapter = new EmojiPagerAdapter(emojiViews);
        funcViewPager.setAdapter(emojiAdapter);
        // Starts the list set-up, which also triggers the first load.
        initListView(TabSelection.showAllPosts);
    }

    View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Send needs a signed-in user and non-empty text; pictures alone cannot be sent.
                case R.id.emoji_text_send:
                    UserInfoModel userInfo = ApplicationLoader.getUserInfo();
                    if (userInfo == null) {
                        // Without a user the login screen opens and nothing is sent; the typed
                        // text stays in the box.
                        Intent loginIntent = new Intent(mActivity, MyinfoLoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        ReplyingModel reply = new ReplyingModel();
                        reply.setToken(userInfo.getToken());
                        reply.setSecretKey(userInfo.getSecretKey());
                        // 判断编辑框是否为空
                        if (StringUtils.isEmpty(emojiEditText.getText()
                                .toString())) {
                            tip(getString(R.string.ask_content_null));
                            return;
                        }
                        reply.setContent(emojiEditText.getText()
                                .toString());
                        reply.setForArticleId(mPostid);
                        reply.setForArticleReplyId(forArticleReplyId);
                        // When ADD_PIC is present it is assumed to be the last entry, so only the
                        // first size-1 paths are copied; for example [a, b, ADD_PIC] becomes {a,
                        // b}.
                        if (selectedPictures != null && selectedPictures.size() > 0) {
                            // 获取图片文件

                            if (selectedPictures.contains(ADD_PIC)) {
                                String[] sfs = new String[selectedPictures.size() - 1];
                                for (int i = 0; i < selectedPictures.size() - 1; i++) {
                                    sfs[i] = selectedPictures.get(i);
                                }
                                reply.setImageFile(sfs);
                            } else {
                                reply.setImageFile(selectedPictures.toArray(new String[selectedPictures.size()]));
                            }
                        }
                        // If a previous reply is still uploading, sendReply drops this one and the
                        // text is left in the box.
                        sendReply(reply);
                        // The input is cleared when the server answers. onPostExecute clears it on
                        // success.
                    }
                    break;
                // Tapping the text box hides both the emoji and picture panels and resets
                // faceShown, so the next face tap opens the emoji panel again.
                case R.id.emoji_paste_edittext:
                    emojiFuncLayout.setVisibility(View.GONE);
                    emojiPicLayout.setVisibility(View.GONE);
                    faceShown = true;
                    break;
                case R.id.emoji_pic_img:
                    emojiFuncLayout.setVisibility(View.GONE);
                    emojiPicLayout.setVisibility(View.GONE);
                    faceShown = true;
                    break;
                // Closes the keyboard and hides the picture panel first so the emoji panel does
                // not share the space with them, then toggles the emoji panel and swaps the icon
                // to match.
                case R.id.emoji_face_img:
                    SmileUtils.closeSoftKeyboard(mActivity);
                    emojiPicLayout.setVisibility(View.GONE);
                    if (faceShown) {
                        emojiFuncLayout.setVisibility(View.VISIBLE);
                        Picasso.with(mActivity)
                                .load(R.mipmap.ask_expression_ighted)
                                .into(faceImage);
                        faceShown = false;
                    } else {
                        emojiFuncLayout.setVisibility(View.GONE);
                        Picasso.with(mActivity)
                                .load(R.mipmap.ask_expression)
                                .into(faceImage);
                        faceShown = true;
                    }
                    break;
            }
        }
    };
    /**
     * 帖子列表.
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position counts the header view added in initListView, so valid rows are 1 to
            // articles.size(); the header (0) and the footer (size+1) are ignored.
            if (position < 1 || position > articles.size()) {
                return;
            }
            String statusString = articles.get(position - 1)
                    .getStatus();
            // A missing status and the "INVALID" status both show the same "no post" tip; any
            // other status opens the post by its article id.
            if (!StringUtils.isEmpty(statusString)) {
                if (statusString.equals("INVALID")) {
                    tip(R.string.tip_no_post);
                } else {
                    Intent itemIntent = new Intent(mActivity, AskContextActicity.class);
                    itemIntent.putExtra("forArticleId", articles.get(position - 1)
                            .getForArticleId());
                    startActivity(itemIntent);
                }
            } else {
                tip(R.string.tip_no_post);
            }
        }
    };

    /**
     * 显示用户角色
     *
     * @param ivRole
     * @param role
     */
    private void showRoleIcon(ImageView ivRole, String role) {
        // Maps a role string to a badge bitmap; "GENERAL" and any unlisted role leave the bitmap
        // null, which clears the image.
        Bitmap bm = null;
        // A switch on a String throws on null, so callers must pass a non-null role; the adapter
        // checks for empty before calling.
        switch (role) {
            case "GENERAL":
                bm = null;
                break;
            case "TEACHER":
                bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ac_user_tea);
                break;
            case "MANAGER":
                bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ask_user_inco);
                break;
            case "MODERATOR":
                bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ac_user_vip);
                break;
        }
        ivRole.setImageBitmap(bm);
    }

    /**
     * 发表回复
     */
    private void sendReply(ReplyingModel model) {
        // 发表帖子
        if (!AsyncTaskUtils.isRunning(replyTask)) {
            // A new task is created per send because an AsyncTask instance can run only once.
            replyTask = new MyTaskReplying(model);
            AsyncTaskUtils.execute(replyTask);
        }
    }

    /**
     * Compresses the chosen pictures into temporary files, posts the reply with them, then deletes
     * the temporaries; returns 0 for success and 1 when anything threw.
     */
    class MyTaskReplying extends AsyncTask<Void, Void, Integer> {

        /**
         * Holds the text, credentials and picture paths gathered by the send button.
         */
        ReplyingModel replyingModel = null;
        String[] imagePaths;

        MyTaskReplying(ReplyingModel model) {
            this.replyingModel = model;
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            int result = 0;
            try {
                // A reply without pictures sends an empty path array rather than null.
                if (replyingModel.getImageFile() != null) {
                    String[] imageFiles = replyingModel.getImageFile();
                    imagePaths = new String[imageFiles.length];
                    for (int i = 0; i < imageFiles.length; i++) {
                        // Each picture is decoded and re-encoded at quality 50 into the picture
                        // folder under a name taken from the current time, and the new path
                        // replaces the original in the upload list.
                        Bitmap bm = BitmapFactory.decodeFile(imageFiles[i]);
                        long timeMillis = System.currentTimeMillis();
                        File f = new File(FileUtils.getPicFolder(), timeMillis + ".jpg");
                        NativeUtil.compressBitmap(bm, 50, f.getAbsolutePath(), true);
                        imagePaths[i] = f.getAbsolutePath();
                    }
                } else {
                    imagePaths = new String[0];
                }
                // The article id comes from the activity's forArticleId field, set by the last
                // reply button tapped, while the reply id comes from the model.
                result = ArticleApi.replyArticle(replyingModel.getToken(), replyingModel.getSecretKey(), replyingModel.getContent(),
                        forArticleId, replyingModel.getForArticleReplyId(), imagePaths,
                        "402881864cdae414014cdc1584d10002");
            } catch (Exception ignored) {
                ignored.printStackTrace();
                // Any exception during compression or upload is reported as failure code 1 so
                // onPostExecute shows the failure tip.
                result = 1;
            } finally {
                try {
                    // Only the compressed copies in the picture folder are deleted; the user's
                    // original files are left in place.
                    if (imagePaths.length > 0 && imagePaths != null) {
                        for (int i = 0; i < imagePaths.length; i++) {
                            File f = new File(imagePaths[i]);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            try {
                // Result 0 clears the input, panels and keyboard and shows the input bar; result 1
                // shows a tip; any other code returned by the API changes nothing on screen.
                switch (result) {
                    // 回复成功
                    case 0:
                        if (selectedPictures.size() > 0 && selectedPictures != null) {
                            selectedPictures.clear();
                            pictures.clear();
                        }
                        emojiEditText.setText("");
                        emojiEditText.setHint("");
                        emojiFuncLayout.setVisibility(View.GONE);
                        if (emojiPicLayout.getVisibility() == View.VISIBLE) {
                            emojiPicLayout.setVisibility(View.GONE);
                        }
                        SmileUtils.closeSoftKeyboard(mActivity);
                        backLayout.setVisibility(View.VISIBLE);
                        keyboardBarLayout.setVisibility(View.VISIBLE);
                        break;
                    // 回复失败
                    case 1:
                        // The typed text and chosen pictures stay so the user can retry.
                        tip(getString(R.string.ask_post_failure));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从缓存或服务器获取头像 *
     */
    private void showUserAvatar(String photo, ImageView iconView) {
        // Empty photo paths fall back to the bundled user icon; others are loaded by Picasso from
        // the server, with the path appended to the base address.
        if (StringUtils.isEmpty(photo)) {
            iconView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.user_icon));
        } else {
            Picasso.with(mActivity)
                    .load("http://www.server.example" + photo)
                    .into(iconView);
        }
    }

    /**
     * 获得帖子列表
     */
    final void loadArticles(String token, String secretKey, String foArticleId, int pageNo) {
        // A load requested while another is still running is dropped, so a second pull during
        // loading does nothing; pages are 15 entries.
        if (!AsyncTaskUtils.isRunning(articleTask)) {
            articleTask = new MyArticleMyTask(token, secretKey, foArticleId, pageNo, 15);
            AsyncTaskUtils.execute(articleTask);
        }
    }

    /**
     * 获取回复列表
     */
    class MyArticleMyTask extends AsyncTask<Void, Void, MyArticleModel> {
        /**
         * Request parameters captured at construction so the background thread does not read
         * activity fields that may change meanwhile.
         */
        private String token;
        private String secretKey;
        private String forArticleId;
        private int pageNo;
        private int pageSize;

        MyArticleMyTask(String token, String secretKey, String forArticleId, int pageNo, int pageSize) {
            this.token = token;
            this.secretKey = secretKey;
            this.forArticleId = forArticleId;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        @Override
        protected MyArticleModel doInBackground(Void... params) {
            // Runs off the main thread; may return null, which onPostExecute treats as an empty
            // result.
            return ArticleApi.getMyArticles(token, secretKey, forArticleId, pageNo, pageSize);
        }

        @Override
        protected void onPostExecute(MyArticleModel myArticleModel) {
            super.onPostExecute(myArticleModel);
            try {
                // A null result shows a tip and the empty layout instead of the list.
                if (myArticleModel != null) {
                    List<MyArticleModel> models = myArticleModel.getArticles();
                    // Flag 0 carries a page of entries and flag 6 means there is nothing to show;
                    // any other flag leaves the list as it was but still ends the refresh below.
                    switch (myArticleModel.getFlag()) {
                        case 0:
                            // totalPages is updated only when the response includes page data;
                            // otherwise the previous value still limits pull-up loading.
                            if (myArticleModel.getPage() != null) {
                                totalPages = myArticleModel.getPage().getTotalPage();
                            }
                            // A pull-down refresh builds a new adapter and reattaches it. A
                            // pull-up load appends to articles and to the existing adapter.
                            if (isRefreshing) {
                                articles.clear();
                                articles.addAll(models);
                                postAdapter = new MyMrticlePostAdaper(mActivity, articles);
                                listView.setAdapter(postAdapter);

                                if (listView.getCount() == 0) {
                                    pullRefreshListView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    pullRefreshListView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // 加载更多
                                articles.addAll(models);
                                postAdapter.append(models);
                            }
                            break;
                        // 无内容.
                        case 6:
                            // The list is hidden in favour of the empty layout, whatever entries
                            // were shown before.
                            pullRefreshListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    // The tip text reads "post content is empty".
                    tip("帖子内容为空");
                    pullRefreshListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // Both refresh indicators are ended whatever the result, so the pull header and
                // footer do not stay spinning.
                pullRefreshListView.onPullDownRefreshComplete();
                pullRefreshListView.onPullUpRefreshComplete();
                // 更新刷新时间
                updateRefreshTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回复列表适配器
     */
    class MyMrticlePostAdaper extends BaseListAdapter<MyArticleModel> {


        /**
         * Binds one entry of articles per row; row views come from item_mypost_comment_listview
         * through the base adapter's ViewHolder.
         */
        public MyMrticlePostAdaper(Context context, List<MyArticleModel> items) {
            super(context, items);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_mypost_comment_listview;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            CircularImage useImg = holder.getView(R.id.mypost_comment_useimg);
            // An entry without a photo gets the default icon; otherwise the avatar is loaded from
            // the server by Picasso.
            if (StringUtils.isEmpty(items.get(position)
                    .getPhoto()
                    .toString())) {
                useImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.user_icon));
            } else {
                Picasso.with(mActivity)
                        .load("http://www.server.example" + items.get(position)
                                .getPhoto())
                        .into(useImg);
            }
            String useName = items.get(position)
                    .getNickName();
            TextView userTextView = holder.getView(R.id.mypost_comment_usename);
            userTextView.setText(useName);
            // 显示角色图标
            String role = items.get(position)
                    .getRole();
            ImageView ivRole = holder.getView(R.id.mypost_comment_uselevesimg);
            // Rows with no role hide the badge view; rows with a role pass it to showRoleIcon.
            if (!StringUtils.isEmpty(role)) {
                showRoleIcon(ivRole, role);
            } else {
                ivRole.setVisibility(View.GONE);
            }

            // creDate is shown as month-day and creTime as hour-minute, each in its own text view.
            String dateString = StringUtils.formatTimeString(items.get(position)
                    .getCreDate(), "MM-dd", true);
            TextView creTime = holder.getView(R.id.mypost_comment_replytime);
            creTime.setText(dateString);
            String timeString = StringUtils.formatTimeString(Long.toString(items.get(position)
                    .getCreTime()), "HH:mm", false);
            TextView creDate = holder.getView(R.id.mypost_comment_replydate);
            creDate.setText(timeString);
            String contentString = items.get(position)
                    .getContent();
            Spannable span = SmileUtils.getSmiledText(mActivity, contentString);
            TextView contentText = holder.getView(R.id.mypost_comment_contenttext);
            contentText.setText(span);
            MultiGridView multiGridView = holder.getView(R.id.mypost_comment_gridview);
            String imgpath = items.get(position)
                    .getPictures();
            RelativeLayout refivelyUsenameText = holder.getView(R.id.mypost_comment_reference_layout);
            TextView refivelyatext = holder.getView(R.id.comment_reference_name);
            RelativeLayout usenameText = holder.getView(R.id.comment_reference_uselayout);
            RelativeLayout contentText1 = holder.getView(R.id.comment_reference_contentlayout);
            TextView refivelyContenttext = holder.getView(R.id.comment_reference_content_text);
            String preContent = items.get(position)
                    .getPreContent();
            // Both branches show the reference block the same way; they differ only in text: a
            // reply that quotes earlier content shows "@" plus that content, otherwise the article
            // title is shown.
            if (!StringUtils.isEmpty(preContent)) {
                refivelyUsenameText.setVisibility(View.VISIBLE);
                usenameText.setVisibility(View.GONE);
                contentText1.setVisibility(View.VISIBLE);
                refivelyContenttext.setText("用户" + useName + "@" + getString(R.string.ac_replay_tiebz) + preContent);
            } else {
                refivelyUsenameText.setVisibility(View.VISIBLE);
                usenameText.setVisibility(View.GONE);
                contentText1.setVisibility(View.VISIBLE);
                String arc_name = items.get(position)
                        .getTitle();
                refivelyContenttext.setText("用户" + useName + getString(R.string.ac_replay_bond) + arc_name);
            }
            TextView replyBtn = holder.getView(R.id.mypost_comment_replybtn);
            // The reply button targets this row: it shows the input bar, stores the row's article
            // id and entry id for MyTaskReplying, opens the keyboard and puts "@nickname" in red
            // as the hint.
            replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backLayout.setVisibility(View.VISIBLE);
                    keyboardBarLayout.setVisibility(View.VISIBLE);
                    // These two fields are read later by the send button and MyTaskReplying, so
                    // they keep the last row tapped until another reply button is pressed.
                    forArticleId = items.get(position)
                            .getForArticleId();
                    forArticleReplyId = items.get(position)
                            .getId();
                    SmileUtils.openSoftKeyboard(emojiEditText);
                    String replyName = "@" + items.get(position)
                            .getNickName();
                    int red = getResources().getColor(R.color.ys_red);
                    emojiEditText.setHintTextColor(red);
                    emojiEditText.setHint(replyName);
                }
            });
            return convertView;
        }
    }

    /**
     * 解析图片列表
     */
    private List<Map<String, String>> parseImageList(String imagepath) {
        // Splits a comma-separated list of "small:big" pairs into maps; "a:b,c:d" gives two maps,
        // {small=a, big=b} and {small=c, big=d}. A token with no colon throws
        // ArrayIndexOutOfBoundsException at strings[1].
        StringTokenizer st = new StringTokenizer(imagepath, ",");
        List<Map<String, String>> imageList = new ArrayList<>();
        while (st.hasMoreTokens()) {
            String[] strings = st.nextToken()
                    .split(":");
            Map<String, String> map = new HashMap<>();
            map.put("small", strings[0]);
            map.put("big", strings[1]);
            imageList.add(map);
        }
        return imageList;
    }

    /**
     * 图片resource
     */
    class ImgAdapter extends BaseListAdapter<Map<String, String>> {
        /**
         * Each map must hold a "small" key; only that thumbnail path is loaded, appended to the
         * server address.
         */
        List<Map<String, String>> images;

        private ImgAdapter(Context context, List<Map<String, String>> images) {
            super(context, images);
            this.images = images;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_ask_comment_img_gridview;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            ImageView imageView = holder.getView(R.id.item_ask_comment_img_gv);
            Picasso.with(mActivity)
                    .load("http://www.server.example" + images.get(position)
                            .get("small"))
                    .into(imageView);
            return convertView;
        }
    }

    /***
     * 初始化ListView
     */
    private void initListView(boolean isAlls) {
        // Pull-up is done by scrolling to the end rather than by dragging.
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(true);
        // The inner ListView is where the click listener, headers and adapter go.
        listView = pullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(itemClickListener);
        // 设置下拉刷新监听器
        pullRefreshListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks this load as a full reload so the result replaces the list, and pageNo
                // returns to 1 below.
                isRefreshing = true;
                UserInfoModel userInfo = ApplicationLoader.getUserInfo();
                String token = userInfo.getToken();
                String secretKey = userInfo.getSecretKey();
                if (token == null || secretKey == null || "forArticleId" == null) {
                    tip(getString(R.string.object_null));
                } else {
                    // Resetting hasMoreData undoes the end-of-list state set when pull-up passed
                    // the last page.
                    pageNo = 1;
                    pullRefreshListView.setHasMoreData(true);
                    // No post id: all replies to this user's posts, not those of one post.
                    loadArticles(token, secretKey, null, pageNo);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is incremented before the check, so with totalPages 3 a pull-up from page
                // 3 makes it 4, which ends loading without a request.
                isRefreshing = false;
                pageNo++;
                if (pageNo > totalPages) {
                    pullRefreshListView.setHasMoreData(false);
                    pullRefreshListView.onPullUpRefreshComplete();
                } else {
                    UserInfoModel userInfo = ApplicationLoader.getUserInfo();
                    String token = userInfo.getToken();
                    String secretKey = userInfo.getSecretKey();
                    loadArticles(token, secretKey, null, pageNo);
                }
            }
        });
        // 加载数据
        updateRefreshTime();
        // The first load goes through the same pull-down path, so it starts with isRefreshing true
        // and page 1.
        pullRefreshListView.doPullRefreshing(true, 500);
        // Header and footer views are added before any adapter is set, since postAdapter is
        // attached only when the first page returns.
        View emptyView = mActivity.getLayoutInflater().inflate(R.layout.view, null);
        // The empty view is used as the header and a second copy as the footer. The header is why
        // item clicks subtract one from position.
        listView.addHeaderView(emptyView);
        listView.addFooterView(mActivity.getLayoutInflater().inflate(R.layout.view, null));
    }

    /**
     * 更新刷新时间
     */
    final void updateRefreshTime() {
        // Only the date is shown, so several refreshes on one day show the same label.
        String lastRefreshTime = StringUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        pullRefreshListView.setLastUpdatedLabel(lastRefreshTime);
    }

    /**
     * 清空输入区内容
     */
    final void clearInput() {
        // Resets the input bar the same way a successful send does: pictures, text, hint, both
        // panels and the keyboard.
        if (selectedPictures.size() > 0 && selectedPictures != null) {
            selectedPictures.clear();
            pictures.clear();
        }
        emojiEditText.setText("");
        emojiEditText.setHint("");
        emojiFuncLayout.setVisibility(View.GONE);
        if (emojiPicLayout.getVisibility() == View.VISIBLE) {
            emojiPicLayout.setVisibility(View.GONE);
        }
        SmileUtils.closeSoftKeyboard(mActivity);
    }

    View.OnClickListener picAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The ADD_PIC marker is removed so the picker only sees real paths.
            if (selectedPictures != null && selectedPictures.size() > 0) {
                selectedPictures.remove(ADD_PIC);
            }
            Intent intentSelectPictures = new Intent(mActivity, SelectPictureActivity.class);
            // The list is handed to the picker through a static field, so the picker works on this
            // same list object.
            SelectPictureActivity.selectedPicture = (ArrayList<String>) selectedPictures;
            // Request code 0x01 is not checked in onActivityResult, which acts on any result.
            startActivityForResult(intentSelectPictures, 0x01);
            // The old preview grid is removed here; onActivityResult either adds a new one or puts
            // this one back.
            if (pictureView != null) {
                emojiPicLayout.removeView(pictureView);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned list replaces pictures and a new preview grid is built from
        // it.
        if (resultCode == RESULT_OK) {
            pictures = data.getStringArrayListExtra("intent_selected_picture");
            if (pictures != null && pictures.size() > 0) {
                emojiFuncLayout.setVisibility(View.GONE);
                pictureView = View.inflate(mActivity, R.layout.ac_askcontent_postpic, null);
                MultiGridView multiGridView = (MultiGridView) pictureView.findViewById(R.id.postpic_gridview);
                // The "add" tile is appended only when eight or fewer pictures were chosen, so the
                // grid shows at most nine entries: eight pictures plus the tile, or nine pictures
                // without it.
                if (pictures.size() <= 8) {
                    pictures.add(ADD_PIC);
                }
                // Rendering this adapter assigns its list to selectedPictures, so the send button
                // then reads the returned pictures.
                AskPostChooseAdapter acsImgAdapter = new AskPostChooseAdapter(mActivity, pictures);
                multiGridView.setAdapter(acsImgAdapter);
                emojiPicLayout.setVisibility(View.VISIBLE);
                emojiPicLayout.addView(pictureView);
            }
        } else if (pictureView != null && selectedPictures != null && selectedPictures.size() > 0) {
            // On cancel the ADD_PIC marker removed before the picker opened is put back, unless
            // the list is already at nine, and the old grid is shown again.
            if (selectedPictures.size() <= 8 && !selectedPictures.contains(ADD_PIC)) {
                selectedPictures.add(ADD_PIC);
            }
            emojiPicLayout.addView(pictureView);
        }
    }

    /**
     * 添加修改图片
     */
    class AskPostChooseAdapter extends BaseListAdapter<String> {
        /**
         * Shows each chosen picture with a cancel icon, and the ADD_PIC entry as an "add photo"
         * tile that reopens the picker.
         */
        String lastPicture = null;

        AskPostChooseAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_askpicture_mainlayout;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewHolder holder) {
            ImageView acPicImg = holder.getView(R.id.ask_pic_img);
            ImageView acPicCancel = holder.getView(R.id.ask_pic_chooseimg);
            // The cancel icon is reset on every bind because row views are reused; the ADD_PIC row
            // hides it again below.
            acPicCancel.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ask_cancel));
            acPicCancel.setVisibility(View.VISIBLE);
            if (items.get(position)
                    .equals(ADD_PIC)) {
                acPicCancel.setVisibility(View.GONE);
                Picasso.with(mActivity)
                        .load(R.mipmap.ask_add_photo)
                        .placeholder(R.mipmap.pic_longing)
                        .into(acPicImg);
                // The "add" tile reuses picAddClickListener, so it behaves exactly like the
                // picture icon in the bottom bar.
                acPicImg.setOnClickListener(picAddClickListener);
            } else {
                // Real entries are local file paths, loaded as file URIs and resized to 300 by 300
                // for the grid.
                Picasso.with(mActivity)
                        .load("file://" + items.get(position))
                        .resize(300, 300)
                        .into(acPicImg);
            }
            // Keeps selectedPictures pointing at this adapter's list, so removals here are what
            // the send button uploads.
            selectedPictures = items;
            acPicCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a picture is removed the marker is restored if it was missing, which
                    // happens when nine pictures had filled the grid.
                    remove(position);
                    if (!items.contains(ADD_PIC)) {
                        items.add(ADD_PIC);
                        notifyDataSetChanged();
                        selectedPictures = items;
                    } else {
                        notifyDataSetChanged();
                        selectedPictures = items;
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from EventBus during teardown.
        EventBus.getDefault().unregister(this);
        if (selectedPictures != null && selectedPictures.size() > 0) {
            selectedPictures.clear();
            pictures.clear();
        }
        // Pending loads and uploads are cancelled so their onPostExecute does not touch views of a
        // destroyed activity.
        AsyncTaskUtils.cancel(articleTask);
        AsyncTaskUtils.cancel(replyTask);
        // Resets the shared tab flag passed to initListView, so the next launch starts with it
        // false unless another screen sets it again.
        TabSelection.showAllPosts = false;
    }
}
