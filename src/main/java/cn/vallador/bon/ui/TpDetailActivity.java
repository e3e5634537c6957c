/*
 * Shows one talk: a list header with its audio player, author, text and praise count, above a
 * paged, pull-to-refresh list of comments that also accepts new ones. initViews wires everything
 * in a fixed order, and the $ helper classes act directly on this class's package-private fields.
 * Audio plays from a local fileId.mp3, or is first downloaded through OkHttpUtil with
 * downloadCallback. Download progress comes back on the main thread in onEventMainThread, which
 * starts playback at 100 percent. Leaving by the back key, the toolbar or the to-pic button stops
 * playback and clears keepPlaying, and onDestroy unregisters everything, cancels the async tasks
 * and drops the handler.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineImpl;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkDialog;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.ShareTalkOneselfDialog;
import cn.vallador.bon.view.CircularImage;
import cn.vallador.bon.view.DonutProgress;
import cn.vallador.bon.view.MyTextView;

import com.squareup.okhttp.Callback;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StorageChecker;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class TpDetailActivity extends BaseTitleTwoActivity implements View.OnClickListener {
    TextView timeText;
    TextView praiseText;
    TextView commentCountText;
    TextView emptyCommentText;
    public static IWXAPI mWXapi;
    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
     */
    private TpDetailActivity$HomeKeyReceiver homeKeyReceiver;
    /**
     * Set to this at the end of initViews; restoreLayoutByTD does nothing while it is null.
     */
    public static TpDetailActivity TPDETAILACTIVITY = null;
    @BindId(R.id.detail_toolbar)
    private Toolbar toolbar;
    @BindId(R.id.detail_share)
    private ImageView shareButton;
    @BindId(R.id.to_pic_button)
    private TextView toPicButton;
    @BindId(R.id.container)
    View contentView;
    @BindId(R.id.swipeRefreshLayout)
    RefreshLayout refreshLayout;
    @BindId(R.id.listView)
    ListView listView;
    @BindId(R.id.comment_input)
    EditText commentInput;
    @BindId(R.id.send_comment)
    private TextView sendCommentButton;
    /**
     * sendComment inserts each new comment at position 0 before the server call runs.
     */
    TpDetailActivity$ToPicCommentAdapter commentAdapter;
    /**
     * 播放器部分参数
     */
    ImageView playButton;
    /**
     * Download progress ring; it is hidden when the track starts, when a download fails and when
     * progress reaches 100.
     */
    DonutProgress progressView;
    SeekBar seekBar;
    /**
     * 列表头部内容参数
     */
    private TextView nameText;
    private TextView partText;
    private TextView introText;
    private CircularImage avatarImage;
    private TextView nickNameText;
    private TextView dateText;
    private MyTextView contentText;
    private TextView durationText;
    private View headerView;
    /**
     * 异步任务
     */
    TpDetailActivity$DetailedTask detailedTask;
    private TpDetailActivity$SendTalkTask sendTalkTask;
    /**
     * Send tasks that were still running when a newer one started, kept so onDestroy can cancel
     * them too; entries are never removed.
     */
    private final List<TpDetailActivity$SendTalkTask> earlierSendTasks = new ArrayList<>();
    private TpDetailActivity$ThumbClickTask thumbClickTask;
    /**
     * 分页变量
     */
    int pageIndex = 1;
    int pageCount = 0;
    /**
     * Set true by pull-to-refresh and false by load-more.
     */
    boolean refreshing = true;
    /**
     * 服务器端获取数据
     */
    TalkAttModel talk = null;
    List<TalkAttModel> talks = new ArrayList<>();
    List<CourseCommentModel> comments = new ArrayList<>();
    /**
     * Read from the intent in initToolbar; it is also the key under which the liked state is
     * stored.
     */
    String talkId = null;
    private String courseId = null;
    /**
     * Taken from the intent (0 if absent) and shown as the header date.
     */
    private long timestamp = 0L;
    private UserInfoModel userInfo = null;
    /**
     * 赞和评论数量
     */
    int praiseCount = 0;
    /**
     * Incremented locally for each sent comment so the header count changes without a reload.
     */
    int commentCount = 0;
    Handler handler = new Handler();
    /**
     * Redownload runnable built by playOrDownload when a local file exists; it is posted only when
     * the stored size differs or the file is too small.
     */
    private Runnable pendingTask = null;
    private Runnable reloadTask = new TpDetailActivity$ReloadRunnable(this);
    Runnable retryTask = new TpDetailActivity$ShowRetryRunnable(this);

    /**
     * Set by updatePraiseState from the stored state; when true, a praise click only shows a tip.
     */
    boolean liked = false;
    private long lastClickTime = 0L;
    private ShareTalkOneselfDialog.Builder shareDialogBuilder;
    /**
     * Set to 0 by reset, download failure, refresh and load-more, and to 2 when a track stops.
     */
    int playState = 0;
    /**
     * Names the downloaded file as fileId.mp3, keys its stored size, and filters progress events
     * in onEventMainThread.
     */
    String fileId = null;
    String downloadedSize = null;
    private String remoteSize = null;

    /**
     * One instance shared by the Wi-Fi download path and the mobile-data dialog.
     */
    Callback downloadCallback = new TpDetailActivity$DownloadCallback(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new TpDetailActivity$SeekBarListener(this);
    private PlayerCallback playerListener = new TpDetailActivity$PlayerListener(this);
    /**
     * Created in initViews; onKeyDown, onDestroy and the listeners use it without a null check.
     */
    PlayerEngineImpl player = null;
    /**
     * Starts true; every exit path sets it false, so playLocalFile ignores a download that
     * completes after leaving.
     */
    boolean keepPlaying = true;
    private String localPath = null;

    /**
     * Static bridges that let the helper classes reach the private task starters.
     */
    static void callStartThumbTask(TpDetailActivity activity, String talkId) {
        activity.startThumbTask(talkId);
    }

    static void callStartDetailTask(TpDetailActivity activity, String talkId, int pageIndex) {
        activity.startDetailTask(talkId, pageIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tongue_paty_detail_activity;
    }

    @Override
    protected void initViews() {
        // Needed for onEventMainThread to receive download progress; balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Runs before any @BindId field (toolbar, listView, seek listeners' targets) is touched
        // below.
        ViewInject.inject(currentActivity, this);
        // Must exist before initListeners attaches playerListener to it.
        player = new PlayerEngineImpl();
        mWXapi = WXAPIFactory.createWXAPI(currentActivity, "YOUR_WECHAT_APP_ID", false);// 注册到微信
        // initToolbar reads talkId from the intent, so it has to come before loadDetail uses
        // talkId.
        initToolbar();
        // Creates seekBar and the other header views; initListeners dereferences seekBar, so this
        // comes first.
        initHeaderView();
        loadDetail();
        initListeners();
        initRefreshLayout();
        TPDETAILACTIVITY = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeKeyReceiver = new TpDetailActivity$HomeKeyReceiver(this);
        IntentFilter mHomeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Filters ACTION_CLOSE_SYSTEM_DIALOGS, the system broadcast sent when home or recent apps
        // dismisses system dialogs.
        registerReceiver(homeKeyReceiver, mHomeKeyFilter);
    }

    /**
     * 初始化工具栏
     */
    private void initToolbar() {
        talkId = getIntent().getStringExtra(ApiConstants.KEY_TALK_ID);
        courseId = getIntent().getStringExtra(ApiConstants.KEY_TONGUE_PATY_ID);
        timestamp = getIntent().getLongExtra(ApiConstants.KEY_TALK_DATE, 0);
        toolbar.setTitle(getString(R.string.fragment_chat_text));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_dark);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new TpDetailActivity$BackListener(this));
    }

    private void initRefreshLayout() {
        refreshLayout.setup(currentActivity, listView, R.layout.empty_layout);
        refreshLayout.setColorSchemeResources(R.color.color_primary);
        refreshLayout.setOnRefreshListener(new TpDetailActivity$RefreshListener(this));
        refreshLayout.setOnLoadListener(new TpDetailActivity$LoadMoreListener(this));
    }

    private void loadDetail() {
        try {
            contentView.setVisibility(View.VISIBLE);
            // A value of -1 means no connection, the same check used for comments and downloads.
            final int networkType = NetworkState.getConnectedType(currentActivity);
            if (networkType != -1) {
                startDetailTask(talkId, 1);
            } else {
                contentView.setVisibility(View.VISIBLE);
                // Shows the retry layout half a second later, in place of the loading wheel.
                handler.postDelayed(retryTask, 500L);
                tip(R.string.no_network_tip);
                ImageView emptyImageView = (ImageView) contentView.findViewById(R.id.empty_imageView);
                emptyImageView.setBackgroundResource(R.drawable.general_no_network_icon);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现监听器
     */
    private void initListeners() {
        toPicButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sendCommentButton.setOnClickListener(this);
        // Connects player events to the header views.
        player.setCallback(playerListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_share:

                // Sharing needs the loaded talk; before the first detail load it only logs.
                if (talk != null) {
                    showAlertDialog(talk, talkId);
                } else {
                    Logger.log("mTalkAttModel is null", "object is null");
                }
                break;
            case R.id.to_pic_button:
                // Opening the picture screen requires the loaded talk for its title, and this
                // screen finishes behind it.
                if (talk != null) {
                    Intent intent = new Intent(currentActivity, ToPicActivity.class);
                    intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, courseId);
                    intent.putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE, talk.getName());
                    startActivity(intent);
                    // Playback stops before finish so audio does not continue once the screen is
                    // gone.
                    if (player.isPlaying()) {
                        player.stop();
                        player.releasePlayer();
                    }
                    keepPlaying = false;
                    finish();
                }
                break;
            case R.id.send_comment:
                // Refreshed on every send; sendComment reads userInfo and relies on this
                // assignment being non-null.
                userInfo = ApplicationLoader.getUserInfo();
                if (userInfo != null) {
                    int netType = NetworkState.getConnectedType(currentActivity);
                    if (netType == -1) {
                        tip(getString(R.string.no_network));
                    } else {
                        sendComment();
                    }
                } else {
                    Intent mLoginIntent = new Intent(currentActivity, LoginActivity.class);
                    startActivity(mLoginIntent);
                }
                break;
        }
    }

    private void sendComment() {
        String input = null;
        if (commentInput != null) {
            input = commentInput.getText().toString();
        }
        boolean isEmpty = StringUtils.isEmpty(input);
        if (!isEmpty) {
            CourseCommentModel comment = new CourseCommentModel();
            comment.setIcon(userInfo.getIcon());
            comment.setMemberNickName(userInfo.getNickName());
            comment.setContent(input);
            comment.setTimeStamp(System.currentTimeMillis());
            // Optimistic insert: the comment appears at the top and the count rises before the
            // send task reports anything.
            commentAdapter.append(0, comment);
            commentCount++;
            // all_comment_txt takes the count as a string; for example, 4 comments become 5 after
            // this send and "5" is formatted in.
            String commentDescription = String.format(getString(R.string.all_comment_txt), String.valueOf(commentCount));
            commentCountText.setText(commentDescription);
            emptyCommentText.setVisibility(View.GONE);
            startSendTalkTask(talkId, comment);
        }
    }

    private void initHeaderView() {
        // Inflated without a parent because addHeaderView attaches it to the list.
        headerView = LayoutInflater.from(currentActivity).inflate(R.layout.tongue_paty_detail_header, null);

        playButton = (ImageView) headerView.findViewById(R.id.play_btn);
        progressView = (DonutProgress) headerView.findViewById(R.id.progress);
        seekBar = (SeekBar) headerView.findViewById(R.id.playtime_seekbar);
        timeText = (TextView) headerView.findViewById(R.id.play_current_time);
        durationText = (TextView) headerView.findViewById(R.id.play_total_time);
        praiseText = (TextView) headerView.findViewById(R.id.praise_text);
        nameText = (TextView) headerView.findViewById(R.id.name);
        introText = (TextView) headerView.findViewById(R.id.intro);
        partText = (TextView) headerView.findViewById(R.id.part);
        avatarImage = (CircularImage) headerView.findViewById(R.id.avatar);
        nickNameText = (TextView) headerView.findViewById(R.id.nickname);
        dateText = (TextView) headerView.findViewById(R.id.date);
        contentText = (MyTextView) headerView.findViewById(R.id.content_text);
        commentCountText = (TextView) headerView.findViewById(R.id.comment_count_text);
        emptyCommentText = (TextView) headerView.findViewById(R.id.empty_comment_text);

        // The header becomes the list's first row, above every comment.
        listView.addHeaderView(headerView);
    }

    /**
     * Requires talk to be set. It fills each header view from the talk, then attaches the praise
     * and play handlers that depend on its audio path and sizes.
     */
    final void bindTalk() {
        String fileUrl = talk.getAudioPath();
        int fileSize = talk.getFileSize();
        int sequenceId = talk.getSequenceId();
        String nameValue = talk.getName();
        String introValue = talk.getIntroduction().toString();
        String partValue = talk.getPart();
        String iconPath = talk.getIconPath();
        String nickNameValue = talk.getNickName();
        praiseCount = talk.getPraise();
        String contentValue = talk.getText();
        // fromHtml parses the markup, and toString keeps only the plain text for the content view.
        Spanned spanned = Html.fromHtml(contentValue);
        String content = spanned.toString();
        String durationValue = talk.getTime();
        // Uses the intent timestamp, not a field of talk; a missing extra formats time 0.
        String dateValue = StringUtils.formatTime(timestamp, "yyyy-MM-dd HH:mm");
        String commentDescription = String.format(getString(R.string.all_comment_txt), String.valueOf(commentCount));

        nameText.setText(nameValue);

        // Only "P1" shows Part1; any other value shows Part2.
        if (partValue.equals("P1")) {
            partValue = "Part1";
        } else {
            partValue = "Part2";
        }

        partText.setText(partValue);

        Picasso.with(currentActivity).load("http://www.app-server.example" + iconPath).into(avatarImage);
        nickNameText.setText(nickNameValue);
        dateText.setText(dateValue);

        // An empty intro or text hides its view rather than showing a blank line.
        if (StringUtils.isEmpty(introValue)) {
            introText.setVisibility(View.GONE);
        } else {
            introText.setText(introValue);
        }

        praiseText.setText(String.valueOf(praiseCount));
        if (StringUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setContentText(content);
        }
        timeText.setText(getString(R.string.play_view_timefront));
        durationText.setText("/" + durationValue);
        commentCountText.setText(commentDescription);
        seekBar.setProgress(0);
        // Must run before the praise listener is set so that liked reflects the stored state.
        updatePraiseState();
        setPraiseClickListener(praiseText);
        setPlayClickListener(playButton, talkId, fileUrl, sequenceId, fileSize);
    }

    private void updatePraiseState() {
        try {
            DownloadManager downloadManager = DownloadManager.getInstance(currentActivity);
            // The value is stored under talkId: "Y" marks the talk liked, any other non-empty
            // value marks it not liked, and an empty value leaves liked and the icon unchanged.
            String state = downloadManager.get(talkId);
            if (!StringUtils.isEmpty(state)) {
                if (state.equals("Y")) {
                    praiseText.setBackgroundResource(R.drawable.general_sound_icon);
                    liked = true;
                } else {
                    praiseText.setBackgroundResource(R.drawable.general_sound_icon_hl);
                    liked = false;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * lastClickTime starts at 0, so the first bind always attaches the listener; a bind that fails
     * the time check keeps whatever listener the view already had.
     */
    private void setPraiseClickListener(View view) {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastClickTime;
        // The elapsed milliseconds are divided by 1000 before being compared with 3000.
        if ((duration / 1000) >= 3000) {
            lastClickTime = currentTime;
            view.setOnClickListener(new TpDetailActivity$ThumbClickListener(this));
        }
    }

    /**
     * All play logic lives in the created listener, which captures the talk's audio path, sequence
     * and sizes.
     */
    private void setPlayClickListener(View view, String talkId, String audioPath, int sequenceId, int fileSize){
        view.setOnClickListener(new TpDetailActivity$PlayClickListener(this, view, audioPath, sequenceId, fileSize, talkId));
    }

    /**
     * Needs 5 MB (5242880 bytes) free. An existing fileId.mp3 plays directly unless the size
     * stored under that file name differs from size or the local file is smaller than fileSize; in
     * either case pendingTask runs. The file name keeps this marker apart from the liked flag,
     * which is stored under talkId. With no file, offline shows a tip, mobile data asks first,
     * and Wi-Fi downloads at once.
     */
    final void playOrDownload(final String url, int size, final int fileSize, String talkId) {
        if (StorageChecker.hasEnoughSpace(5242880L)) {
            // Example: size 300 gives "300"; if nothing was stored under fileId.mp3, remoteSize is
            // null, equals fails, and pendingTask is posted.
            downloadedSize = String.valueOf(size);
            DownloadManager downloadManager = DownloadManager.getInstance(currentActivity);
            remoteSize = downloadManager.get(fileId + ".mp3");
            String filePath = FileUtils.getDowanloadFolder() + "/" + fileId + ".mp3";
            boolean isExist = FileUtils.existFile(filePath);
            if (isExist) {
                File file = new File(filePath);
                // The int cast happens before the multiply, so a fileSize result of 300 gives (300
                // + 200) * 1000 = 500000.
                int localSize = (int) (FileUtils.fileSize(file) + 200L) * 1000;
                // Built before the checks so that either mismatch branch can post the same
                // runnable.
                pendingTask = new TpDetailActivity$RedownloadRunnable(this, file, fileSize, url, talkId);
                if (!downloadedSize.equals(remoteSize)) {
                    handler.post(pendingTask);
                } else if (localSize < fileSize) {
                    handler.post(pendingTask);
                } else {
                    progressView.setVisibility(View.GONE);
                    // local play
                    player.play(filePath);
                }
            } else {
                int netType = NetworkState.getConnectedType(currentActivity);
                if (netType == -1) {
                    tip(getString(R.string.no_network));
                } else { // 有网络
                    // Any connected state other than Wi-Fi asks first, showing the file size
                    // formatted by FormetFileSize.
                    NetworkState.NetState netState = NetworkState.isConnected(currentActivity);
                    if (netState != NetworkState.NetState.NET_WIFI) { // 非WIFI网络
                        String fileSizeStr = FileUtils.FormetFileSize(fileSize);
                        NetworkDialogByDown(url, String.format(getString(R.string.nodownload_hint), fileSizeStr));
                    } else {
                        // 开始下载音乐
                        downloadManager.put(fileId + ".mp3", downloadedSize);
                        // The size is stored before downloading, so a later call can compare it
                        // against the file on disk.
                        OkHttpUtil.downloadFile(url, downloadCallback);
                    }
                }
            }
        } else {
            tip(getString(R.string.no_storage_cause_download));
        }
    }

    /**
     * Any exception while building or showing the dialog is swallowed silently.
     */
    public void showAlertDialog(TalkAttModel talkAttModel, String talkId) {
        try {
            shareDialogBuilder = new ShareTalkOneselfDialog.Builder(currentActivity, talkAttModel, talkId, this);
            shareDialogBuilder.setPubArticleModel(talkAttModel);
            shareDialogBuilder.setMessage("");
            shareDialogBuilder.setTitle("");
            shareDialogBuilder.create().show();
        } catch (Exception e) {
        }

    }

    /**
     * 当网络非WIFI网络后弹出警告对话框
     *
     * @param message String 提示信息
     */
    public void NetworkDialogByDown(final String url, String message) {
        try {
            NetworkDialog.Builder builder = new NetworkDialog.Builder(currentActivity, this);
            builder.setMessage(message);
            builder.setTitle(getString(R.string.tishi));
            // The positive button skips the download, and the negative button starts it through
            // StartDownloadListener.
            builder.setPositiveButton(getString(R.string.on), new TpDetailActivity$SkipDownloadListener(this));
            builder.setNegativeButton(getString(R.string.go_on), new TpDetailActivity$StartDownloadListener(this, url));
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Called on the main thread for every file-task event; events for other files are ignored by
     * the fileId check.
     */
    public void onEventMainThread(Event.EventFileTask evt) {
        if (evt.getUnid().equals(fileId)) {
            // The long cast keeps currentSize * 100 out of int overflow; for example, 512 of 2048
            // bytes gives 25.
            int progress = (int) ((long) evt.getCurrentSize() * 100 / evt.getTotalSize());
            progressView.setProgress(progress);
            if (progress >= 100) {
                progressView.setVisibility(View.GONE);
                // Builds the same path that playOrDownload checks, so the finished file is played
                // from where it was saved.
                localPath = FileUtils.getDowanloadFolder() + "/" + fileId + ".mp3";
                playLocalFile();
            }
        }
    }

    private void playLocalFile() {
        // Stays silent if the user left before the download completed.
        if (keepPlaying) {
            player.play(localPath);
        }
    }

    /**
     * Only one detail or thumb task runs at a time. A start request made while one is running is
     * dropped. Every send request runs.
     */
    private void startDetailTask(String talkId, int pageIndex) {
        // Cleared by refresh so that a pull always gets through this check.
        if (!AsyncTaskUtils.isTaskRunning(detailedTask)) {
            detailedTask = new TpDetailActivity$DetailedTask(this, talkId, pageIndex);
            AsyncTaskUtils.executeTask(detailedTask);
        }
    }

    private void startSendTalkTask(String talkId, CourseCommentModel comment) {
        // The running task is kept so onDestroy can still cancel it after the field is
        // overwritten.
        if (AsyncTaskUtils.isTaskRunning(sendTalkTask)) {
            earlierSendTasks.add(sendTalkTask);
        }
        sendTalkTask = new TpDetailActivity$SendTalkTask(this, talkId, comment);
        AsyncTaskUtils.executeTask(sendTalkTask);
    }

    private void startThumbTask(String talkId) {
        if (!AsyncTaskUtils.isTaskRunning(thumbClickTask)) {
            thumbClickTask = new TpDetailActivity$ThumbClickTask(this, talkId);
            AsyncTaskUtils.executeTask(thumbClickTask);
        }
    }

    /**
     * 重置播放状态
     */
    public void restoreLayoutByTD() {

        // Only acts once initViews has run.
        if (TPDETAILACTIVITY != null) {
            if (player.isPlaying()) {
                player.releasePlayer();
            }
            if (playButton != null) {
                // When all three views exist, this background is immediately replaced by
                // play_play_btn_hl below.
                playButton.setBackgroundResource(R.drawable.play_gray_hl);
            }
            if ((playButton != null) && (timeText != null) && (seekBar != null)) {
                playState = 0;
                seekBar.setProgress(0);
                timeText.setText(getString(R.string.play_view_timefront));
                playButton.setBackgroundResource(R.drawable.play_play_btn_hl);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // shareDialogBuilder is null until a share dialog has been opened; the resulting
            // exception is caught and printed.
            shareDialogBuilder.getResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The back key is consumed here, so the superclass never sees it; it follows the same
            // stop-and-finish path as the toolbar arrow.
            case KeyEvent.KEYCODE_BACK:
                if (player.isPlaying()) {
                    player.stop();
                    player.releasePlayer();
                }
                keepPlaying = false;
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops progress events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (player.isPlaying()) {
            player.stop();
            player.releasePlayer();
        }
        AsyncTaskUtils.cancelTask(detailedTask);
        AsyncTaskUtils.cancelTask(sendTalkTask);
        // Cancels the superseded send tasks as well as the latest one.
        for (TpDetailActivity$SendTalkTask task : earlierSendTasks) {
            AsyncTaskUtils.cancelTask(task);
        }
        AsyncTaskUtils.cancelTask(thumbClickTask);
        // Pending reload and retry posts are removed before the handler is dropped; after this,
        // handler is null.
        if (handler != null) {
            handler.removeCallbacks(reloadTask);
            handler.removeCallbacks(retryTask);
            handler = null;
        }
        // Balances the registerReceiver in onCreate.
        unregisterReceiver(homeKeyReceiver);
    }

}
