/*
 * Shows one tab of the user's word lists as a paged list with pull-to-refresh and load-more; type
 * 0 to 3 selects STUDYING, STUDIED, FOCUS or DELETE. initViews binds the views and must run before
 * newInstance, which wires the buttons, starts the first load and installs the refresh listeners.
 * Loads go through a single MyWorkTask whose result fills the adapter and wordList, and pageIndex,
 * totalPages and isRefresh are shared with the refresh and load-more listeners. In check mode,
 * check state lives on the word models in wordList: select-all rewrites it, and the delete button
 * submits the checked IDs through MyWordFoucsTask.
 */
package cn.vallador.bon.ui;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.ui.SwipeRefreshLayout.RefreshLayout;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.view.ArrowProgress;
import cn.vallador.bon.view.util.ListViewUtil;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.util.AsyncTaskUtils;

/**
 * Fragment:我的单词的单词列表fragment
 */
public class WMyWordFragment extends BaseTitleFragment implements View.OnClickListener {


    @BindId(R.id.myword_listview)
    ListView listView;
    //单选/多选bar 上面的TextView
    @BindId(R.id.myword_select_all)
    private TextView selectAllButton;
    @BindId(R.id.myword_delete)
    private TextView deleteButton;
    //多选状态下的bar
    @BindId(R.id.myword_bottom_layout)
    private LinearLayout bottomLayout;
    //已掌握单词fragment的listHeader(时间统计)
    private View headerView;

    TextView headerText;
    ImageView emptyImage;
    TextView statText;

    @BindId(R.id.myword_refresh_layout)
    RefreshLayout refreshLayout;
    /**
     * Drives the select-all button. When true, the next tap clears every check; when false, it
     * checks every word. loadCategory and a successful submit copy it from WMyWordActivity for
     * FOCUS and DELETE; showCheckBox clears it on entering edit mode.
     */
    boolean cancelMode;
    //已掌握单词数目，共学习x天
    int wordCount, dayCount;

    //我的单词adapter
    WMyWordFragment$MyWorkAdapter myWorkAdapter;
    //已掌握单词adapter
    WMyWordFragment$WordMasterAdapter wordMasterAdapter;
    //已删除单词adapter
    WMyWordFragment$NeverWordAdapter neverWordAdapter;
    /**
     * pageIndex is the last page requested and starts at 1; totalPages stays 0 until a load
     * succeeds.
     */
    int pageIndex = 1, totalPages = 0;
    private int tabIndex = 0;
    /**
     * When true, the next load result replaces the list; when false, it is appended. Refresh sets
     * it true and load-more sets it false.
     */
    boolean isRefresh = true;
    /**
     * When true, the STUDYING, FOCUS and DELETE adapters show row checkboxes.
     */
    boolean isCheckMode = false;
    /**
     * Holds every word loaded since the last refresh, in list order. Its indexes match adapter
     * positions, and its models hold each row's check state.
     */
    List<CosWordModel> wordList = new ArrayList<CosWordModel>();
    /**
     * Set only for FOCUS and DELETE; it picks the adapter to redraw after select-all and the
     * category sent on submit.
     */
    String currentCategory = null;
    private String tag = null;
    //提交所选单词的task
    private WMyWordFragment$MyWordFoucsTask focusTask;
    //我的单词的task
    WMyWordFragment$MyWorkTask myWorkTask;

    /**
     * Runs hideLoadingRunnable on the main thread; onDestroyView removes any pending run and sets
     * this to null.
     */
    Handler handler = new Handler();
    Runnable hideLoadingRunnable = new WMyWordFragment$HideLoadingRunnable(this);

    @BindId(R.id.myword_state_layout)
    View rootView2;

    /**
     * These static helpers let the listener and task classes reach the private loading and
     * progress methods.
     */
    static void callLoadCategory(WMyWordFragment fragment, int type, int index) {
        fragment.loadCategory(type, index);
    }

    static void callSetProgress(WMyWordFragment fragment, ArrowProgress arrowProgress, int pers) {
        fragment.setProgress(arrowProgress, pers);
    }

    static void callStartWorkTask(WMyWordFragment fragment, String category, int page) {
        fragment.startWorkTask(category, page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_myword_main;
    }

    @Override
    protected void initViews() {
        //绑定view
        ViewInject.inject(this.getView(), this);

        ListView listView = this.listView;
        ListViewUtil.setup(listView);
        //创建头
        headerView = View.inflate(getActivity(), R.layout.one_textview, null);
        headerText = (TextView) headerView.findViewById(R.id.one_textview_text);

        // The empty image and stat text belong to the empty-state view, which the list task shows
        // when a page has no words.
        emptyImage = (ImageView) rootView2.findViewById(R.id.empty_state_image);
        statText = (TextView) rootView2.findViewById(R.id.empty_stat_text);
    }


    public void newInstance(int type) {
        //绑定 监听事件
        bindClickListeners();
        tabIndex = type;
        // The empty-state view stays shown until a non-empty page hides it.
        rootView2.setVisibility(View.VISIBLE);
        loadCategory(type, pageIndex);
        setupRefresh(type);
        // The header is added now, before the task's onPostExecute later sets an adapter on the
        // list.
        if (type == 1) {
            listView.addHeaderView(headerView);
        }
    }


    //load list
    private void loadCategory(int type, int index) {

        // Only FOCUS and DELETE set currentCategory and copy cancelMode from the activity's flags;
        // an unknown type starts no load.
        switch (type) {
            case 0:
                startWorkTask("STUDYING", index);
                break;
            case 1:
                startWorkTask("STUDIED", index);
                //设置头文本 下划线
                headerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case 2:
                startWorkTask("FOCUS", index);
                headerText.setVisibility(View.GONE);
                currentCategory = "FOCUS";
                cancelMode = WMyWordActivity.mIsEditorORCance2;
                break;
            case 3:
                startWorkTask("DELETE", index);
                currentCategory = "DELETE";
                cancelMode = WMyWordActivity.mIsEditorORCance3;
                break;
            default:
                break;
        }

    }

    private void setupRefresh(int type) {
        //设置刷新状态
        refreshLayout.initFooter(getActivity(), listView, R.layout.pull_to_load_footer);
        refreshLayout.setColorSchemeResources(R.color.answer_right_green);
        // Both listeners keep type, so refresh and load-more reload the same tab.
        refreshLayout.setOnRefreshListener(new WMyWordFragment$RefreshListener(this, type));
        refreshLayout.setOnLoadListener(new WMyWordFragment$LoadMoreListener(this, type));
    }

    /**
     * Description 切换多选状态
     */
    public void showCheckBox(boolean isCheck) {
        isCheckMode = isCheck;
        // 进入编辑时还没有选中的单词：全选按钮的下一次点击是全选
        cancelMode = !isCheck;
        // An adapter stays null until its tab receives a non-empty page, so each is checked before
        // use.
        if (myWorkAdapter != null) {
            myWorkAdapter.notifyDataSetChanged();
        }
        if (neverWordAdapter != null) {
            neverWordAdapter.notifyDataSetChanged();
        }
        showBtmLayout(isCheck);
    }

    public void showBtmLayout(boolean show) {
        if (bottomLayout != null) {
            if (show) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myword_select_all:
                // Example: with cancelMode false, a tap relabels the button to cancel, checks
                // every word and sets cancelMode true; the next tap reverses all three.
                if (cancelMode) {
                    selectAllButton.setText(getString(R.string.select_all));
                    selectAll = false;
                    cancelMode = false;
                } else {
                    selectAllButton.setText(getString(R.string.cancel));
                    selectAll = true;
                    cancelMode = true;
                }
                applySelectAll();

                // Only FOCUS and DELETE have checkable rows, so only their adapters are redrawn.
                if (currentCategory.equals("FOCUS")) {
                    myWorkAdapter.notifyDataSetChanged();
                } else if (currentCategory.equals("DELETE")) {
                    neverWordAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.myword_delete:


                // Deletion asks for confirmation first, and the dialog's confirm button starts the
                // submit.
                showAlertDialog(v, getString(R.string.myword_delete_confirm));
                break;
            default:
                break;
        }
    }

    //确认对话框
    public void showAlertDialog(View v, String str) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(str);
        builder.setTitle(getString(R.string.tips));

        // The positive button is labelled cancel and only dismisses; the negative button is
        // labelled confirm and submits the checked words.
        builder.setPositiveButton(getString(R.string.cancel), new WMyWordFragment$CancelSubmitListener(this));

        builder.setNegativeButton(getString(R.string.confirm), new WMyWordFragment$ConfirmSubmitListener(this));

        builder.create().show();
    }

    //生效 所有的选中状态
    boolean selectAll = true;

    final void getRootWindowToken() {
        // Builds a comma-separated list of checked IDs with a trailing comma, e.g. checked IDs 12
        // and 15 give "12,15,"; with nothing checked no task starts.
        String cosWordIds = "";
        for (int i = 0; i < wordList.size(); i++) {
            if (wordList.get(i).isStateCheck()) {
                cosWordIds += wordList.get(i).getCosWordId() + ",";
            }
        }
        if (!StringUtils.isEmpty(cosWordIds)) {
            startFocusTask(cosWordIds, currentCategory);
        }
    }

    //全选或全不选
    private void applySelectAll() {
        // Writes selectAll onto every loaded word, including rows not currently on screen.
        for (int i = 0; i < wordList.size(); i++) {
            wordList.get(i).setStateCheck(selectAll);
        }
    }

    private void bindClickListeners() {
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }


    //提交所选单词
    private void startFocusTask(String cosWordId, String category) {
        // A submit requested while another is still running is dropped.
        if (!AsyncTaskUtils.isTaskRunning(focusTask)) {

            focusTask = new WMyWordFragment$MyWordFoucsTask(this, cosWordId, category);
            AsyncTaskUtils.executeTask(focusTask);
        }
    }

    private void startWorkTask(String category, int page) {
        // Only one list load runs at a time. A load-more requested during a load is dropped; a
        // refresh cancels the load first.
        if (!AsyncTaskUtils.isTaskRunning(myWorkTask)) {
            myWorkTask = new WMyWordFragment$MyWorkTask(this, category, page);
            AsyncTaskUtils.executeTask(myWorkTask);
        }
    }

    /**
     * Called on every row bind, so the checkbox shows the model's state and its listener is
     * rebound to the current index.
     */
    public void checkChangeListener(CheckBox checkBox, int i) {
        //初始状态
        checkBox.setChecked(wordList.get(i).isStateCheck());
        //点击
        checkBox.setOnClickListener(new WMyWordFragment$CheckClickListener(this, checkBox, i));
    }

    //查看progress
    private void setProgress(ArrowProgress arrowProgress, int pers) {
        // Runs on every bind of a possibly recycled row, so the view is reset first. Then 100 or
        // more shows the finished state, e.g. 45 draws 45 and 120 shows finished.
        arrowProgress.reset();
        if (pers >= 100) {
            arrowProgress.showFinished();
        } else {
            arrowProgress.updateProgress(pers);
        }
    }

    /**
     * Description 点击条目打开单词统计页
     */
    final void bindItemClick(View convertView, int index, String cosWordId) {
        // The index is not used; the listener keeps only the word ID.
        convertView.setOnClickListener(new WMyWordFragment$WordClickListener(this, cosWordId));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the current load and drops any pending hide-loading run as the views are torn
        // down.
        AsyncTaskUtils.cancelTask(myWorkTask);
        if (handler != null) {
            handler.removeCallbacks(hideLoadingRunnable);
            handler = null;
        }
    }
}
