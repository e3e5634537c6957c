/*
 * Screen showing a practice's result. It displays the user's avatar and name, streak and total
 * days, word, sentence and repeat counts, a list of other members' results, and a grid of the
 * user's own practice pictures. Every onResume runs initData, which starts PractiseResultTask for
 * the intent's practice id and restores the picture grid from the static
 * PractisepageActivity.LIST_P. Tapping add or the photo icon opens SelectPictureActivity for a
 * result. onActivityResult then stores the picked paths, builds a PractisePostingModel in
 * getUseimg and starts UploadPracticeTask. Both tasks write back into this activity's
 * package-private fields, and the start methods skip a new task while one is running.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.model.PracticeobjectModel;
import cn.vallador.bon.model.PractisePostingModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.CircularImage;
import cn.vallador.bon.view.LinearListView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

public class PratiseResultActivity extends BaseTitleActivity {

    // toolbar
    @BindId(R.id.toolbar)
    private Toolbar toolbar;

    // listView
    @BindId(R.id.listView)
    LinearListView listView;

    // emptyView
    @BindId(R.id.emptyView)
    TextView emptyView;

    @BindId(R.id.continueDays)
    private TextView continueDaysView;
    @BindId(R.id.totalDays)
    private TextView totalDaysView;
    @BindId(R.id.words)
    private TextView wordsView;

    @BindId(R.id.sentences)
    private TextView sentencesView;

    @BindId(R.id.repeats)
    private TextView repeatsView;

    @BindId(R.id.avatar)
    private CircularImage avatar;

    @BindId(R.id.nickName)
    private TextView nickNameView;

    @BindId(R.id.add_pic)
    ImageView addPicView;
    @BindId(R.id.hint)
    TextView hintView;
    @BindId(R.id.score_ln)
    private LinearLayout containerLayout;
    @BindId(R.id.gridView)
    GridView gridView;
    @BindId(R.id.Go_to_Photo)
    ImageView pickImageView;
    @BindId(R.id.all_practise)
    TextView allPractiseView;

    /**
     * Adapter for the user's picture grid, replaced by initData and by a successful upload.
     * onActivityResult checks it only to decide how much of the grid to hide during an upload.
     */
    PratiseResultActivity$PractiseResultAdapter imageAdapter;

    /**
     * Set by PractiseResultTask from the server response and read by updateColor.
     */
    PracticeobjectModel practice;
    List<PracticeobjectModel> practiceList;
    PratiseResultActivity$PractiseResultAdaper practiceAdapter = null;
    PratiseResultActivity$ImgAdapter pictureAdapter = null;
    /**
     * Shared scratch text for coloured labels. The result task, the row adapter and updateColor
     * each overwrite it before setting it on a view.
     */
    SpannableString spannable = null;

    UserInfoModel userInfo = null;

    ArrayList<String> uploadedPaths = null;

    /**
     * Picked image paths. This may be replaced by the intent extra, by the static LIST_P or by the
     * picker result, and then it is that same list object.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * Placeholder entry that getUseimg removes before the paths are copied into the posting model.
     */
    private static final String ADD_PIC = "add_pic";
    private static final String SIZE_SMALL = "small";
    private static final String SIZE_BIG = "big";

    private PractisePostingModel postingModel;
    private PratiseResultActivity$PractiseResultTask resultTask;
    private PratiseResultActivity$UploadPracticeTask uploadTask;

    /**
     * initData writes both ids from the intent, and a successful result fetch overwrites them.
     * practiceId is then passed to the picker, to AllPractiseActivity and to the upload model.
     */
    String forMemberId = null;
    String practiceId = null;
    int spanEnd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_line;
    }

    @Override
    protected void initViews() {

        // Without a network, only a tip is shown and view injection is skipped, so the bound view
        // fields stay unset.
        if (NetworkState.isConnected(currentActivity) == NetworkState.NetState.NET_NO) {

            tip(getString(R.string.pls_check_net));

        } else {

            ViewInject.inject(currentActivity, this);

            // init toolbar
            toolbar.setTitle(getString(R.string.home_practise_again));
            toolbar.setNavigationIcon(R.drawable.fanhui_icon);
            setSupportActionBar(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finish();

                }
            });

        }

    }

    @Override
    protected void onResume() {
        // Reloading here refreshes the result list and the picture grid every time the screen
        // returns, including after the picker closes.
        initData();
        super.onResume();
    }

    public void initData() {

        String token = null;
        String secretKey = null;

        userInfo = ApplicationLoader.getUserInfo();

        try {

            // Without a logged-in user, token, secret key and practiceId stay null. No fetch
            // starts, and only the default avatar and name are shown.
            if (userInfo != null) {
                // 加载图像
                Picasso.with(currentActivity)
                        .load("http://www.server.example" + userInfo.getIcon()).into(avatar);

                // 昵称
                String nickName = userInfo.getNickName();
                nickNameView.setText(nickName);

                token = userInfo.getToken();
                secretKey = userInfo.getSecretKey();

                practiceId = getIntent().getStringExtra(
                        "h_practiceid");

                imagePaths = getIntent()
                        .getStringArrayListExtra(
                                "h_uploadimage");

            } else {
                Picasso.with(currentActivity)
                        .load(R.drawable.default_useravata_m).into(avatar);
                nickNameView.setText(getString(R.string.default_no_nickname));
            }

            // The fetch always starts at page 1.
            if (!StringUtils.isEmpty(practiceId)) {
                startResultTask(token, secretKey, practiceId, 1);
            }

            // A non-empty static list from an earlier pick or upload takes priority over the
            // intent's image list, and the grid is shown instead of the add button.
            if (PractisepageActivity.LIST_P != null
                    && PractisepageActivity.LIST_P.size() > 0) {

                imagePaths = PractisepageActivity.LIST_P;

                gridView.setVisibility(View.VISIBLE);

                imageAdapter = new PratiseResultActivity$PractiseResultAdapter(
                        PratiseResultActivity.this, currentActivity, imagePaths);
                gridView.setAdapter(imageAdapter);

                addPicView.setVisibility(View.GONE);
                pickImageView.setVisibility(View.VISIBLE);

            } else {

                addPicView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                pickImageView.setVisibility(View.GONE);

            }

            // The click listeners are attached again on every resume.
            onClick();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads userInfo directly, so it must only run with a logged-in user; onActivityResult checks
     * this before calling it.
     */
    public void getUseimg() {

        postingModel = new PractisePostingModel();
        postingModel.setToken(userInfo.getToken());
        postingModel.setSecretKey(userInfo.getSecretKey());
        postingModel.setId(practiceId);

        // Without paths, the model gets no image file array and the upload sends none.
        // remove(Object) drops only the first ADD_PIC entry. Because imagePaths may be the very
        // list stored in LIST_P, that list changes as well.
        if (imagePaths != null && imagePaths.size() > 0) {

            // 不让含有ADD_PIC空字符串的这张图存入
            imagePaths.remove(ADD_PIC);
            // 取值，传值
            String[] images = new String[imagePaths.size()];
            for (int i = 0; i < imagePaths.size(); i++) {
                images[i] = imagePaths.get(i);
            }
            postingModel.setImageFile(images);

        }

    }

    public void onClick() {

        addPicView.setOnClickListener(clickListener);

        pickImageView.setOnClickListener(clickListener);

        allPractiseView.setOnClickListener(clickListener);

        hintView.setOnClickListener(clickListener);

    }

    // 按钮点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                Intent intent = null;
                // Each case builds an intent, and request code 1 is used for all of them. For any
                // other id, such as the hint view, intent stays null; the exception from starting
                // it is caught and printed, so nothing opens.
                switch (v.getId()) {
                    // Logged-out users are sent to login instead of the picker. The picker gets
                    // intent_location 4 and the practice id.
                    case R.id.add_pic:

                        if (userInfo == null) {
                            intent = new Intent(currentActivity,
                                    LoginActivity.class);
                        } else {
                            intent = new Intent(currentActivity,
                                    SelectPictureActivity.class);
                            intent.putExtra("intent_location",
                                    4);
                            intent.putExtra("practiceId", practiceId);
                        }

                        break;

                    // Unlike add_pic, this case does not check for a logged-in user or pass the
                    // practice id.
                    case R.id.Go_to_Photo:
                        intent = new Intent(currentActivity,
                                SelectPictureActivity.class);
                        intent.putExtra("intent_location",
                                4);

                        break;

                    case R.id.all_practise:
                        intent = new Intent(currentActivity,
                                AllPractiseActivity.class);
                        intent.putExtra("practiceId", practiceId);

                        break;

                }

                startActivityForResult(intent, 1);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with a logged-in user and a non-empty path list acts. Setting LISTPISSHOW
        // to 2 makes the grid adapter load these paths as local files.
        if (resultCode == RESULT_OK && userInfo != null) {

            imagePaths = data.getStringArrayListExtra("intent_location_fournum");

            if (imagePaths != null && imagePaths.size() > 0) {

                // The paths become the shared static list before getUseimg runs. getUseimg builds
                // the posting model the upload task needs.
                PractisepageActivity.LIST_P = imagePaths;
                PractisepageActivity.LISTPISSHOW = 2;

                addPicView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);

                getUseimg();

                // If a grid already exists, the old pictures and the picker icon are hidden and
                // the hint is disabled during the upload. Both branches start the same upload,
                // which is skipped if one is already running.
                if (imageAdapter != null) {

                    gridView.setVisibility(View.GONE);
                    pickImageView.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setEnabled(false);

                    startUploadTask(postingModel, data);
                } else {
                    startUploadTask(postingModel, data);
                }

            }

        }
    }

    // 显示练习结果的方法
    private void startResultTask(String token, String secretKey, String practiceId, int page) {

        // A new fetch is skipped while one is running, so requests made in that time are dropped
        // rather than queued.
        if (!TaskUtils.isRunning(resultTask)) {
            resultTask = new PratiseResultActivity$PractiseResultTask(PratiseResultActivity.this,
                    token, secretKey, practiceId, page);

            TaskUtils.execute(resultTask);

        }

    }

    // 上传练习页面
    private void startUploadTask(PractisePostingModel postingModel, Intent data) {

        // The same rule applies to uploads: a pick made while an upload runs starts no second
        // upload.
        if (!AsyncTaskUtils.isRunning(uploadTask)) {
            uploadTask = new PratiseResultActivity$UploadPracticeTask(
                    PratiseResultActivity.this, postingModel, data);
            AsyncTaskUtils.execute(uploadTask);
        }
    }

    /**
     * Each day line is the label, a line break, the number and a unit. Colour and a 14sp size run
     * from the fixed index 4 to just before the last 天. Example: a 4-character label with 5 days
     * gives "label \n5 天", and the span runs from 4 to 8, covering " \n5 ". The streak number is
     * orange and the total is black.
     */
    public void updateColor(PracticeobjectModel practice) {

        String continueText = getString(R.string.already_continue)
                + " \n" + practice.getContinueDays() + " 天";
        spanEnd = continueText.lastIndexOf("天");
        spannable = new SpannableString(continueText);
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.orange)), 4, spanEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(FileUtils.sp2px(currentActivity,
                14)), 4, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        continueDaysView.setText(spannable);

        String totalText = getString(R.string.totalDays)
                + "\n" + practice.getTotalDays() + " 天";
        spannable = new SpannableString(totalText);
        spanEnd = totalText.lastIndexOf("天");
        spannable.setSpan(
                new ForegroundColorSpan(Color.BLACK), 4, spanEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(new AbsoluteSizeSpan(FileUtils.sp2px(currentActivity,
                14)), 4, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalDaysView.setText(spannable);

        // The three counts are shown as plain text with no spans.
        String words = practice.getWords().toString();
        String sentences = practice.getSentences().toString();
        String repeats = practice.getRepeats().toString();

        wordsView.setText(words);
        sentencesView.setText(sentences);
        repeatsView.setText(repeats);
    }

    @Override
    protected void onDestroy() {

        // Running tasks are cancelled before the activity is torn down. The upload task is also
        // checked and cancelled through TaskUtils.
        if (TaskUtils.isRunning(resultTask)) {

            TaskUtils.cancel(resultTask);

        }

        if (TaskUtils.isRunning(uploadTask)) {

            TaskUtils.cancel(uploadTask);

        }

        super.onDestroy();

    }

}
