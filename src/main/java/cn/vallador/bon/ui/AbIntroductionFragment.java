/*
 * Displays one page of introduction text. setmContent stores the text and, once the view exists,
 * writes it straight into the TextView; initViews shows whatever was stored before the view was
 * created.
 */
package cn.vallador.bon.ui;

import android.widget.TextView;

import cn.vallador.bon.R;

import net.brivolio.base.ui.base.BaseFragment;

/**
 * 院校介绍的一页文字（申请条件、热门专业、留学攻略）
 */
public class AbIntroductionFragment extends BaseFragment {

    private String mContent;

    /**
     * 可在视图创建前调用，视图创建后显示
     */
    public void setmContent(String content) {
        mContent = content;
        if (getView() != null) {
            showContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_abintroduction;
    }

    @Override
    protected void initViews() {
        showContent();
    }

    private void showContent() {
        TextView contentText = (TextView) findViewById(R.id.ab_introduction_content);
        contentText.setText(mContent);
    }
}
