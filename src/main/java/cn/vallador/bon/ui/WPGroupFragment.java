/*
 * Shows one word group and its progress. newInstance takes a CosWordModel, scrolls to the top and
 * calls getRootWindowToken. That method swaps in the model's word list, shows the right count out
 * of 10 and installs a new adapter. The views are injected in initViews through @BindId, so
 * newInstance needs initViews to have run first. While binding rows, the adapter calls back into
 * updateProgress and bindWordClick. The my-word button opens WMyWordActivity.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosWordModel;
import cn.vallador.bon.ui.base.BaseTitleTwoFragment;
import cn.vallador.bon.view.ArrowProgress;
import cn.vallador.bon.view.LinearListView;
import cn.vallador.bon.view.OverScrollView;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

public class WPGroupFragment extends BaseTitleTwoFragment implements View.OnClickListener {

    /**
     * Current group; each non-null newInstance call replaces it.
     */
    private CosWordModel wordModel;
    private List<CosWordModel> wordList = new ArrayList<CosWordModel>();
    @BindId(R.id.tv_rightNum)
    private TextView rightNumText;
    @BindId(R.id.lv_wcontent)
    private LinearListView listView;
    //词组适配器
    private WPGroupFragment$MyWordGroupAdapter wordAdapter;
    private String lastWord = null;
    private String lastMeaning = null;
    @BindId(R.id.wg_scrollview)
    private OverScrollView scrollView;
    private WPGroupFragment$wordRunnable updateRunnable = new WPGroupFragment$wordRunnable(this);
    WPGroupFragment$wordHandler updateHandler = new WPGroupFragment$wordHandler(this);
    /**
     * what code that updateRunnable copies into its message; 0 until set.
     */
    int pendingWhat = 0;
    @BindId(R.id.btn_wg_my_word)
    private TextView myWordButton;

    /**
     * A null model still scrolls to the top but leaves the shown group unchanged.
     */
    public void newInstance(CosWordModel wordModel) {
        scrollView.scrollToTop();
        if (wordModel != null) {
            if (this.wordModel != null) {
                this.wordModel = null;
            }
            this.wordModel = wordModel;
            getRootWindowToken();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_w_w_p_group;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(getView(), this);
        bindListeners();
    }

    //获取词组数据更新界面
    private void getRootWindowToken() {

        if (wordModel != null) {

            // Old rows are removed from the LinearListView before the new adapter adds rows for
            // the new group.
            if (wordList != null && wordList.size() > 0) {
                wordList = new ArrayList<CosWordModel>();

                listView.removeAllViews();
            }
            // Uses the model's own list, so the adapter reads that same list.
            wordList = wordModel.getWordList();

            // A right count of 7 shows as the right_num text followed by "7/10"; the total is
            // always 10.
            rightNumText.setText(getString(R.string.right_num) + wordModel.getRightNum() + "/" + 10);

            wordAdapter = new WPGroupFragment$MyWordGroupAdapter(this, getActivity(),
                    wordList);
            listView.setAdapter(wordAdapter);

        }
    }

    private void bindListeners() {
        myWordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wg_my_word:
                startActivity(new Intent(getActivity(), WMyWordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 更新单词进度条
     *
     * @param progress
     * @param tempVal
     */
    final void updateProgress(ArrowProgress progress, int tempVal) {
        // The bar is reset first. Then a value of 100 or more marks it complete (for example 120),
        // and anything lower, such as 45, is drawn as progress.
        progress.reset();
        if (tempVal >= 100) {
            progress.setComplete();
        } else {
            progress.setProgress(tempVal);
        }
    }

    /**
     * 绑定单词项点击事件
     *
     * @param btnContent
     */
    final void bindWordClick(View btnContent, int position, String word) {
        // A new listener per call binds this row to its own word id.
        btnContent.setOnClickListener(new WPGroupFragment$WordClickListener(this, word));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued posts of updateRunnable are removed before the handler is released, and the null
        // check lets a second call pass.
        if (updateHandler != null) {
            updateHandler.removeCallbacks(updateRunnable);
            updateHandler = null;
        }
    }
}
