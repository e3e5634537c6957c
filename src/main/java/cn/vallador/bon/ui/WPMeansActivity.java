/*
 * Word-meaning screen. It first shows a word's spelling, phonetics and ignore status from the
 * intent, then loads all its meanings from the server with WordMeanTask. The first meaning fills
 * the header together with a bar of at most seven numbered clips, whose video, question and answer
 * text change as bars are tapped; the remaining meanings go to MeansAdptaer. Pronunciation buttons
 * play a cached mp3 or download it first, and playback then starts from an EventBus file event.
 * Video status callbacks and clip switches update the controls directly or through messageWhat,
 * wordRunnable and wordHandler.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.CosMeanSentenceModel;
import cn.vallador.bon.model.CosMeaningSynonymModel;
import cn.vallador.bon.model.CosWordAttModel;
import cn.vallador.bon.model.CosWordMeaningModel;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;
import cn.vallador.bon.utils.Base64Decoder;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.TCUtils;
import cn.vallador.bon.utils.WErrorDialog;
import cn.vallador.bon.videoplayer.ExtPalyView;
import cn.vallador.bon.videoplayer.PlaybackCallback;
import cn.vallador.bon.view.ExPandTextView;
import cn.vallador.bon.view.LinearListView;
import cn.vallador.bon.view.NumBarView;
import cn.vallador.bon.view.OnItemClickListener;
import cn.vallador.bon.view.OverScrollView;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.okhttp.Callback;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

/**
 * The activity is also the click listener for its own buttons, the playback callback for videoView
 * and the item listener for every NumBarView it creates.
 */
public class WPMeansActivity extends BaseTitleTwoActivity implements View.OnClickListener, PlaybackCallback, OnItemClickListener {

    @BindId(R.id.main_toolbar)
    private Toolbar toolbar;
    @BindId(R.id.topic_error)
    private TextView topicErrorView;
    /**
     * Left package-private, like statusIcon, statusLayout, meaningListView, controlLayout,
     * overlayView and loadingView, because the helper classes in this package use them directly.
     */
    @BindId(R.id.topic_header)
    ExPandTextView expandText;
    @BindId(R.id.scrollView)
    private OverScrollView scrollView;
    @BindId(R.id.word_spell)
    private TextView spellText;
    @BindId(R.id.word_header)
    private TextView headerText;
    @BindId(R.id.word_status)
    ImageView statusIcon;
    private WPMeansActivity$MeansAdptaer meansAdapter;
    private CosWordModel wordModel;//Cos单词的模型类
    @BindId(R.id.ll_status)
    RelativeLayout statusLayout;
    @BindId(R.id.word_uk_play)
    private View enPlayButton;//英音
    @BindId(R.id.word_en_phonetic)//英音音标
    private TextView enPhoneticText;
    @BindId(R.id.word_us_play)
    private View usPlayButton;//美音
    @BindId(R.id.word_us_phonetic)//美音音标
    private TextView usPhoneticText;
    @BindId(R.id.ll_phonetic)
    private RelativeLayout phoneticLayout;
    @BindId(R.id.ll_meaning)
    LinearListView meaningListView;
    /**
     * Plays local pronunciation mp3 files; it is created in initViews before initListeners
     * attaches playerListener to it.
     */
    public PlayerEngineAlt mPlayer;
    @BindId(R.id.word_detail)
    private RelativeLayout detailLayout;
    @BindId(R.id.word_index)//序号
    private TextView indexText;
    @BindId(R.id.word_expand_icon)
    private ImageView attIcon;
    @BindId(R.id.word_spe)
    private TextView classText;
    @BindId(R.id.word_eng)
    private TextView englishMeaningText;
    @BindId(R.id.word_chinese)
    private TextView sentenceText;
    @BindId(R.id.layout_expand)
    private RelativeLayout attLayout;
    @BindId(R.id.word_contain)
    private LinearLayout attContainer;
    @BindId(R.id.word_question)
    private TextView questionText;
    @BindId(R.id.word_player)
    private ExtPalyView videoView;
    @BindId(R.id.pro_progressbar)
    private ProgressWheel progressWheel;
    @BindId(R.id.word_controllayout)
    RelativeLayout controlLayout;
    @BindId(R.id.videoplayer_overlay)
    View overlayView;
    @BindId(R.id.word_error)
    private ImageView attButton;
    private String spell = null;
    private String ePhonetic = null;//英音音标
    private String aPhonetic = null;//美音音标
    /**
     * Server-relative paths of the two pronunciations; playAudio prefixes them with the server
     * base address before downloading.
     */
    private String eAudioPath = null;
    private String aAudioPath = null;
    /**
     * Cache path of the last tapped pronunciation, set in onClick together with audioUnid. It is
     * played directly when the file exists, or after its download reaches 100%.
     */
    private String localAudioPath = null;
    private List<CosWordAttModel> wordAttList;
    private List<CosMeaningSynonymModel> synonymList;
    private List<CosMeanSentenceModel> sentenceList;
    @BindId(R.id.pdLoading)
    View loadingView;
    /**
     * Meanings from the server. After showMeanings, if there were two or more, element 0 has been
     * removed and the rest back the adapter.
     */
    List<CosWordMeaningModel> meaningModels;
    private WPMeansActivity$WordMeanTask wordMeanTask;
    private WPMeansActivity$IgnORattTask ignoreTask;
    /**
     * Word key plus "en" or "us". It names the cached mp3 and filters download events, so only the
     * most recently tapped pronunciation plays.
     */
    String audioUnid = null;
    private String meaningId = null;//意思ID
    String wordKey = null;//wordkey
    String wordTopic = null;
    private String unusedText = null;
    /**
     * Compared case-insensitively with "DELETE" and "VALID". It comes from the intent at first and
     * is replaced by the server status once meanings load.
     */
    String wordStatus = null;//判断是否忽略
    /**
     * Index of the clip currently loaded into the header's video view and number bar.
     */
    private int currentIndex = 0;

    private WPMeansActivity$wordRunnable meanRunnable = new WPMeansActivity$wordRunnable(this);
    WPMeansActivity$wordHandler meanHandler = new WPMeansActivity$wordHandler(this);
    /**
     * What wordRunnable will send. It is set just before each post, so a later assignment made
     * before the runnable runs changes the message that is sent.
     */
    int messageWhat = 0;

    @Override
    protected void initViews() {
        // Registering first lets onEventMainThread receive download events for the whole life of
        // the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Injection has to run before initToolbar and initListeners, which read the @BindId
        // fields.
        ViewInject.inject(currentActivity, this);
        mPlayer = new PlayerEngineAlt();
        initToolbar();
        initListeners();
        if (getIntent() != null) {
            wordModel = (CosWordModel) getIntent().getSerializableExtra("word_activityvo");
            wordKey = getIntent().getStringExtra("word_activitykey");
            wordTopic = getIntent().getStringExtra("word_wordtopic");
            wordStatus = getIntent().getStringExtra("word_wordstatus");
            // The header is drawn at once from the intent's word model, while the meanings arrive
            // later from WordMeanTask, with the spinner shown until then.
            showWordInfo();
            loadingView.setVisibility(View.VISIBLE);
            startWordMeanTask(wordKey);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_means;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scrollView.resetScroll();
    }

    private void initToolbar() {
        toolbar.setTitle(getString(R.string.means));
        toolbar.setNavigationIcon(R.drawable.back_dark);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new WPMeansActivity$BackListener(this));
    }

    private void initListeners() {
        enPlayButton.setOnClickListener(this);
        usPlayButton.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        // mPlayer must exist already; initViews creates it just before calling this method.
        mPlayer.setCallback(playerListener);
        detailLayout.setOnClickListener(this);
        topicErrorView.setOnClickListener(this);
        // Status changes from the video view arrive in playOrStop.
        videoView.setPlaybackCallback(this);
        videoView.setOnClickListener(this);
        attButton.setOnClickListener(this);
    }


    /**
     * Called from initViews and for handler message 1. It does nothing without a word model, and
     * it resets the clip index to 0.
     */
    final void showWordInfo() {
        if (wordModel != null) {
            Typeface normalTf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
            currentIndex = 0;
            spell = wordModel.geteSpell();
            ePhonetic = wordModel.getePhonetic();
            aPhonetic = wordModel.getaPhonetic();
            eAudioPath = wordModel.geteAudioPath();
            aAudioPath = wordModel.getaAudioPath();
            if (!StringUtils.isEmpty((spell))) {
                spellText.setText(spell);
            }
            if (!StringUtils.isEmpty((ePhonetic))) {
                enPhoneticText.setTypeface(normalTf);
                // Phonetics arrive Base64-encoded and are decoded for display in a font loaded
                // from assets.
                enPhoneticText.setText(Base64Decoder.decode(ePhonetic));
            }
            if (!StringUtils.isEmpty((aPhonetic))) {
                usPhoneticText.setTypeface(normalTf);
                usPhoneticText.setText(Base64Decoder.decode(aPhonetic));
            }
            // Any status other than DELETE, including VALID, gets the undo-ignore icon.
            if (wordStatus.equalsIgnoreCase("DELETE")) {
                statusIcon.setBackgroundResource(R.drawable.item_detail_retry);
            } else {
                statusIcon.setBackgroundResource(R.drawable.item_detail_undo_ignore);
            }
        }
    }

    final void showMeanings() {
        if (meaningModels != null) {
            indexText.setText(String.format(getString(R.string.word_meaning_index), 1));
            // A class, synonym list or Chinese meaning that is empty on the server stays null and
            // is passed to getSpanStr as null.
            String spe = null, syn = null, meanCn = null, meanEn, usageSentence;

            if (!StringUtils.isEmpty((meaningModels.get(0).getCosWordMeaningId()))) {
                meaningId = meaningModels.get(0).getCosWordMeaningId();
            }

            if (!StringUtils.isEmpty((meaningModels.get(0).getWordClassNameEn()))) {
                spe = meaningModels.get(0).getWordClassNameEn();
            }
            if (!StringUtils.isEmpty((meaningModels.get(0).getSynonyms()))) {
                syn = meaningModels.get(0).getSynonyms();
            }
            if (!StringUtils.isEmpty((meaningModels.get(0).getMeaningCn()))) {
                meanCn = meaningModels.get(0).getMeaningCn();
            }
            classText.setText(TCUtils.getSpanStr(spe, syn, meanCn));
            if (!StringUtils.isEmpty((meaningModels.get(0).getMeaningEn()))) {
                meanEn = meaningModels.get(0).getMeaningEn();
                englishMeaningText.setText(Html.fromHtml(meanEn));
            }

            if (!StringUtils.isEmpty((meaningModels.get(0).getMeaningSentence()))) {
                usageSentence = meaningModels.get(0).getMeaningSentence();
                sentenceText.setText(Html.fromHtml(usageSentence));
            }
            wordAttList = meaningModels.get(0).getWordAttList();
            // With clips, the bar is rebuilt and a clip is loaded; without clips, the clip area
            // and its expand icon are hidden.
            if (wordAttList != null && wordAttList.size() > 0) {
                attContainer.removeAllViews();
                attIcon.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
                attLayout.setVisibility(View.VISIBLE);
                attButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < wordAttList.size(); i++) {
                    // At most seven bars are added, for indices 0 to 6. For example, ten clips
                    // give seven bars, and clips 7 to 9 cannot be chosen from the bar.
                    if (i > 6) {
                        break;
                    }
                    NumBarView view = new NumBarView(currentActivity);
                    view.setIndex(i);
                    view.setOnItemClickListener(this);
                    attContainer.addView(view);
                }
                // showWordInfo resets currentIndex to 0 before initViews starts the task, so the
                // first load shows clip 0.
                palyVideo(currentIndex);
            } else {
                attIcon.setVisibility(View.GONE);
                attLayout.setVisibility(View.GONE);
            }
            // With a single meaning, nothing is removed and no adapter is set, so the list below
            // the header stays empty.
            if (meaningModels != null && meaningModels.size() > 1) {
                meaningModels.remove(0);//移除第一个item，简化Adapter的item显示
                // The adapter receives the same shifted list object, so its position 0 is meaning
                // 2.
                meansAdapter = new WPMeansActivity$MeansAdptaer(this, currentActivity, meaningModels);
                meaningListView.setAdapter(meansAdapter);
            }
        }
    }

    //播放视频
    public void palyVideo(int m) {
        // Loads clip m by setting its question, its HTML answer in the expandable view and its
        // video URI on the server. m must be below wordAttList.size(), and bar 0 must exist when m
        // is 0.
        currentIndex = m;
        if (wordAttList != null) {
            String questionStr = String.format(getString(R.string.word_trueorflase), wordAttList.get(m).getQuestion());
            Spanned answerStr = Html.fromHtml(wordAttList.get(m).getTextEn());
            Uri NetUri = Uri.parse("http://www.vocab.example" + wordAttList.get(m).getVideoPath());
            questionText.setText(questionStr);
            expandText.setContentText(answerStr);
            videoView.setContentUri(NetUri);
            if (m == 0) {
                NumBarView numBarFirstView = (NumBarView) attContainer.getChildAt(0);
                numBarFirstView.select();
            }
            // Every bar except m is deselected; bar 0 is explicitly selected above, and no other
            // bar is selected here.
            for (int i = 0; i < attContainer.getChildCount(); i++) {
                if (i != m) {
                    NumBarView numBarView = (NumBarView) attContainer.getChildAt(i);
                    numBarView.deselect();
                }
            }
        }

    }

    @Override
    public void clickListener(int position) {
        // Switching clips releases the current player first, queues message 5 to show the controls
        // with the answer collapsed, and then loads the chosen clip.
        if (videoView != null) {
            videoView.releasePlayer();
        }
        messageWhat = 5;
        meanHandler.post(meanRunnable);
        palyVideo(position);
    }

    @Override
    public void playOrStop(boolean isPlay, int MediaStatus) {
        // The statuses are compared as raw numbers. Status 2 while not playing shows the spinner.
        // Status 4 shows the controls without the overlay when paused, and hides them when
        // playing. Status 5 shows the controls and queues message 4 to show the expanded answer.
        if (!isPlay && MediaStatus == 2) {
            progressWheel.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
        }
        if (!isPlay && MediaStatus == 4) {
            progressWheel.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.GONE);
        } else if (isPlay && MediaStatus == 4) {
            progressWheel.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        } else if (MediaStatus == 5) {
            progressWheel.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            messageWhat = 4;
            meanHandler.post(meanRunnable);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topic_error:// 选项错
                WErrorDialog errorDialog = new WErrorDialog();
                errorDialog.setmTopicID(wordKey, wordTopic, "CONTENT");
                errorDialog.show(currentActivity.getFragmentManager(), "topicerror");
                break;
            case R.id.word_uk_play://英音
                // Each accent has its own cache name. For example, key abc gives abcen.mp3 or
                // abcus.mp3 in the save directory, so both can be kept side by side.
                audioUnid = wordKey + "en";
                localAudioPath = FileUtils.getSavePath(20) + audioUnid + ".mp3";
                playAudio(eAudioPath);
                break;
            case R.id.word_us_play://美音
                audioUnid = wordKey + "us";
                localAudioPath = FileUtils.getSavePath(20) + audioUnid + ".mp3";
                playAudio(aAudioPath);
                break;
            case R.id.word_detail:
                Intent intent3 = new Intent(currentActivity, WPOnlyMeansActivity.class);
                intent3.putExtra("meaningid", meaningId);
                // The header meaning is paragraph 1; list rows send their position plus 2.
                intent3.putExtra("paranum", 1);
                intent3.putExtra("word_activitykey", wordKey);
                intent3.putExtra("word_wordtopic", wordTopic);
                startActivity(intent3);
                overridePendingTransition(R.anim.push_left_infixed, 0);
                break;
            case R.id.word_error:
                // Prepares the current clip's player again and shows the spinner until playOrStop
                // reports a status.
                progressWheel.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.GONE);
                videoView.preparePlayer();
                break;
            case R.id.ll_status:
                // DELETE only shows a hint, VALID starts the ignore request, and any other status
                // does nothing.
                if (wordStatus.equalsIgnoreCase("DELETE")) {
                    tip(getString(R.string.already_ignored_hint));
                } else if (wordStatus.equalsIgnoreCase("VALID")) {
                    startIgnoreTask(wordKey);
                }
                break;
            case R.id.word_player:
                progressWheel.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.GONE);
                // Tapping the video releases the player but keeps its position, and shows the
                // controls without the overlay.
                videoView.releasePlayerSavingPosition();
                break;

            default:
                break;
        }
    }

    //给每个Item注册一个点击事件
    final void bindMeaningItem(View view, ImageView expandImage, CosWordMeaningModel model, int index, String meaningId) {
        // Called from MeansAdptaer for each row. The expand icon shows only when that meaning has
        // clips, and a new MeaningClickListener replaces any listener on the reused row view.
        List<CosWordAttModel> wordAttList = model.getWordAttList();
        if (wordAttList != null && wordAttList.size() > 0) {
            expandImage.setVisibility(View.VISIBLE);
        } else {
            expandImage.setVisibility(View.GONE);
        }
        view.setOnClickListener(new WPMeansActivity$MeaningClickListener(this, meaningId, index));
    }

    private void playAudio(String audiopath) {
        // Plays the cached file when it exists. Otherwise it downloads the file if a connection
        // type other than -1 is reported, and playback starts later from onEventMainThread.
        // onClick sets localAudioPath and audioUnid before calling this method.
        try {
            if (!StringUtils.isEmpty(audiopath)) {
                if (!FileUtils.existFile(localAudioPath)) {
                    if (NetworkState.getConnectedType(currentActivity) != -1) {
                        OkHttpUtil.downloadFile("http://www.vocab.example" + audiopath, downloadCallback);
                    } else {
                        tip(R.string.no_network);
                    }
                } else {
                    mPlayer.play(localAudioPath);
                }
            } else {
                tip(R.string.audio_unavailable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tip(getString(R.string.file_download_error));
        }
    }

    /**
     * playerListener and downloadCallback are field initialisers, so they exist before initViews
     * runs.
     */
    private PlayerCallback playerListener = new WPMeansActivity$PlayerListener(this);

    private Callback downloadCallback = new WPMeansActivity$DownloadCallback(this);

    public void onEventMainThread(Event.EventFileTask event) {
        // Events for other unids, such as a previously tapped pronunciation, are ignored. The
        // multiplication is done in long, so large files do not overflow int. For example, 30,000
        // of 60,000 bytes gives 3,000,000 / 60,000 = 50. Playback starts at 100 or more.
        if (event.getUnid().equals(audioUnid)) {
            int progress = (int) ((long) event.getCurrentSize() * 100 / event.getTotalSize());
            if (progress >= 100) {
                mPlayer.play(localAudioPath);
            }

        }
    }

    private void startWordMeanTask(String key) {
        // A new task is created only when none is running, so repeated calls during a load are
        // dropped.
        if (!AsyncTaskUtils.isTaskRunning(wordMeanTask)) {
            wordMeanTask = new WPMeansActivity$WordMeanTask(this, key);
            AsyncTaskUtils.executeTask(wordMeanTask);
        }
    }

    private void startIgnoreTask(String key) {
        // Repeated taps on the status row while the request runs start no second request.
        if (!AsyncTaskUtils.isTaskRunning(ignoreTask)) {
            ignoreTask = new WPMeansActivity$IgnORattTask(this, key);
            AsyncTaskUtils.executeTask(ignoreTask);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same exit animation as the toolbar arrow, and the key is then
        // passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(0, R.anim.push_down_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops file events reaching the destroyed activity, and the video player is
        // released.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.releasePlayer();
        }
    }
}
