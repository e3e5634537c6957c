/*
 * Stacks numText above a thin markView, and the mark's visibility shows whether the bar is
 * selected. select and unselect change the mark immediately but post the text colour change as
 * NumBarHighlightTask or NumBarNormalColorTask. The colour therefore updates on a later pass of
 * the UI loop. A click selects this bar and reports its stored zero-based index, not the number
 * shown. A click does not clear the selection on any other NumBarView.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 例句片段的序号按钮：显示 序号+1，下方一条选中标记。点击时选中自己并把序号交给监听器；
 * 文字颜色由 NumBarHighlightTask / NumBarNormalColorTask 切换。
 */
public class NumBarView extends LinearLayout implements View.OnClickListener {

    TextView numText;
    private final View markView;
    private int index;
    private OnItemClickListener itemClickListener;

    public NumBarView(Context context) {
        this(context, null);
    }

    public NumBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp of padding. At density 2 that gives 16 px on the sides and 8 px at the top and
        // bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        numText = new TextView(context);
        numText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        numText.setGravity(Gravity.CENTER);
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        markView = new View(context);
        markView.setBackgroundColor(Color.parseColor("#2C9BE6"));
        markView.setVisibility(INVISIBLE);
        // The mark is padding / 4 tall, which is 2 dp, or 4 px at density 2.
        addView(markView, new LayoutParams(LayoutParams.MATCH_PARENT, padding / 4));
        setOnClickListener(this);
        // Posts the normal colour at construction, so the first text colour is set the same way
        // unselect sets it.
        post(new NumBarNormalColorTask(this));
    }

    public void setNumber(int index) {
        this.index = index;
        // Displays a one-based number: index 0 shows "1".
        numText.setText(String.valueOf(index + 1));
    }

    public void setIndex(int index) {
        setNumber(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void select() {
        markView.setVisibility(VISIBLE);
        post(new NumBarHighlightTask(this));
    }

    public void unselect() {
        markView.setVisibility(INVISIBLE);
        post(new NumBarNormalColorTask(this));
    }

    public void deselect() {
        unselect();
    }

    public void reset() {
        unselect();
    }

    @Override
    public void onClick(View v) {
        select();
        if (itemClickListener != null) {
            // Passes the index as stored by setNumber, which is zero-based.
            itemClickListener.clickListener(index);
        }
    }
}
