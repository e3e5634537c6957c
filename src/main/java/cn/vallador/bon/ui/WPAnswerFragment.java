/*
 * Shows one word quiz question, either multiple choice ("RADIO") or fill-in ("BLANK"), built from
 * a WordStartModel, and handles the learner's answer. newInstance stores the model in a static
 * field and calls loadWord. loadWord copies topic data into fields and the shared ApiConstants
 * values, picks the layout by type, then posts wordRunnable with handlerWhat 2 so wordHandler
 * renders the topic text and counter. Option taps, submit and give-up are checked against
 * correctAnswer locally and sent through AnsSubmitTask, while incomplete options or repeated
 * misses go through AnsWordErrorTask. Audio is downloaded on demand and played once EventBus
 * progress reports completion.
 */
package cn.vallador.bon.ui;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.media.Track;
import cn.vallador.bon.model.CosAnswerModel;
import cn.vallador.bon.model.ForWordTopicModel;
import cn.vallador.bon.model.WordStartModel;
import cn.vallador.bon.player.PlayerCallback;
import cn.vallador.bon.player.PlayerEngineAlt;
import cn.vallador.bon.ui.base.BaseTitleTwoFragment;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.SmileUtils;
import cn.vallador.bon.utils.VibrationUtil;
import cn.vallador.bon.view.OverScrollView;
import cn.vallador.bon.view.ToastHelper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class WPAnswerFragment extends BaseTitleTwoFragment implements OnClickListener {

    String topicId = null;
    String correctAnswer = null;
    private String audioPath = null;
    String topic = null;
    String type = null;
    String spell = null;
    /**
     * percent comes from the topic model, and resultPercent is filled from the server reply by
     * AnsSubmitTask. Both are passed to showWordDetailed.
     */
    double percent = 0f;
    double resultPercent = 0f;
    String stage = null;
    String isFirst = null;
    private String template = null;
    private ForWordTopicModel topicModel;
    private String extraText = null;
    int totalCount = 0;
    private String isRight = null;
    int rightCount = 0;
    private String status = null;
    /**
     * Topic marker. "Y" makes blankWord replace an occurrence of fillWord with underscores, and
     * "B" makes highlightWord bold fillWord in the template.
     */
    String isFill = null;
    String fillWord = null;
    /**
     * 1-based number of the fillWord occurrence to blank out.
     */
    int fillNum = 0;
    private String isAudio = null;
    /**
     * Counts option taps on the current choice question, right and wrong alike. A wrong tap that
     * brings it to 4 or more resets it and reports the word.
     */
    int wrongCount = 0;
    String isSign = null;
    private String isTip = null;
    /**
     * View ids of options already tapped on this question, so each option counts once. Cleared in
     * loadWord and on a -1 server reply.
     */
    List<Integer> clickedIds = new ArrayList<Integer>();
    StringBuilder userAnswers = new StringBuilder();
    private String audioFilePath = null;
    String audioUnid = null;
    private int planWord = 0;

    private WPAnswerFragment$AnsWordErrorTask wordErrorTask;
    private WPAnswerFragment$AnsSubmitTask submitTask;

    public List<CosAnswerModel> mAnswerList = new ArrayList<CosAnswerModel>();
    /**
     * True once the current question is settled by a right answer, a give-up or an answer recorded
     * in the model. While true, submit, give-up and option taps do nothing.
     */
    public boolean mIsSelectRight = false;
    /**
     * Set by give-up and cleared by submit. AnsSubmitTask reads it to skip the detail view after a
     * give-up.
     */
    public boolean mIsGiveup = false;

    /**
     * Static, so the current model is shared by every instance and outlives the view. loadWord
     * always reads the question from here.
     */
    public static WordStartModel mWordStartModel;
    public static String mWordID = null;

    @BindId(R.id.scrollview)
    private OverScrollView scrollView;

    @BindId(R.id.topic)
    TextView topicText;
    @BindId(R.id.count)
    TextView countView;

    @BindId(R.id.template_layout)
    private LinearLayout templateLayout;
    @BindId(R.id.template_text)
    private TextView templateText;

    @BindId(R.id.audio_button)
    private View audioButton;
    @BindId(R.id.audio_icon)
    private ImageView audioIcon;

    @BindId(R.id.choice_layout)
    private LinearLayout choiceLayout;
    @BindId(R.id.option_a)
    private View optionAView;
    @BindId(R.id.option_a_icon)
    private ImageView optionAIcon;
    @BindId(R.id.option_a_text)
    private TextView optionAText;
    @BindId(R.id.option_b)
    private View optionBView;
    @BindId(R.id.option_b_icon)
    private ImageView optionBIcon;
    @BindId(R.id.option_b_text)
    private TextView optionBText;
    @BindId(R.id.option_c)
    private View optionCView;
    @BindId(R.id.option_c_icon)
    private ImageView optionCIcon;
    @BindId(R.id.option_c_text)
    private TextView optionCText;
    @BindId(R.id.option_d)
    private View optionDView;
    @BindId(R.id.option_d_icon)
    private ImageView optionDIcon;
    @BindId(R.id.option_d_text)
    private TextView optionDText;

    @BindId(R.id.blank_layout)
    private View blankLayout;
    @BindId(R.id.result_icon)
    ImageView resultIcon;
    @BindId(R.id.replay_icon)
    private ImageView replayIcon;
    @BindId(R.id.replay_button)
    private View replayButton;
    @BindId(R.id.answer_input)
    EditText answerInput;
    @BindId(R.id.tip)
    private TextView tipView;

    @BindId(R.id.ans_submit)
    private TextView submitButton;
    @BindId(R.id.ans_giveup)
    private TextView giveUpButton;

    public PlayerEngineAlt mPlayer;

    public void newInstance(WordStartModel mModel) {
        // scrollView is injected in initViews, so this must run after the view exists. A null
        // model only scrolls to the top and leaves the shown question as it is.
        scrollView.scrollToTop();
        if (mModel != null) {
            if (mWordStartModel != null) {
                mWordStartModel = null;
            }
            mWordStartModel = mModel;
            loadWord();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_major_answer;
    }

    @Override
    protected void initViews() {
        // Registering on the default EventBus lets onEventMainThread receive download progress,
        // and onDestroyView undoes it. Injection must come before bindListeners, which uses the
        // injected views.
        EventBus.getDefault().register(this);
        ViewInject.inject(getView(), this);
        getRootWindowToken();
        bindListeners();
    }

    private void getRootWindowToken() {
        // The player created here gets playerListener in bindListeners, so this must run first.
        mPlayer = new PlayerEngineAlt();
    }

    private void refreshTemplate() {
        String language = null;
        // Uses the English template when the stored "word_show" setting is "EN", otherwise the
        // Chinese one. The choice sits in finally, so a failed settings read still falls back to
        // the Chinese template. topicModel must be non-null; loadWord only calls this after
        // checking it.
        try {
            language = DownloadManager.getInstance(getActivity()).getString("word_show");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!StringUtils.isEmpty(language) && language.equals("EN"))
                template = topicModel.getTemplateEn();
            else
                template = topicModel.getTemplateCn();
            if (!StringUtils.isEmpty(template)) {
                templateLayout.setVisibility(View.VISIBLE);
                SpannableString spannableWrod = highlightWord(isFill, template, fillWord);
                templateText.setText(spannableWrod);
            } else {
                templateLayout.setVisibility(View.GONE);
            }
        }
    }

    private void markRightAnswers() {
        // Any recorded answer marked "Y", or any recorded answer at all on a BLANK question, means
        // the question is already done. The question is then locked, setCusViewPageSorll(false) is
        // called and FLAG_ACTIVE is capped at 10. An empty list leaves mIsSelectRight false.
        if (mAnswerList != null && mAnswerList.size() > 0) {
            for (int i = 0; i < mAnswerList.size(); i++) {
                if (mAnswerList.get(i).getIsRight().equals("Y") || type.equals("BLANK")) {
                    mIsSelectRight = true;
                    WPalyWorkActivity.mWPalyWorkActivity.setCusViewPageSorll(false);
                    if (ApiConstants.FLAG_ACTIVE > 10)
                        ApiConstants.FLAG_ACTIVE = 10;
                }
            }
        }
    }

    /**
     * Replaces the stardIndex-th (0-based) case-insensitive match of from in to with six
     * underscores, only when isFill is "Y". Example: to "a cat and a cat", from "cat", index 1
     * gives matches at 2 and 12, so the result is "a cat and a ______". Otherwise, or when the
     * index is out of range, to is returned unchanged.
     */
    String blankWord(String isFill, String to, String from, int stardIndex) {
        String oldString = to;
        String newSting = "";
        int index = 0;
        if (isFill != null) {
            if (isFill.equals("Y")) {
                String word = from.toLowerCase();
                String toString = to.toLowerCase();
                StringBuilder sbString = new StringBuilder();
                List<Integer> lists_index = new ArrayList<Integer>();
                // position of the remaining text within the original string
                int offset = 0;
                // Each pass finds the next match in the lower-cased remainder and records its
                // absolute position as offset plus the local index. The remainder is then cut just
                // after the match, so matches never overlap.
                while (toString.contains(word)) {
                    index = toString.indexOf(word);
                    int i = offset + index;
                    lists_index.add(i);
                    toString = toString.substring(index + from.length());
                    offset = i + from.length();
                }
                if (lists_index != null && lists_index.size() > 0 && stardIndex >= 0 && stardIndex < lists_index.size()) {
                    // Slices oldString, not the lower-cased copy, so the text keeps its original
                    // case around the blank.
                    newSting = sbString.append(oldString.substring(0, lists_index.get(stardIndex))).append("______").append(oldString.substring(lists_index.get(stardIndex) + from.length())).toString();
                }
            }
        }
        if (!StringUtils.isEmpty(newSting)) {
            return newSting;
        } else {
            return oldString;
        }
    }

    /**
     * Rebuilds the question from the static mWordStartModel. It copies the topic fields and
     * publishes the group id, current number and word id to ApiConstants and WPalyWorkActivity,
     * then shows the choice or blank layout. Any exception is printed, and the screen stays as far
     * as it got.
     */
    final void loadWord() {
        try {
            // Reset first, so a new question is answerable unless markRightAnswers finds a
            // recorded answer.
            mIsSelectRight = false;

            if (mWordStartModel != null) {

                if (mAnswerList != null && mAnswerList.size() > 0) {
                    mAnswerList.clear();
                }

                // planWord is copied from WordFragment's static value on each load.
                planWord = WordFragment.mPalnWord;

                topicModel = mWordStartModel.getWordTopicVo();
                mAnswerList = mWordStartModel.getAnswerList();
                isRight = mWordStartModel.getIsRight();
                rightCount = mWordStartModel.getNumber();

                if (topicModel != null) {
                    topic = topicModel.getTopic();
                    type = topicModel.getType();
                    spell = topicModel.geteSpell();
                    percent = topicModel.getPercent();
                    stage = topicModel.getStage();
                    totalCount = topicModel.getTotal();
                    mWordID = topicModel.getCosWordId();
                    status = topicModel.getStatus();
                    isFill = topicModel.getIsFill();
                    fillWord = topicModel.getFillWord();
                    fillNum = topicModel.getFillNum();
                    isAudio = topicModel.getIsAudio();
                    WPalyWorkActivity.WORDID = mWordID;
                    audioPath = topicModel.getAudioPath();
                    correctAnswer = topicModel.getCorrectAnswer();
                    // Group id and current number go into shared ApiConstants fields. Submissions
                    // and reports read them from there instead of from this fragment.
                    ApiConstants.PENDING_TEXT = topicModel.getForWordTopicGroupId();
                    topicId = topicModel.getForWordTopicId();
                    ApiConstants.FLAG_ACTIVE = topicModel.getCurrentNum();
                    isTip = topicModel.getIsTip();

                    // refreshTemplate needs isFill and fillWord set above, and markRightAnswers
                    // needs type and mAnswerList, so both run after the copying.
                    refreshTemplate();

                    markRightAnswers();

                    // The topic text is rendered through wordHandler with what 2, which runs after
                    // this method returns and applies blankWord to topic.
                    handlerWhat = 2;
                    wordHandler.post(wordRunnable);

                    if (clickedIds != null && clickedIds.size() > 0) {
                        clickedIds.clear();
                    }

                    if (!StringUtils.isEmpty(type) && type.equals("RADIO")) {
                        blankLayout.setVisibility(View.GONE);
                        choiceLayout.setVisibility(View.VISIBLE);
                        // Choice questions without audio hide only the audio button; the template
                        // layout keeps what refreshTemplate set.
                        if (!StringUtils.isEmpty(isAudio) && isAudio.equals("Y")) {
                            templateLayout.setVisibility(View.VISIBLE);
                            audioButton.setVisibility(View.VISIBLE);
                        } else {
                            audioButton.setVisibility(View.GONE);
                        }
                        showChoices();
                    } else if (type.equals("BLANK")) {
                        choiceLayout.setVisibility(View.GONE);
                        blankLayout.setVisibility(View.VISIBLE);
                        // A previous answered question may have disabled the input, so it is
                        // re-enabled before taking focus.
                        if (!answerInput.isEnabled()) {
                            answerInput.setEnabled(true);
                        }
                        answerInput.requestFocus();
                        SmileUtils.openSoftKeyboard(answerInput);
                        templateLayout.setVisibility(View.VISIBLE);
                        audioButton.setVisibility(View.GONE);

                        if (!StringUtils.isEmpty(isTip) && isTip.equals("Y")) {
                            tipView.setVisibility(View.VISIBLE);
                        } else {
                            tipView.setVisibility(View.GONE);
                        }

                        // A recorded answer shows correctAnswer in the right or wrong colour and
                        // locks the input. Otherwise the input starts empty in the normal colour.
                        if (mAnswerList != null && mAnswerList.size() > 0) {
                            if (mAnswerList.get(0).getIsRight().equals("Y")) {
                                answerInput.setText(correctAnswer);
                                answerInput.setTextColor(getResources().getColor(R.color.text_answer_right_color));
                            } else {
                                answerInput.setText(correctAnswer);
                                answerInput.setTextColor(getResources().getColor(R.color.text_answer_wrong_color));
                            }
                            answerInput.setEnabled(false);
                        } else {
                            answerInput.setText("");
                            answerInput.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SpannableString highlightWord(String isFill, String to, String from) {
        SpannableString styledText = new SpannableString(to);
        if (!StringUtils.isEmpty(isFill) && isFill.equals("B") && to.contains(from)) {
            int startIndex = to.indexOf(from);
            int endIndex = startIndex + from.length();
            styledText.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                    endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    /**
     * Needs mPlayer and the injected views, so initViews calls it last. Option views get their
     * listeners later, in bindOptionClick.
     */
    private void bindListeners() {
        mPlayer.setCallback(playerListener);
        audioButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
        answerInput.addTextChangedListener(answerTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // resultIcon is looked up again inside blankLayout on each click, replacing the injected
        // reference.
        resultIcon = (ImageView) blankLayout.findViewById(R.id.result_icon);
        switch (v.getId()) {
            case R.id.audio_button:

                // The file name is the word id plus "en" under save path 20. The same audioUnid
                // lets onEventMainThread recognise the finished download.
                audioUnid = mWordID + "en";
                audioFilePath = FileUtils.getSavePath(20) + audioUnid + ".mp3";

                playAudio();

                break;
            case R.id.replay_button:
                audioUnid = mWordID + "en";
                audioFilePath = FileUtils.getSavePath(20) + audioUnid + ".mp3";
                playAudio();
                break;
            case R.id.answer_input:

                SmileUtils.openSoftKeyboard(answerInput);

                break;
            case R.id.ans_submit:

                // Submit only acts while the question is open. A match ignoring case is sent with
                // isRightFlag "N". A mismatch only shows the wrong state and the detail locally
                // and is not sent. Empty input shows a tip.
                if (!mIsSelectRight) {

                    mIsGiveup = false;

                    SmileUtils.closeSoftKeyboard(getActivity());
                    String ansString = answerInput.getText().toString();
                    if (!StringUtils.isEmpty(ansString)) {
                        if (ansString.equalsIgnoreCase(correctAnswer)) {
                            rightCount++;
                            mIsSelectRight = true;

                            resultIcon.setVisibility(View.VISIBLE);
                            resultIcon.setBackgroundResource(R.drawable.ans_right_icon);
                            answerInput.setTextColor(getResources().getColor(R.color.text_answer_right_color));
                            answerInput.setEnabled(false);
                            submitAnswer(topicId, ApiConstants.PENDING_TEXT, ansString, ApiConstants.FLAG_ACTIVE, "N", type);
                        } else {
                            VibrationUtil.VibrationSate(getActivity(), 200);
                            mIsSelectRight = false;
                            resultIcon.setVisibility(View.VISIBLE);
                            resultIcon.setBackgroundResource(R.drawable.ans_wrong_icon);
                            answerInput.setTextColor(getResources().getColor(R.color.text_answer_wrong_color));
                            if (!StringUtils.isEmpty(spell))
                                WPalyWorkActivity.mWPalyWorkActivity.showWordDetailed(mIsSelectRight, percent, resultPercent, stage, isFirst, spell, 0, 0, type, "N");
                        }
                    } else {
                        tip(getString(R.string.format_text_input));
                    }
                }
                break;
            case R.id.ans_giveup:

                SmileUtils.closeSoftKeyboard(getActivity());

                // Give-up fills in the correct answer, locks the question and sends "N/A" with
                // isRightFlag "Y".
                if (!mIsSelectRight) {

                    mIsGiveup = true;

                    mIsSelectRight = true;
                    answerInput.setText(correctAnswer);
                    answerInput.setTextColor(getResources().getColor(R.color.text_answer_wrong_color));
                    resultIcon.setVisibility(View.VISIBLE);
                    resultIcon.setBackgroundResource(R.drawable.arrow_down);
                    submitAnswer(topicId, ApiConstants.PENDING_TEXT, "N/A", ApiConstants.FLAG_ACTIVE, "Y", type);
                }

                break;
            default:
                break;
        }
    }

    private void playAudio() {
        // Plays the cached file if it exists. Otherwise, with a network (connected type not -1),
        // it downloads from a fixed base address followed by audioPath, and onEventMainThread
        // starts playback when the download completes. An empty audioPath only shows a tip.
        try {
            if (!StringUtils.isEmpty(audioPath)) {
                if (!FileUtils.existFile(audioFilePath)) {

                    if (NetworkState.getConnectedType(getActivity()) != -1) {
                        String downloadUrl = "http://www.wordapp.example" + audioPath;
                        OkHttpUtil.downloadFile(downloadUrl, downloadCallback);
                    } else {
                        tip(R.string.alert_weixinwangluo);
                    }
                } else {
                    mPlayer.play(audioFilePath);
                }
            } else {
                tip(R.string.format_null_audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChoices() {
        // Options are filled in order from A to D, and the first empty one stops the chain and
        // reports the word through reportWordError. All four must be present for a question to
        // show without a report. Views after the gap keep their earlier text and listeners.
        if (topicModel != null) {
            if (!StringUtils.isEmpty(topicModel.getAnswerA())) {
                String optionA = topicModel.getAnswerA();
                showOption(mAnswerList, optionA, optionAIcon, optionAText);
                bindOptionClick(optionAView, optionAIcon, optionAText, optionA);
                if (!StringUtils.isEmpty(topicModel.getAnswerB())) {
                    String optionB = topicModel.getAnswerB();
                    showOption(mAnswerList, optionB, optionBIcon, optionBText);
                    bindOptionClick(optionBView, optionBIcon, optionBText, optionB);
                    if (!StringUtils.isEmpty(topicModel.getAnswerC())) {
                        String optionC = topicModel.getAnswerC();
                        showOption(mAnswerList, optionC, optionCIcon, optionCText);
                        bindOptionClick(optionCView, optionCIcon, optionCText, optionC);
                        if (!StringUtils.isEmpty(topicModel.getAnswerD())) {
                            String optionD = topicModel.getAnswerD();
                            showOption(mAnswerList, optionD, optionDIcon, optionDText);
                            bindOptionClick(optionDView, optionDIcon, optionDText, optionD);
                        } else {
                            reportWordError(ApiConstants.PENDING_TEXT, ApiConstants.FLAG_ACTIVE);
                        }
                    } else {
                        reportWordError(ApiConstants.PENDING_TEXT, ApiConstants.FLAG_ACTIVE);
                    }
                } else {
                    reportWordError(ApiConstants.PENDING_TEXT, ApiConstants.FLAG_ACTIVE);
                }
            } else {
                reportWordError(ApiConstants.PENDING_TEXT, ApiConstants.FLAG_ACTIVE);
            }
        }
    }

    /**
     * Shows an option in neutral colours first. Then any recorded answer whose text matches this
     * option, ignoring case, turns it right-coloured for "Y" or wrong-coloured for "N"; other
     * values leave it neutral.
     */
    private void showOption(List<CosAnswerModel> answerModels, String one,
                            ImageView optionIcon, TextView optionText) {
        optionText.setText(Html.fromHtml(one).toString());
        optionText.setTextColor(getResources().getColor(
                R.color.text_answer_text_color));
        optionIcon
                .setBackgroundResource(R.drawable.spr_typelib_profession_select);
        if (answerModels != null && answerModels.size() > 0) {
            for (int i = 0; i < answerModels.size(); i++) {
                String userAnswer = answerModels.get(i).getUserAnswer();
                String isRight = answerModels.get(i).getIsRight();
                if (!StringUtils.isEmpty(userAnswer)
                        && userAnswer.equalsIgnoreCase(one)) {
                    if (!StringUtils.isEmpty(isRight)
                            && isRight.equalsIgnoreCase("Y")) {
                        optionText
                                .setTextColor(getResources().getColor(
                                        R.color.text_answer_right_color));
                        optionIcon
                                .setBackgroundResource(R.drawable.ans_right_icon);
                    } else if (!StringUtils.isEmpty(isRight)
                            && isRight.equalsIgnoreCase("N")) {
                        optionText
                                .setTextColor(getResources().getColor(
                                        R.color.text_answer_wrong_color));
                        optionIcon
                                .setBackgroundResource(R.drawable.ans_wrong_icon);
                    }
                }
            }
        }
    }

    /**
     * Installs a fresh listener on each showChoices, replacing the earlier one. With no network a
     * tap only shows a toast. Otherwise a tap counts once per option per question and only while
     * the question is open.
     */
    private void bindOptionClick(View clickBox, final ImageView optionIcon,
                                 final TextView optionText, final String two_temp) {
        clickBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (NetworkState.getConnectedType(getActivity()) == -1) {
                    ToastHelper.showText(getActivity(), getActivity().getString(R.string.alert_weixinwangluo));
                    return;
                }
                if (!mIsSelectRight && !clickedIds.contains(v.getId())) {
                    clickedIds.add(v.getId());
                    userAnswers.append(two_temp);
                    if (!two_temp.equalsIgnoreCase(correctAnswer)) {
                        userAnswers.append("#@");
                    }
                    // wrongCount rises on the right tap too, so for choice questions AnsSubmitTask
                    // passes the total number of taps to showWordDetailed.
                    if (two_temp.equalsIgnoreCase(correctAnswer)) {
                        wrongCount++;
                        rightCount++;
                        mIsSelectRight = true;
                        optionIcon
                                .setBackgroundResource(R.drawable.ans_right_icon);
                        optionText.setTextColor(getResources().getColor(
                                R.color.text_answer_right_color));
                        // Choice submissions send a null isRightFlag, unlike submit ("N") and
                        // give-up ("Y").
                        submitAnswer(topicId, ApiConstants.PENDING_TEXT, userAnswers.toString(), ApiConstants.FLAG_ACTIVE, null, type);
                    } else {
                        wrongCount++;
                        mIsSelectRight = false;
                        VibrationUtil.VibrationSate(getActivity(), 200);
                        optionIcon
                                .setBackgroundResource(R.drawable.ans_wrong_icon);
                        optionText.setTextColor(getResources().getColor(
                                R.color.text_answer_wrong_color));
                        // A wrong tap that brings the count to 4 or more resets it and reports the
                        // word instead of showing the detail.
                        if (wrongCount >= 4) {
                            wrongCount = 0;
                            reportWordError(ApiConstants.PENDING_TEXT, ApiConstants.FLAG_ACTIVE);
                        } else {
                            if (!StringUtils.isEmpty(spell))
                                WPalyWorkActivity.mWPalyWorkActivity.showWordDetailed(mIsSelectRight, percent, resultPercent, stage, isFirst, spell, wrongCount, 0, type, "N");
                        }
                    }
                }
            }
        });
    }

    /**
     * count 0 means the change inserted nothing, such as a deletion or a clear. The result icon is
     * then hidden and the normal colour restored, so editing after a wrong answer drops the wrong
     * marking.
     */
    private TextWatcher answerTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (count == 0) {
                try {
                    resultIcon.setVisibility(View.GONE);
                    answerInput.setTextColor(getResources().getColor(
                            R.color.text_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private Callback downloadCallback = new Callback() {

        // A failed request saves no file, so the next audio tap tries the download again.
        @Override
        public void onFailure(Request arg0, IOException arg1) {

        }

        // Saves the body under audioUnid in the same folder playAudio checks. The default bus is
        // passed so progress can reach onEventMainThread. A missing or non-numeric length counts
        // as unknown (0).
        @Override
        public void onResponse(Response arg0) {
            try {
                // Unsuccessful responses close the body and save nothing.
                if (!arg0.isSuccessful()) {
                    arg0.body().close();
                    return;
                }
                String sizeFlag = arg0.headers().get("Content-Length");
                InputStream inputStream = arg0.body().byteStream();
                int size = StringUtils.toInt(sizeFlag);
                String saveFilePath = FileUtils.getSavePath(20);
                EventBus bus = EventBus.getDefault();
                FileUtils.saveFile(inputStream, audioUnid, saveFilePath, size,
                        bus, ".mp3");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives progress from FileUtils.saveFile on the main thread and counts only events for the
     * current audioUnid. Playback starts when current reaches total; for example, 5000 of 5000
     * bytes gives 100. A total under 1024, including an unknown length of 0, never starts
     * playback.
     */
    public void onEventMainThread(Event.EventFileTask event) {
        if (event.getUnid().equals(audioUnid)) {
            int current = event.getCurrentSize();
            int total = event.getTotalSize();

            if (total >= 1024 * 1) {
                // The long cast keeps current * 100 from overflowing int, which would happen above
                // about 21 MB.
                int progress = (int) ((long) current * 100 / total);
                if (progress >= 100) {
                    mPlayer.play(audioFilePath);
                }
            }
        }
    }

    /**
     * Logs player callbacks with fixed labels. Stop does nothing.
     */
    private PlayerCallback playerListener = new PlayerCallback() {

        public void onTrackPause() {
            Logger.log("onTrackChanged:", "onTrackChanged6");
        }

        public void onTrackStop() {

        }

        public void onTrackBuffering(int percent) {
            Logger.log("onTrackChanged:", "onTrackChanged3");
        }

        public void onTrackProgress(int seconds) {
            Logger.log("onTrackChanged:", "onTrackChanged2");
        }

        public void onTrackChanged(Track track) {
            Logger.log("onTrackChanged:", "onTrackChanged1");
        }

        public void onTrackStart() {
            Logger.log("onTrackChanged:", "onTrackChanged5");
        }

        @Override
        public void onTrackStreamError() {
            Logger.log("onTrackChanged:", "onTrackChanged7");
        }

        public void onDuration(int duration) {
            Logger.log("onTrackChanged:", "onTrackChanged8");
        }
    };

    final void submitAnswer(String topicId, String groupId, String answer, int currentNum, String isRightFlag, String questionType) {
        // A new submission is dropped while the previous task still runs, so a quick second answer
        // is not sent.
        if (!AsyncTaskUtils.isTaskRunning(submitTask)) {
            submitTask = new WPAnswerFragment$AnsSubmitTask(this, topicId, groupId, answer, currentNum, isRightFlag, questionType);
            AsyncTaskUtils.executeTask(submitTask);
        }
    }

    final void reportWordError(String topicId, int targetNum) {
        // Reports are likewise dropped while one is running.
        if (!AsyncTaskUtils.isTaskRunning(wordErrorTask)) {
            wordErrorTask = new WPAnswerFragment$AnsWordErrorTask(this, topicId, targetNum);
            AsyncTaskUtils.executeTask(wordErrorTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the EventBus registration from initViews and cancels any running submit or report
        // task through AsyncTaskUtils.
        EventBus.getDefault().unregister(this);
        AsyncTaskUtils.cancelTask(submitTask);
        AsyncTaskUtils.cancelTask(wordErrorTask);
    }

    private WPAnswerFragment$wordRunnable wordRunnable = new WPAnswerFragment$wordRunnable(
            this);
    /**
     * Created together with the fragment, so this Handler is bound to the looper of the thread
     * that constructs the fragment.
     */
    WPAnswerFragment$wordHandler wordHandler = new WPAnswerFragment$wordHandler(this);
    /**
     * Message code that wordRunnable sends; loadWord sets it to 2 before posting.
     */
    int handlerWhat = 0;
}
