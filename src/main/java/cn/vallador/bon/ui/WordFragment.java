/*
 * Word-study screen that, on each resume, loads the user's word plan in the background and
 * switches between a progress view and a start-studying view. onResume checks login and network.
 * If either is missing it shows the empty state through updateProgress(0, 0); otherwise
 * startLoadTask runs WorkMianTask, whose flag-0 result is stored in static fields and ApiConstants
 * before updateProgress redraws. Taps go through onClick, which sends a logged-out user to login,
 * warns when offline, and otherwise opens the study, word list, record or play screens. The static
 * mPalnWord left by the last completed load decides which screen the word button opens.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.model.WordPlanModel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.WaveLoadView;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 背单词页面
 */
public class WordFragment extends BaseTitleFragment implements View.OnClickListener {
    private String label = "";
    private String message = "";
    private String number = "";
    /**
     * Static, so it is shared by every instance; it stays 0 until a flag-0 load returns a plan,
     * and onClick reads it to choose the play flow or the study screen.
     */
    public static int mPalnWord = 0;// 计划的单词数
    public static final int RESULT_OK = 0;
    public static String ISVIEWSTATE = null;
    /**
     * Remaining word count from the last load, passed to updateProgress as the progress value.
     */
    int surplusWords = 0;
    private int currentPage = 1;
    @BindId(R.id.title_text)
    private TextView titleText;
    @BindId(R.id.word_label_text)
    private TextView subtitleText;
    @BindId(R.id.progress_view)
    private WaveLoadView progressView;
    @BindId(R.id.progress_layout)
    private RelativeLayout progressLayout;
    @BindId(R.id.study_layout)
    private RelativeLayout studyLayout;
    @BindId(R.id.word_number_text)
    private TextView numberText;
    @BindId(R.id.word_info_text)
    private TextView hintText;
    @BindId(R.id.btn_status_text)
    private TextView statusText;
    @BindId(R.id.btn_word_text)
    private TextView labelText;
    @BindId(R.id.my_word_text)
    private TextView myWordText;
    @BindId(R.id.txt_word_record)
    private TextView recordText;
    private WorkMianTask workTask;
    private  String viewState = null;

    private UserInfoModel userInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.word_group_index;
    }

    @Override
    protected void initViews() {
        // Views must be bound before initListeners runs, because it calls setOnClickListener on
        // the injected fields.
        ViewInject.inject(getView(), this);
        getRootWindowToken();
        initListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
        userInfo = ApplicationLoader.getUserInfo();
        // A connected type of -1 counts as offline, so no request is made and the empty state is
        // shown instead.
        if (userInfo == null || NetworkState.getConnectedType(getActivity()) == -1) {
            updateProgress(0, 0);
        } else {
            startLoadTask();
        }

    }


    @Override
    public void onClick(View view) {
        // Login is checked before network, so a logged-out user is sent to login even while
        // offline.
        if (userInfo == null) {
            startActivity(new Intent(getActivity(),LoginActivity.class));
        }else{
            if (NetworkState.getConnectedType(getActivity()) == -1) {
                tip(R.string.net_disconnected);
            }else {
                switch (view.getId()) {
                    // The study layout and the status button both open WStudyActivity with request
                    // code 1; returning triggers onResume, which reloads the plan.
                    case R.id.study_layout:
                        startActivityForResult(new Intent(getActivity(),WStudyActivity.class),1);
                    break;
                    case R.id.btn_status_text:
                        startActivityForResult(new Intent(getActivity(),WStudyActivity.class),1);
                        break;
                    case R.id.my_word_text:// 我的单词
                        startActivity(new Intent(getActivity(),WMyWordActivity.class));
                        break;
                    case R.id.txt_word_record:// 单词记录
                        startActivity(new Intent(getActivity(),WRecordActivity.class));
                        break;
                    case R.id.btn_word_text:
                        // With a plan, the first tap opens WFirstPalyActivity and stores a marker
                        // under "wordpalyshow"; later taps find the marker and open
                        // WPalyWorkActivity. With no plan the study screen opens instead.
                        if (mPalnWord != 0) {
                            boolean palyShow = false;
                            String wordPalyShow = null;
                            try {
                                String showKey = "wordpalyshow";
                                wordPalyShow = DownloadManager.of(getActivity()).get(showKey);

                                if(!StringUtils.isEmpty(wordPalyShow)) {
                                    if (wordPalyShow.equals("wordpalyshow")) {
                                        palyShow = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                Intent intent;
                                if(!StringUtils.isEmpty(wordPalyShow)) {
                                    if (wordPalyShow.equals("wordpalyshow")) {
                                        palyShow = true;
                                    }
                                }
                                if(palyShow){//展示过就不再展示了
                                    intent = new Intent(getActivity(), WPalyWorkActivity.class);
                                    getActivity().startActivity(intent);
                                }else{
                                    //标记已经展示过了
                                    DownloadManager.of(getActivity()).put("wordpalyshow", "wordpalyshow");
                                    intent = new Intent(getActivity(), WFirstPalyActivity.class);
                                    getActivity().startActivity(intent);
                                }
                            }
                        } else {
                            startActivityForResult(new Intent(getActivity(), WStudyActivity.class), 1);
                        }
                    break;
                }
            }
        }
    }
    /*
         * 标题
         */
    private void getRootWindowToken() {
        titleText.setText(R.string.home_tab_text3);
    }
    /*
     * 根据数据更新视图
     */
    final void updateProgress(int max, int value) {
        if (max == 0) {
            progressLayout.setVisibility(View.GONE);
            studyLayout.setVisibility(View.VISIBLE);
            label = getString(R.string.word_group_desc6);
            statusText.setText(getString(R.string.word_group_status3));
            progressView.setProgressValue(0);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            studyLayout.setVisibility(View.GONE);
            progressView.setmMaxProgressValue(max);
            if (value < max) {
                if (value <= 0) {
                    message = getString(R.string.word_group_desc1);
                    number = getString(R.string.exam_task_status8);
                    hintText.setVisibility(View.GONE);
                } else {
                    message = getString(R.string.word_group_desc);
                    number = String.valueOf(value);
                    hintText.setVisibility(View.VISIBLE);
                }
                label = getString(R.string.word_group_desc7);
                progressView.setProgressValue(value);
            } else {
                message = getString(R.string.word_group_desc);
                number = String.valueOf(value);
                label = getString(R.string.word_group_desc6);
                progressView.setProgressValue(value);
                hintText.setVisibility(View.VISIBLE);
            }
            statusText.setText(getString(R.string.word_group_status));
        }
        // Every branch sets label, but only the max != 0 branch sets message and number, so the
        // empty state shows whatever those fields last held ("" before any load).
        labelText.setText(label);
        subtitleText.setText(message);
        numberText.setText(number);
    }
        /*
         * 监听
         */
    private void initListeners() {
        studyLayout.setOnClickListener(this);
        labelText.setOnClickListener(this);
        myWordText.setOnClickListener(this);
        recordText.setOnClickListener(this);
        statusText.setOnClickListener(this);
    }

    /*
     * 开始加载更新视图数据
     */
    private void startLoadTask() {

        // A new task starts only when none is running, so quick repeated resumes do not stack
        // requests.
        if (!AsyncTaskUtils.isTaskRunning(workTask)) {
            workTask = new WorkMianTask();
            AsyncTaskUtils.executeTask(workTask);
        }
    }

    /*
     * 获取数据
     */
    class WorkMianTask extends AsyncTask<Void, Void, WordPlanModel> {
        @Override
        protected WordPlanModel doInBackground(Void... arg0) {
            // Runs off the main thread; the returned model is handed to onPostExecute on the main
            // thread.
            return ServerApi.getWordPlan();
        }

        @Override
        protected void onPostExecute(WordPlanModel result) {
            super.onPostExecute(result);
            try {
                // A null result throws inside the try and is caught, leaving the views as they
                // were. Only flag 0 updates anything; other flags are ignored.
                switch (result.getFlag()) {
                    case 0:
                        mPalnWord = result.getPlanWords();
                        surplusWords = result.getSurplusWords();
                        // These values go into static fields of ApiConstants, which is
                        // process-wide state held outside this fragment.
                        ApiConstants.PENDING_TEXT = result.getForWordTopicGroupId();
                        ApiConstants.FLAG_ACTIVE = result.getCurrentNum();
                        ISVIEWSTATE = result.getIsView();

                        // A plan count of 0 takes the same empty state as being offline or logged
                        // out.
                        if (mPalnWord != 0) {// 存在
                            updateProgress(mPalnWord, surplusWords);
                        } else {
                            updateProgress(0, 0);
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /*
     * 销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending load when the views are torn down, since onPostExecute writes to the
        // injected views.
        AsyncTaskUtils.cancelTask(workTask);
    }
}
