/*
 * Runs a course chapter screen: a small video player that can switch to full-screen landscape, the
 * chapter introduction and a paged comment list with a box for posting, plus a video download
 * button. initViews injects the views, hands the player widgets to VideoPalyUtils and wires the
 * listeners, then initHeaderView sets up the pull list and starts a refresh; the pull-down path
 * calls loadChapter. MyTaskCourseChapter fills the video URL, mediaInfo, the header text and a new
 * comment adapter. Pull-up pages through MyTaskCourseMsgChapter, which appends to that adapter,
 * and a successful MyTaskMessage reloads the chapter from page one. pageIndex, totalPages,
 * mediaInfo and netState are shared between the listeners and the three tasks, and each task kind
 * is started only when its previous instance is not running.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.config.DomainConstante;
import cn.vallador.bon.download.DownloadHelper;
import cn.vallador.bon.download.MediaInfo;
import cn.vallador.bon.model.CourseChapterModel;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.ui.pullrefresh.OnPullRefreshListener;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshBase;
import cn.vallador.bon.ui.pullrefresh.PullToRefreshListView;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.SmileUtils;
import cn.vallador.bon.utils.VideoPalyUtils;
import cn.vallador.bon.view.CircularImage;

import com.baidu.cyberplayer.core.BVideoView;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.ScreenUtils;
import net.brivolio.base.util.StringUtils;
import net.brivolio.net.download.manager.DownloadManager;

public class IeltsInfoVideoActivity extends BaseTitleActivity {

    private static final String TAG = IeltsInfoVideoActivity.class.getSimpleName();

    /***********************************************竖屏播放***********************************************/
    @ViewInject(R.id.ac_video_small_seekbar)
    private SeekBar seekBar;//播放进度条
    @ViewInject(R.id.ac_video_small_currenttime)
    private TextView currentTimeText;//当前位置时间
    @ViewInject(R.id.ac_video_small_durationtime)
    private TextView durationText;//总长度时间
    @ViewInject(R.id.controller_small_relat)
    private RelativeLayout controllerLayout;//控制栏
    @ViewInject(R.id.ac_video_small_top_img)
    private ImageView topImage;
    @ViewInject(R.id.gesture_progress_layout)
    private RelativeLayout progressLayout;//滑动视频手势播放进度
    @ViewInject(R.id.geture_tv_progress_time)//当前时间/总时间
    private TextView progressTimeText;
    @ViewInject(R.id.gesture_iv_progress)
    private ImageView progressImage;
    @ViewInject(R.id.gesture_volume_layout)
    private RelativeLayout volumeLayout;//滑动视频手势调节声音
    @ViewInject(R.id.gesture_paly_layout)
    private RelativeLayout playLayout;//滑动视频手势播放 只有图片
    @ViewInject(R.id.gesture_paly_background)
    ImageView playbackImage;//滑动播放的背景图片
    @ViewInject(R.id.gesture_paly)
    private ImageView playImageTwo;//滑动播放的播放按钮
    @ViewInject(R.id.geture_tv_volume_percentage)//音量百分比
    private TextView volumePercentText;
    @ViewInject(R.id.gesture_iv_player_volume)
    private ImageView volumeImage;
/***********************************************竖屏播放***********************************************/

    @ViewInject(R.id.earningvideo_top_titleretrela_rimg)
    private ImageView rightImage;//下载

    /**
     * Receives every player widget in initViews and then handles the touch gestures, the
     * pause/resume forwarding and the initial layout of the video.
     */
    VideoPalyUtils videoUtils;
    /**
     * Overwritten from the current Configuration just before each use, so it holds
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2) as of the last click or
     * back press.
     */
    int orientation;//屏幕方向 竖屏-1；横屏-2
    /**
     * Portrait height of the video area, read from its layout params before any rotation;
     * landscape replaces those params with MATCH_PARENT, so this saved value is what brings the
     * small size back.
     */
    private int videoHeight;

    @ViewInject(R.id.inc_video)
    private RelativeLayout videoLayout;//整个视频布局
    @ViewInject(R.id.earningvideo_btm_rela)
    private FrameLayout bottomLayout;
    @ViewInject(R.id.earningvideo_btm_relaone)
    private FrameLayout bottomLayoutOne;
    @ViewInject(R.id.earningvideo_btm_rela_editext)
    EditText commentEditText;
    @ViewInject(R.id.earningvideo_btm_rela_text)
    private TextView sendButton;

    @ViewInject(R.id.earningvideo_top_titleretrela_ltext)
    TextView titleLeftText;//标题
    /**
     * Lives in the inflated header view rather than the activity layout, so it is looked up in
     * initHeaderView instead of being injected.
     */
    TextView contentText;//内容
    /**
     * Rebuilt on every successful chapter load and appended to by the comment page task; it stays
     * null until the first chapter load succeeds.
     */
    MsgListViewAdapter msgAdapter;//评论

    String videoUrl;//视频
    String chapterId;//视频ID
    /**
     * Filled by the chapter task with title, URL and other values; the download button and the
     * dialog read it.
     */
    MediaInfo mediaInfo;
    DownloadManager  dMgr2;

    @ViewInject(R.id.earningvideo_prc_listview)
    PullToRefreshListView pullListView;
    ListView listView;
    private View headerView;

    /**
     * Set at start and again on each download click; the dialog's confirm handler reads this
     * stored value without checking the network again.
     */
    NetworkState.NetState netState;

    /**
     * Page numbers start at 1. A pull-down or a successful post resets this to 1, a pull-up adds
     * one and a failed page load takes one back.
     */
    int pageIndex = 1;
    /**
     * Comes from the chapter result. Before any chapter load it is 0, so a first pull-up makes
     * pageIndex 2, which is greater than 0, and the list is marked as having no more data.
     */
    int totalPages = 0;
    boolean isRefreshing = true;

    private int screenWidth;
    private int screenHeight;//高

    private MyTaskCourseChapter chapterTask;
    private MyTaskCourseMsgChapter messageTask;
    private MyTaskMessage postTask;//发送消息

    @Override
    protected int getLayoutId() {
        return R.layout.ac_ielts_learningvideo;
    }

    @Override
    protected void initViews() {
        // With no network only a tip is shown; setup carries on and the loads run anyway.
        netState = NetworkState.isConnected(context);
        if (netState == NetworkState.NetState.NET_NO) {
            tip(getString(R.string.no_network));
        }
        // Must run before any @ViewInject field is touched, including videoView and zoomButton,
        // which are declared further down but filled by this same call.
        ViewInjector.inject(context, this);
        this.screenWidth = ScreenUtils.getScreenWidth(context);//竖屏宽
        this.screenHeight = ScreenUtils.getScreenHeight(context);//竖屏高
        // Inflated without a parent; initHeaderView adds it to the list as a header.
        this.headerView = View.inflate(context, R.layout.ac_ielts_learningmsg, null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕一直亮着，
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The chapter id from the launching intent is passed to every load and to the post task.
        this.chapterId = getIntent().getStringExtra("chapterId");
        dMgr2 = DownloadManager.getInstance(context);
        //横竖屏切换
        topImage.setOnClickListener(fullscreenClickListener);
        // Captured here while the screen is still in its first layout, before
        // onConfigurationChanged can replace the params.
        videoHeight = videoLayout.getLayoutParams().height;

        videoUtils = new VideoPalyUtils(context, screenHeight, screenWidth);//视频播放
        videoUtils.setmController(controllerLayout);//控制栏
        videoUtils.setmBbvideoview(videoView);
        videoUtils.setmSeekbar(seekBar);
        videoUtils.setmDuration(durationText);
        videoUtils.setmCurrpostion(currentTimeText);
        videoUtils.setmPlayback(playbackImage);
        videoUtils.setmPalylayout(playLayout);
        videoUtils.setmProgresslayout(progressLayout);
        videoUtils.setmProgresstime(progressTimeText);
        videoUtils.setmProgress(progressImage);
        videoUtils.setmVolumelayout(volumeLayout);
        videoUtils.setmVolumepercentage(volumePercentText);
        videoUtils.setmVolumeimg(volumeImage);
        videoUtils.setmPlaybtn(playButton);
        videoUtils.setmPlayimgtwo(playImageTwo);

        zoomButton.setVisibility(View.VISIBLE);
        zoomButton.setOnClickListener(zoomClickListener);

        mediaInfo = new MediaInfo();

        rightImage.setOnClickListener(downloadClickListener);

        // Touch events on the video area go to the gesture handling in VideoPalyUtils; if it
        // throws, the error is dropped and the event is reported as not consumed.
        videoLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                boolean shouldTrigger = false;
                try {
                    shouldTrigger = videoUtils.onTouchEvent(arg1);//触摸视频手势
                } catch (Exception e) {
                }
                return shouldTrigger;
            }
        });

        // Must come last: it needs the injected pull list and send button and the header inflated
        // above.
        initHeaderView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the comment UI and gives the video its saved height again; landscape
        // hides everything under the video and lets it fill the screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // 非全屏显示时，显示出状态栏，清除全屏显示的模式
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayoutOne.setVisibility(View.VISIBLE);
                pullListView.setVisibility(View.VISIBLE);
               // Example: if the layout declared the video area 600 px high, videoHeight is 600
               // and portrait restores exactly that height at full width.
               RelativeLayout.LayoutParams params=new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                videoLayout.setLayoutParams(params);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // 全屏显示时，去掉状态栏
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                bottomLayout.setVisibility(View.GONE);
                bottomLayoutOne.setVisibility(View.GONE);
                pullListView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params2=new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoLayout.setLayoutParams(params2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all three loaders that this screen owns, so none of them delivers a result to the
        // views of a finished activity.
        AsyncTaskUtils.cancel(chapterTask);
        AsyncTaskUtils.cancel(messageTask);
        AsyncTaskUtils.cancel(postTask);
        // Clears the shared login flag every time this screen is destroyed.
        DomainConstante.isLogin = false;
    }

    /*********************************************音量设置*********************************************/
    /**
     * USE STREAM_MUSIC OF AUDIOMANAGER TO CONTROL THE VOLUME.
     */
    private AudioManager audioManager = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream with the system volume UI shown and are consumed
        // here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 音量增
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量减
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:// 退出
                // Orientation is read again at the moment of the press. Landscape only asks for
                // portrait and the screen stays open; any other orientation closes the screen.
                orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Leaving full screen asks for portrait; onConfigurationChanged then restores
                    // the small layout.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            default:
                break;
        }
        return true;
    }
    /*********************************************音量设置*********************************************/

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle through VideoPalyUtils; onResume does the same
        // in the other direction.
        videoUtils.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoUtils.onResume();
    }

    /***********************************************竖屏播放*****************************************************/
    @ViewInject(R.id.video_view_small)
    private BVideoView videoView = null;

    @ViewInject(R.id.ac_video_small_paly)
    private ImageView playButton;//播放按钮

    private int savedState = 0;
    /**
     * Set by the chapter task and passed to the player: the full URL string when it has a scheme,
     * otherwise only its path.
     */
    String localPath = null;

    /***********************************************竖屏播放****************************************************/

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty text gets a tip and is not sent. Sending needs stored user info; without it
            // the user is told and the login screen is opened.
            String content = commentEditText.getText().toString();
            if (StringUtils.isEmpty(content)) {
                tip(getString(R.string.ietls_video_messagecontent_null));
            } else {
                UserInfoModel userInfoModels = ApplicationLoader.getUserInfo();
                if (userInfoModels != null) {
                    String userToken = userInfoModels.getToken();
                    String secretKey = userInfoModels.getSecretKey();
                    // The token and secret key from the stored user info go with the text to the
                    // post task.
                    postMessage(chapterId, userToken, secretKey, content);
                    SmileUtils.closeSoftKeyboard(context);
                    // The comment list is reloaded from the first page once the post task reports
                    // success.
                } else {
                    tip(getString(R.string.myinfo_courser_subject));
                    Intent intent = new Intent(context, MyinfoLoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    private void loadCourseMessages(String chapterId, int pageIndex) {
        // A request made while a comment page is still loading is ignored rather than queued.
        if (!AsyncTaskUtils.isRunning(messageTask)) {
            this.messageTask = new MyTaskCourseMsgChapter(chapterId, pageIndex);
            AsyncTaskUtils.execute(messageTask);
        }
    }

    final void postMessage(String chapterId, String userToken, String secretKey, String content) {
        // Same guard for posting: a second send while a post is in flight is ignored.
        if (!AsyncTaskUtils.isRunning(postTask)) {
            this.postTask = new MyTaskMessage(chapterId, userToken, secretKey, content);
            AsyncTaskUtils.execute(postTask);
        }
    }


    /**
     * 获取文章详情异步加载
     */
    class MyTaskCourseChapter extends AsyncTask<Void, CourseChapterModel, CourseChapterModel> {
        String chapterId = null;

        MyTaskCourseChapter(String chapterId) {
            this.chapterId = chapterId;
        }

        protected CourseChapterModel doInBackground(Void... params) {
            CourseChapterModel model = new CourseChapterModel();
            // Always asks for the first page of 20 comments together with the chapter details, so
            // every chapter load restarts the comment list from the top.
            model = ArticleApi.getCourseChapter(chapterId, "N", 1, 20);
            return model;
        }

        protected void onPostExecute(CourseChapterModel result) {
            super.onPostExecute(result);
            // A null result is treated as a failed load: only the pull-down indicator is finished
            // and the old content stays.
            if (result != null) {
                // The video path from the response is prefixed with the fixed host used throughout
                // this class.
                videoUrl = "http://www.videocourse.example" + result.getClassDetaile().getVideoPath();
                mediaInfo.setTitle(result.getClassDetaile().getTitle());
                mediaInfo.setTotal(2);
                mediaInfo.setUrl(videoUrl);
                mediaInfo.setLength(result.getClassDetaile().getSequenceId());

                String videoTitle = result.getClassDetaile().getTitle();
                String videoContent = result.getClassDetaile().getIntroduction();
                String videoImage = result.getClassDetaile().getImgPath();

                // videoUrl always starts with that fixed host prefix, so the parsed Uri has a
                // scheme and localPath gets the whole URL; the path-only branch applies only to
                // strings without a scheme.
                Uri uri = Uri.parse(videoUrl);
                if (uri != null) {
                    if (uri.getScheme() != null) {
                        localPath = uri.toString();   //网络播放，返回根路径
                    } else {
                        localPath = uri.getPath();   //本地播放，返回文件路径
                    }
                }
                videoUtils.initLayout(localPath, false);
                titleLeftText.setText(videoTitle);
                // The introduction is rendered as HTML markup, not shown as raw text.
                contentText.setText(Html.fromHtml(videoContent));
                Picasso.with(context).load("http://www.videocourse.example" + videoImage).into(playbackImage);//videoView背景图
                // Sets the limit that onPullUpToRefresh checks before asking for another page.
                totalPages = result.getTotalPage();
                // A new adapter replaces the old one, which drops any pages appended before; the
                // list then holds only the first page.
                msgAdapter = new MsgListViewAdapter(context, result.getComment());
                listView.setAdapter(msgAdapter);
                // Both indicators are finished because this load can start from a pull-down, from
                // the first refresh or after a post.
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                refreshDate();
            } else {
                pullListView.onPullDownRefreshComplete();
            }
        }
    }

    /**
     * 获取留言异步加载
     */
    class MyTaskCourseMsgChapter extends AsyncTask<Void, Void, CourseCommentModel> {
        String chapterId = null;
        int page = 0;

        MyTaskCourseMsgChapter(String chapterId, int page) {
            this.chapterId = chapterId;
            this.page = page;
        }

        protected CourseCommentModel doInBackground(Void... params) {
            CourseCommentModel model = ArticleApi.getCourseComments(chapterId, page, 20);
            return model;
        }

        protected void onPostExecute(CourseCommentModel result) {
            super.onPostExecute(result);
            if (result != null) {
                // The new page goes after the rows already shown; for example, page 2 with 20
                // comments follows the first 20 and makes 40 rows.
                msgAdapter.addItem(result.getComment());
                msgAdapter.notifyDataSetChanged();
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                refreshDate();
            } else {
                // Undoes the increment from the pull-up: if page 3 fails, pageIndex goes back to
                // 2, so the next pull-up asks for page 3 again.
                pageIndex -= 1;
                pullListView.onPullUpRefreshComplete();
            }
        }
    }

    /**
     * 发送文章评论异步加载
     */
    class MyTaskMessage extends AsyncTask<Void, Void, Integer> {
        String chapterId = null;
        String userToken = null;
        String secretKey = null;
        String content = null;
        MyTaskMessage(String chapterId, String userToken, String secretKey, String content) {
            this.chapterId = chapterId;
            this.userToken = userToken;
            this.secretKey = secretKey;
            this.content = content;
        }

        protected Integer doInBackground(Void... params) {
            Integer result = ArticleApi.postComment(userToken, secretKey,content, chapterId);
            return result;
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 0 means posted and 1 means failed; any other code shows nothing.
            switch (result) {
                case 0:
                    tip(getString(R.string.ask_post_successful));
                    commentEditText.setText("");
                    SmileUtils.closeSoftKeyboard(context);
                    // After a post, the same reset as a pull-down is done: page 1, more data
                    // allowed and a chapter reload that rebuilds the comment list.
                    isRefreshing = true;
                    pageIndex = 1;
                    pullListView.setHasMoreData(true);
                    loadChapter(chapterId);
                    break;
                case 1:
                    tip(getString(R.string.ask_post_failure));
                    break;
            }
        }
    }

    private boolean isFirstLoad = true;

    private void initPullRefresh(boolean isLogin) {
        // These two switches set where loading more comes from: list scrolling rather than a pull
        // gesture.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        // listView is first assigned here; initHeaderView uses it right after this method returns.
        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing = true;
                pageIndex = 1;
                pullListView.setHasMoreData(true);
                loadChapter(chapterId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing = false;
                pageIndex++;
                // Example with totalPages 3: pull-ups ask for pages 2 and 3, then pageIndex
                // becomes 4, which is greater than 3, so no request is made and the list is marked
                // as having no more data; pageIndex stays at 4 until the next reset.
                if (pageIndex > totalPages) {
                    pullListView.setHasMoreData(false);
                    pullListView.onPullUpRefreshComplete();
                } else {
                    loadCourseMessages(chapterId, pageIndex);
                }
            }
        });
        refreshDate();
        // Starts the first refresh on its own, with 500 passed as the delay argument, so the
        // chapter loads without a user gesture.
        pullListView.doPullRefreshing(true, 500);
    }

    private void loadChapter(String chapterId) {
        if (!AsyncTaskUtils.isRunning(chapterTask)) {
            this.chapterTask = new MyTaskCourseChapter(chapterId);
            AsyncTaskUtils.execute(chapterTask);
        }
    }

    private void initHeaderView() {
        contentText = (TextView) headerView.findViewById(R.id.earningvideo_top_contentrela_text);
        // Must run before the header calls below because it assigns listView.
        initPullRefresh(DomainConstante.isLogin);
        // The header goes in before any adapter is set; the adapter is set only when the chapter
        // loads.
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        sendButton.setOnClickListener(sendClickListener);
    }

    /**
     * 刷新时间
     */
    final void refreshDate() {
        // Only the date is shown, so every refresh made on the same day shows the same label.
        String refreshDate = StringUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        pullListView.setLastUpdatedLabel(refreshDate);
    }



    /************************************以上是评论**********************************/

    /***********************************************竖屏播放界面****************************************************/

    /**
     * 横竖屏
     */
    View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon is switched and a new orientation is requested; the layout itself is
            // changed in onConfigurationChanged.
            orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                zoomButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ys_shipin_allscreen));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                zoomButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ys_shipin_smallscreen));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };
    @ViewInject(R.id.ac_video_small_zoom)
    ImageView zoomButton;//横竖屏

    /**
     * 返回：横屏时切回竖屏，否则关闭页面
     */
    View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same rule as the back key: landscape goes back to portrait, otherwise the screen
            // closes.
            orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        }
    };

    class MsgListViewAdapter extends BaseListAdapter<CourseCommentModel> {

        MsgListViewAdapter(Context context, List<CourseCommentModel> data) {
            super(context, data);
        }

        public void addItem(List<CourseCommentModel> newItem) {
            // Rows are appended in the given order; an empty list changes nothing.
            for (int i = 0; i < newItem.size(); i++) {
                dataList.add(newItem.get(i));
            }
        }

        @Override
        public int getItemResource() {
            return R.layout.item_ielts_messageboard_test;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            View pointView = holder.getView(R.id.item_message_relat_view);
            // Position counts only comment rows, not the list header, so the first comment hides
            // this view and every later row shows it.
            if (position == 0) {
                pointView.setVisibility(View.GONE);
            } else {
                pointView.setVisibility(View.VISIBLE);
            }
            CircularImage useIcon = (CircularImage) holder.getView(R.id.item_message_userimg);
            // An empty icon path falls back to the bundled user icon; otherwise Picasso loads it
            // from the fixed host prefix plus the path.
            String iconStr = dataList.get(position).getIcon().toString();
            if (StringUtils.isEmpty(iconStr)) {
                useIcon.setImageBitmap(BitmapFactory.decodeResource(IeltsInfoVideoActivity.this.getResources(), R.mipmap.user_icon));
            } else {
                Picasso.with(IeltsInfoVideoActivity.this.context).load("http://www.videocourse.example" + iconStr)
                        .into(useIcon);
            }
            TextView nameText = (TextView) holder.getView(R.id.item_message_username);
            nameText.setText(dataList.get(position).getMemberNickName());
            TextView dateText = (TextView) holder.getView(R.id.item_message_textdate);
            TextView timeText = (TextView) holder.getView(R.id.item_message_texttime);
            // Each row shows the creation date as month-day and the creation time as hour:minute.
            String date = StringUtils.formatDate(dataList.get(position).getCreDate(), "MM-dd", true);
            String time = StringUtils.formatDate(dataList.get(position).getCreTime(), "HH:mm", false);
            dateText.setText(date);
            timeText.setText(time);
            TextView contentText = (TextView) holder.getView(R.id.item_message_textcontent);
            contentText.setText(dataList.get(position).getContent());
            return convertView;
        }
    }

    /**
     * 根据下载状态继续、恢复或新建下载任务
     */
    final void downloadVideo() {
        // The checks run in order, and each one applies only when the ones before it fail:
        // finished gives only a tip, in progress updates the running download, a known task is
        // resumed, and anything else starts a new download.
        if (mediaInfo != null) {
            if (DownloadHelper.isDownloaded(mediaInfo, dMgr2)) {//检查是否下载完了
                tip(getString(R.string.download_complete_tip));
            } else if (DownloadHelper.isDownloading(mediaInfo, dMgr2)) {//检查并是否在下载中
                DownloadHelper.updateDownload(mediaInfo, dMgr2);
                tip(getString(R.string.download_tip, mediaInfo.getTitle()));
            } else if (dMgr2.findTask(mediaInfo.getDownloadUrl(), mediaInfo.getSavePath()) != null) {
                DownloadHelper.resumeDownload(mediaInfo, dMgr2);
                tip(getString(R.string.download_tip, mediaInfo.getTitle()));
            } else {
                DownloadHelper.startDownload(mediaInfo, dMgr2);
                tip(getString(R.string.download_tip, mediaInfo.getTitle()));
            }
        }
    }

    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // On Wi-Fi the download starts at once through startDownload, without the state
                // checks in downloadVideo; on any other connection the user is asked first, and
                // with no connection only a tip is shown.
                if (NetworkState.isNetworkConnected(context)) {//判断网络是有已连接
                     netState = NetworkState.isConnected(context);
                    if (netState == NetworkState.NetState.NET_WIFI) {
                        ActivityHelper.getInstance(context).init();
                        DownloadHelper.startDownload(mediaInfo, dMgr2);
                        tip(getString(R.string.download_tip, mediaInfo.getTitle()));
                    } else {
                        // The clicked view is passed so the dialog's confirm handler can tell
                        // which button opened it.
                        showAlertDialog(v, getString(R.string.nnew_network4G));
                    }
                } else {
                    tip(getString(R.string.no_network));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 4g网络下载视频提示
     */
    public void showAlertDialog(final View v, String message) {
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setMessage(message);
            builder.setTitle(getString(R.string.alertdialog_prompt));
            // The positive slot carries the cancel label and only closes the dialog; confirming is
            // in the negative slot.
            builder.setPositiveButton(getString(R.string.alertdialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.alertdialog_determine),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the download button's id is handled; a dialog opened from any
                            // other view does nothing on confirm and stays open.
                            switch (v.getId()) {
                                case R.id.earningvideo_top_titleretrela_rimg:
                                    dialog.dismiss();
                                    // Uses the network state stored when the download button was
                                    // clicked, then runs the state-based flow in downloadVideo.
                                    if (netState != NetworkState.NetState.NET_NO) {
                                        ActivityHelper.getInstance(context).init();
                                        downloadVideo();
                                    } else {
                                        tip(getString(R.string.no_network));
                                    }
                                    break;
                            }
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
