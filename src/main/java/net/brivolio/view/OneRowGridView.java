/*
 * A GridView that, once given a column width, measures itself exactly one column wide per adapter
 * item, so all items sit in a single row.
 */
package net.brivolio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OneRowGridView extends GridView {
    private int columnWidth;

    public OneRowGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneRowGridView(Context context) {
        super(context);
    }

    public OneRowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        // Relayout happens only on a real change, because the measured width depends on this
        // value.
        if (this.columnWidth != columnWidth) {
            this.columnWidth = columnWidth;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (columnWidth != 0) {
            int childCount = getAdapter() == null ? 0 : getAdapter().getCount();
            // A width of 100 with 5 items gives exactly 500. With no adapter the width is 0.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(columnWidth * childCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
