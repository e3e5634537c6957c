/*
 * Runs a word-practice screen as a five-page pager (answer, meanings, blank, group result, blank)
 * whose page changes drive network loads. Three AsyncTasks fetch the next word, a group's result
 * and a topic-status update. Each loader skips a request while its previous task is still running,
 * and onDestroy cancels all three. Progress lives in the static ApiConstants.FLAG_ACTIVE (the
 * question counter) and ApiConstants.PENDING_TEXT (the group id), which the word task, the pager
 * listener and getPalyWordTask read and rewrite. Swiping onto a blank page advances to the next
 * word, and from ten words on the group result is loaded and the counter reset.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.model.WordStartModel;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.WErrorDialog;
import cn.vallador.bon.utils.WordSkipDialog;
import cn.vallador.bon.view.CusViewPage;
import cn.vallador.bon.view.OnAllMeanListener;
import cn.vallador.bon.view.ToastHelper;
import cn.vallador.bon.view.WordDetailedView;
import cn.vallador.bon.view.pager.ExtraPageChangeListener;
import cn.vallador.bon.view.pager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 单词练习页面：答案、释义与词组分页切换
 */

public class WPalyWorkActivity extends BaseTitleTwoActivity implements View.OnClickListener {

    /**
     * 当前分页的标记
     */
    public static final String GROUP = "group";
    public static final String ANSWER = "answer";
    public static final String MEANS = "means";

    /**
     * 记录当前单词的ID
     */
    public static String WORDID = null;
    public static final String FOCUS = "FOCUS";
    public static final String DELETE = "DELETE";
    /**
     * 单词详情显示时是否答对
     */
    public static boolean ISRIGHT = false;

    /**
     * 当前activity 的联接对象
     */
    public static WPalyWorkActivity mWPalyWorkActivity;
    private String lastGroupId = null;

    String topicGroupId = null;

    /**
     * Set by the word task on flag 0 and sent to the report dialog together with WORDID.
     */
    String topicId = null;
    /**
     * Either TOPIC while the answer page is selected or CONTENT on the meanings page; the pager
     * listener switches it and error reports carry it.
     */
    String topicType = null;
    /**
     * Guards the group-result load: cleared when that load starts so page 3 cannot request it
     * twice, and set again when page 4 starts a new group or the back key is pressed.
     */
    boolean canFinish = true;

    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.titleText)
    TextView titleText;

    /**
     * 单词详细解释
     */
    @BindId(R.id.wordDetailedView)
    private WordDetailedView wordDetailedView;

    /**
     * 加载页面
     */
    @BindId(R.id.loadingView)
    View loadingView;
    /**
     * 滑动页面配置
     */
    @BindId(R.id.viewPager)
    CusViewPage viewPager;
    /**
     * 遮蔽页面
     */
    @BindId(R.id.guideImage)
    private ImageView guideImage;
    /**
     * 词组数据显示
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The word and group tasks feed these fragments; nullFragment fills both blank pages, indexes
     * 2 and 4, which serve only as swipe targets.
     */
    WPAnswerFragment answerFragment;
    WPMeansFragment meansFragment;
    WPGroupFragment groupFragment;
    private WPnullFragment nullFragment;

    /**
     * Last selected tab, ANSWER or MEANS, as stored under "fragmentkey" by the pager listener; the
     * first word load uses it to choose the opening page.
     */
    private String fragmentKey;
    /**
     * fragment 事务与分页适配器
     */
    private FragmentTransaction fragmentTransaction;
    private TabPagerAdapter pagerAdapter;

    /**
     * 词组的传递实体
     */
    WordStartModel startModel;

    /**
     * 异步处理
     */
    private PalyWordTask palyWordTask;
    private WordGroupTask wordGroupTask;
    private WordErrorTask wordErrorTask;

    /**
     * 引导遮盖页的动画
     */
    private AnimationDrawable guideAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_workpaly_main;
    }

    @Override
    protected void initViews() {
        // Views must be injected before initContent touches the toolbar, pager and other @BindId
        // fields.
        ViewInject.inject(currentActivity, this);
        mWPalyWorkActivity = this;
        initContent();
        bindListeners();
    }

    /**
     * 设置分页是否允许滑动
     *
     * @param isCan true:允许
     */
    public void setCusViewPageSorll(boolean isCan) {
        viewPager.setScrollEnabled(isCan);
    }

    /**
     * 初化页面
     */
    private void initContent() {

        toolbar.setTitle(getString(R.string.word_practice_title));
        toolbar.setNavigationIcon(R.mipmap.cancledown_normal);
        setSupportActionBar(toolbar);
        // The answer page opens first, so error reports start as TOPIC.
        topicType = "TOPIC";
        answerFragment = new WPAnswerFragment();
        meansFragment = new WPMeansFragment();
        groupFragment = new WPGroupFragment();
        nullFragment = new WPnullFragment();
        // Pager order is 0 answer, 1 meanings, 2 blank, 3 group result, 4 blank; every position
        // check in pagerListener relies on these indexes.
        fragments.add(answerFragment);
        fragments.add(meansFragment);
        fragments.add(nullFragment);
        fragments.add(groupFragment);
        fragments.add(nullFragment);
        setCusViewPageSorll(true);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, fragments, null);
        pagerAdapter.setOnExtraPageChangeListener(pagerListener);
        // May be empty on a first visit, in which case the word task falls back to the answer
        // page.
        fragmentKey = DownloadManager.getInstance(currentActivity).getString("fragmentkey");
        // Stays up until the word or group task finishes and hides it in its finally block.
        loadingView.setVisibility(View.VISIBLE);
        // With ISVIEWSTATE "N", practice resumes at the saved counter and group. Any other value
        // opens the group-result page with paging locked and resets the state to "N" so later
        // loads return to normal practice.
        if (WordFragment.ISVIEWSTATE != null && WordFragment.ISVIEWSTATE.equals("N")) {
            loadPlayWord(ApiConstants.FLAG_ACTIVE, ApiConstants.PENDING_TEXT, fragmentKey);
        } else {
            setCusViewPageSorll(false);
            viewPager.setCurrentItem(3);
            WordFragment.ISVIEWSTATE = "N";
        }

    }

    /**
     * 初始化点击事件
     */
    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setOnClickListener(this);
    }

    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.titleText:
                // A connection type of -1 is treated as offline, so the report dialog is not
                // opened.
                if (NetworkState.getConnectedType(currentActivity) == -1) {
                    ToastHelper
                            .showText(currentActivity, getString(R.string.tip_no_network));
                } else {
                    // The report carries the current word, its topic and whether the answer or
                    // meanings page was showing.
                    WErrorDialog wErrorDialog = new WErrorDialog();
                    wErrorDialog.setmTopicID(WORDID, topicId, topicType);
                    wErrorDialog.show(currentActivity.getFragmentManager(), "topicerror");
                }
                break;
        }
    }

    /**
     * While a previous word task runs, the new request is dropped rather than queued, so rapid
     * swipes fire one load. pages is the question counter, normally ApiConstants.FLAG_ACTIVE.
     */
    final void loadPlayWord(int pages, String groupId, String fragKey) {
        if (!AsyncTaskUtils.isTaskRunning(palyWordTask)) {
            palyWordTask = new PalyWordTask(pages, groupId, fragKey);
            AsyncTaskUtils.executeTask(palyWordTask);
        }
    }

    class PalyWordTask extends AsyncTask<Void, Void, WordStartModel> {

        int page = 0;
        String groupId;
        String tabKey;

        public PalyWordTask(int page, String groupId, String tabKey) {
            super();
            this.page = page;
            this.groupId = groupId;
            this.tabKey = tabKey;
        }

        @Override
        protected WordStartModel doInBackground(Void... params) {

            // Runs on the background thread and asks for question page within the group identified
            // by groupId.
            return ServerApi.startStudy(page, groupId);
        }

        @Override
        protected void onPostExecute(WordStartModel model) {
            super.onPostExecute(model);
            try {
                // A null model, or a missing topic with any flag but 5, throws here. The catch
                // swallows it, and finally still hides the loading view.
                int falg = model.getFlag();
                int index = 0;
                // Flag 5 (not logged in) carries no topic.
                if (falg != 5) {
                    // The server's current question number; it becomes the index of the status
                    // update when the flag is -1 or 6.
                    index = model.getWordTopicVo().getCurrentNum();
                    // Keeping PENDING_TEXT in step with the server's group id lets later loads
                    // continue the same group; an empty id clears it, so the next getPalyWordTask
                    // restarts the counter at 1.
                    if (!StringUtils.isEmpty(model.getWordTopicVo().getForWordTopicGroupId())) {
                        ApiConstants.PENDING_TEXT = model.getWordTopicVo().getForWordTopicGroupId();
                    } else {
                        ApiConstants.PENDING_TEXT = null;
                    }
                }
                // Flags -1 and 6 send the same status update with the current group and question
                // number; any other flag besides 0 and 5 changes nothing.
                switch (falg) {
                    case -1:
                        loadWordError(ApiConstants.PENDING_TEXT, index);
                        break;
                    case 0:
                        startModel = model;
                        // WORDID and topicId are read later by the report dialog and the
                        // all-meanings screen.
                        WORDID = model.getWordTopicVo().getCosWordId();
                        topicId = model.getWordTopicVo().getForWordTopicId();
                        topicGroupId = model.getForWordTopicGroupId();
                        // The same ISVIEWSTATE check as initContent: normal practice picks a page
                        // from tabKey, otherwise the group page is shown.
                        if (WordFragment.ISVIEWSTATE != null && WordFragment.ISVIEWSTATE
                                .equals("N")) {
                            // For example, tabKey MEANS opens page 1 with swiping locked, while
                            // ANSWER, empty or any other value opens page 0 with swiping allowed.
                            if (!StringUtils.isEmpty(tabKey) && tabKey.equals(ANSWER)) {
                                setCusViewPageSorll(true);
                                viewPager.setCurrentItem(0);
                            } else if (!StringUtils.isEmpty(tabKey) && tabKey.equals(MEANS)) {
                                setCusViewPageSorll(false);
                                viewPager.setCurrentItem(1);
                            } else {
                                setCusViewPageSorll(true);
                                viewPager.setCurrentItem(0);
                            }
                            // Both fragments get the same model, so the answer and meanings pages
                            // show the same word.
                            answerFragment.newInstance(model);
                            meansFragment.newInstance(model);
                        } else {
                            setCusViewPageSorll(false);
                            viewPager.setCurrentItem(3);
                            WordFragment.ISVIEWSTATE = "N";
                        }
                        break;
                    case 5:
                        Intent intent = new Intent(currentActivity, LoginActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        loadWordError(ApiConstants.PENDING_TEXT, index);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Same drop-while-running rule as loadPlayWord.
     */
    private void loadWordGroup(String group) {
        if (!AsyncTaskUtils.isTaskRunning(wordGroupTask)) {
            wordGroupTask = new WordGroupTask(group);
            AsyncTaskUtils.executeTask(wordGroupTask);
        }
    }

    class WordGroupTask extends AsyncTask<Void, Void, CosWordModel> {

        String groupId;

        public WordGroupTask(String group) {
            super();
            groupId = group;
        }

        @Override
        protected CosWordModel doInBackground(Void... params) {

            return ServerApi.viewWordTopicResult(groupId);
        }

        @Override
        protected void onPostExecute(CosWordModel model) {
            super.onPostExecute(model);
            try {
                if (model != null) {
                    int falg = model.getFlag();

                    switch (falg) {
                        case -1:
                            Logger.log("group", "group is excetion");
                            break;
                        case 0:
                            // Showing the result also shows the group guide; type 4 re-arms the
                            // guide gate first.
                            groupFragment.newInstance(model);
                            showGuide(4);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Callers pass ApiConstants.PENDING_TEXT as cosTopicId, so it holds the current group id.
     */
    final void loadWordError(String cosTopicId, int index) {
        if (!AsyncTaskUtils.isTaskRunning(wordErrorTask)) {
            wordErrorTask = new WordErrorTask(cosTopicId, index);
            AsyncTaskUtils.executeTask(wordErrorTask);
        }
    }

    class WordErrorTask extends AsyncTask<Void, Void, Integer> {
        String groupId;
        int topicIndex = 0;

        public WordErrorTask(String groupId, int index) {
            super();
            this.groupId = groupId;
            topicIndex = index;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            return ServerApi.updateWordTopicStatus(groupId, topicIndex);
        }

        @Override
        protected void onPostExecute(Integer falg) {
            super.onPostExecute(falg);
            try {
                // A null result fails while unboxing in the switch and is absorbed by the catch.
                switch (falg) {
                    case -1:
                        Logger.log("group", "group is excetion");
                        break;
                    case 0:
                        // Realigns the local counter with the server's index: index 4 makes
                        // FLAG_ACTIVE 4, so the next swipe onto page 2 requests question 5.
                        ApiConstants.FLAG_ACTIVE = topicIndex;
                        WordSkipDialog answer = new WordSkipDialog();
                        answer.show(getFragmentManager(), "skiptopic");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * pageView的切换监听
     */
    ExtraPageChangeListener pagerListener = new ExtraPageChangeListener() {

        @Override
        public void onExtraPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onExtraPageScrollStateChanged(int state) {
            super.onExtraPageScrollStateChanged(state);
        }

        @Override
        public void onExtraPageSelected(int position) {
            super.onExtraPageSelected(position);
            // Offline, only pages 0 and 1 stay reachable; any swipe further on is sent back to the
            // meanings page.
            if (NetworkState.getConnectedType(currentActivity) == -1) {
                if (position > 1) {
                    ToastHelper
                            .showText(currentActivity, getString(R.string.tip_no_network));
                    viewPager.setCurrentItem(1);
                }
            } else {
                if (position == 0) {
                    // Saved so the next visit's first load reopens this tab.
                    DownloadManager.getInstance(currentActivity)
                            .putString("fragmentkey", ANSWER);
                    titleText.setText(getString(R.string.word_title_answer));
                    topicType = "TOPIC";
                } else if (position == 1) {
                    // The meanings page also clears the guide overlay.
                    hideGuide();
                    // 结果面板盖在分页上，释义页要露出来
                    hideWordDetailed();
                    DownloadManager.getInstance(currentActivity)
                            .putString("fragmentkey", MEANS);
                    titleText.setText(getString(R.string.word_title_means));
                    topicType = "CONTENT";
                }

                // Page 4 after a finished group, with the counter reset to 0, starts a new group.
                // The counter becomes 1, canFinish is restored, and the answer page reloads with
                // PENDING_TEXT, which the group load had cleared.
                if (position == 4 && ApiConstants.FLAG_ACTIVE == 0) {
                    hideGuide();
                    canFinish = true;
                    ApiConstants.FLAG_ACTIVE++;
                    loadingView.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(0);
                    loadPlayWord(ApiConstants.FLAG_ACTIVE, ApiConstants.PENDING_TEXT, ANSWER);
                } else if (position == 3 && ApiConstants.FLAG_ACTIVE >= 10) {
                    // 满 10 题后加载词组结果，并重置计数
                    if (canFinish) {
                        // Cleared before the load so a second selection of page 3 cannot request
                        // the result again. The task stores the group id before PENDING_TEXT is
                        // nulled.
                        canFinish = false;
                        hideWordDetailed();
                        loadingView.setVisibility(View.VISIBLE);
                        loadWordGroup(ApiConstants.PENDING_TEXT);
                        ApiConstants.PENDING_TEXT = null;
                        ApiConstants.FLAG_ACTIVE = 0;
                    }
                } else if (position == 2 && !canFinish) {
                    // canFinish false means the group result is loading or showing, so blank page
                    // 2 forwards to page 3.
                    viewPager.setCurrentItem(3);
                } else if (position == 2 && ApiConstants.FLAG_ACTIVE >= 10) {
                    // Ten or more questions done: page 2 forwards to page 3 instead of loading
                    // another word.
                    viewPager.setCurrentItem(3);
                } else if (position == 2 && ApiConstants.FLAG_ACTIVE != 0) {
                    // A mid-group swipe onto page 2 moves the counter on and loads the next word
                    // on the answer page; for example, counter 3 becomes 4 and question 4 is
                    // requested. A counter of 0 matches no branch, so nothing happens.
                    ApiConstants.FLAG_ACTIVE++;
                    hideWordDetailed();
                    loadingView.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(0);
                    loadPlayWord(ApiConstants.FLAG_ACTIVE, ApiConstants.PENDING_TEXT, ANSWER);
                }
            }
        }
    };

    /**
     * 显示单词详情
     *
     * @param position  当前单词的下标
     * @param total     下组词最大下标
     * @param topicType 标记页面
     * @param word      单词
     * @param phonetic  音标
     * @param md        释义
     */
    public void showWordDetailed(boolean ISRIGHT, double startX, double endX, String word,
            String phonetic, String md, int position, int total, String topicType, String example) {
        // Writes the static ISRIGHT, which the parameter of the same name shadows.
        this.ISRIGHT = ISRIGHT;
        // A right answer shows the first-answer guide and locks swiping; a wrong one leaves
        // swiping open.
        if (ISRIGHT) {
            showGuide(2);
            setCusViewPageSorll(false);
        } else {
            setCusViewPageSorll(true);
        }
        wordDetailedView.setVisibility(View.VISIBLE);
        wordDetailedView.showAnswerResult(ISRIGHT, position, total, topicType);
        // startX goes to the secondary value and endX to the primary one.
        wordDetailedView.setSecondaryValue(startX);
        wordDetailedView.setPrimaryValue(endX);
        wordDetailedView.setTitleText(word);
        wordDetailedView.setSubtitleText(phonetic);
        wordDetailedView.setDetailText(md);
        wordDetailedView.setExtraText(example);
        wordDetailedView.setCount(WordFragment.mPalnWord);
        wordDetailedView.setOnAllMeanListener(detailListener);

    }

    /**
     * 隐藏单词详情
     */
    public void hideWordDetailed() {
        // INVISIBLE rather than GONE, so the panel keeps its layout space.
        wordDetailedView.setVisibility(View.INVISIBLE);
    }

    OnAllMeanListener detailListener = new OnAllMeanListener() {

        @Override
        public void goAllMean() {
            // Opens the all-meanings screen for the word last loaded by the word task.
            Intent intent = new Intent(currentActivity, WordStatisticalActivity.class);
            intent.putExtra("word_meanskey", WORDID);
            startActivity(intent);
            overridePendingTransition(R.anim.detail_in, 0);

        }
    };

    /**
     * 请求下一题
     */
    public void getPalyWordTask() {
        // A non-empty group id continues that group, so 3 becomes 4; without one the counter
        // restarts at 1.
        if (!StringUtils.isEmpty(ApiConstants.PENDING_TEXT)) {
            ApiConstants.FLAG_ACTIVE += 1;
        } else {
            ApiConstants.FLAG_ACTIVE = 1;
        }
        loadPlayWord(ApiConstants.FLAG_ACTIVE, ApiConstants.PENDING_TEXT, ANSWER);
    }

    /**
     * Gate for non-group guides: it starts true, each showGuide run clears it, and only a type 4
     * call re-arms it, so a type 2 guide is handled at most once between type 4 calls.
     */
    private boolean guideShown = true;

    /**
     * 显示遮盖页面
     */
    final void showGuide(int type) {

        if (type == 4) {
            guideShown = true;
        } else if (!guideShown) {
            return;
        }
        String guide = null;
        try {
            if (type == 4) {
                guide = DownloadManager.getInstance(currentActivity)
                        .getString("guidegroup");
            } else if (type == 2) {
                guide = DownloadManager.getInstance(currentActivity)
                        .getString("guidefrist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // An empty stored marker means this guide has not played: the animation starts and its
            // own marker, "guidegroup" or "guidefrist", is stored, so a later call that finds the
            // marker hides the image instead.
            if (StringUtils.isEmpty(guide)) {
                guideImage.setVisibility(View.VISIBLE);
                guideImage.setImageResource(R.drawable.word_guide_animation);
                guideAnimation = (AnimationDrawable) guideImage.getDrawable();
                guideAnimation.start();
                if (type == 4) {
                    DownloadManager.getInstance(currentActivity).putString("guidegroup", "guidegroup");

                } else if (type == 2) {
                    DownloadManager.getInstance(currentActivity).putString("guidefrist",
                            "guidefrist");
                }
            } else {
                if (guide.equals("guidefrist") || guide
                        .equals("guidegroup")) {
                    guideImage.setVisibility(View.GONE);
                }
            }

            guideShown = false;
        }

    }

    /**
     * 隐藏遮盖页面
     */
    final void hideGuide() {
        // Null until a guide animation has started.
        if (guideAnimation != null) {
            guideAnimation.stop();
        }
        guideImage.setVisibility(View.GONE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            canFinish = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any of the three loaders may still have a task in flight, so all of them are cancelled
        // here.
        AsyncTaskUtils.cancelTask(palyWordTask);
        AsyncTaskUtils.cancelTask(wordGroupTask);
        AsyncTaskUtils.cancelTask(wordErrorTask);
    }

}
