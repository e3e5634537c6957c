/*
 * Builds its children in code: two text views for the first example sentence and a LinearListView
 * for the rest, which starts hidden. setSentences fills all three from a list of
 * CosMeanSentenceModel. A click anywhere on this view switches the list between GONE and VISIBLE.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.model.CosMeanSentenceModel;

import java.util.List;

/**
 * 例句区：总显示第一条例句（英文按 HTML 显示，下面是中文），点击展开或收起其余例句，
 * 其余例句由 SentenceAdapter 列出（它从第二条读起）。
 */
public class ExpandView extends LinearLayout implements View.OnClickListener {

    private final TextView firstEnText;
    private final TextView firstCnText;
    private final LinearListView moreList;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        firstEnText = new TextView(context);
        firstCnText = new TextView(context);
        moreList = new LinearListView(context);
        moreList.setVisibility(GONE);
        addView(firstEnText);
        addView(firstCnText);
        addView(moreList);
        setOnClickListener(this);
    }

    public void setSentences(List<CosMeanSentenceModel> sentences) {
        // For null or empty input, both texts are cleared and the adapter is detached, so the
        // previous word's sentences don't stay on screen.
        if (sentences == null || sentences.isEmpty()) {
            firstEnText.setText("");
            firstCnText.setText("");
            moreList.setAdapter(null);
            return;
        }
        firstEnText.setText(Html.fromHtml(sentences.get(0).getSentenceEn()));
        firstCnText.setText(sentences.get(0).getSentenceCn());
        // The whole list goes to the adapter. The list's visibility is not touched, so a list that
        // is already open stays open when new sentences arrive.
        moreList.setAdapter(new SentenceAdapter(this, getContext(), sentences));
    }

    @Override
    public void onClick(View v) {
        moreList.setVisibility(moreList.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
