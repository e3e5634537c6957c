/*
 * Keeps a single TextView whose height is either 0 or the measured height of its whole text, and
 * `expanded` records which one applies. setExpanded writes the final height first and only then
 * starts an ExpandAnimation on the text view. getFullHeight measures a throwaway TextView that
 * copies the real one's text size, padding and text. Because of that, the height is known even
 * before the real view has been laid out. setContent keeps the height in step with new text while
 * expanded.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：收起时高度为 0（播放片段时先不显示原文），展开时用 ExpandAnimation 长到全文高度。
 */
public class ExPandTextView extends LinearLayout {

    /**
     * Length of the expand and collapse animation, in milliseconds.
     */
    private static final long DURATION = 300L;
    TextView textView;
    private boolean expanded = false;

    public ExPandTextView(Context context) {
        this(context, null);
    }

    public ExPandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Starts collapsed, so the text stays hidden until setExpanded(true) is called.
        textView.setHeight(0);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContent(CharSequence content) {
        textView.setText(content);
        // When collapsed, the height stays 0 and new text stays hidden. When expanded, the height
        // is measured again so longer text isn't clipped and shorter text leaves no gap.
        if (expanded) {
            textView.setHeight(getFullHeight());
        }
    }

    public void setContentText(CharSequence content) {
        setContent(content);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // 先定下最终高度，动画没有机会运行（如视图未显示）时状态也正确。
        ExpandAnimation animation;
        if (expanded) {
            int fullHeight = getFullHeight();
            textView.setHeight(fullHeight);
            animation = new ExpandAnimation(this, fullHeight, 0);
        } else {
            textView.setHeight(0);
            animation = new ExpandAnimation(this, -1, 0);
        }
        animation.setDuration(DURATION);
        textView.startAnimation(animation);
    }

    /** 按当前宽度量出全文的高度。 */
    private int getFullHeight() {
        // Before the first layout getWidth() is 0, so the screen width is used instead; on a 1080
        // px wide screen the text is then wrapped at 1080 px.
        int width = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getResources().getDisplayMetrics().widthPixels;
        TextView measurer = new TextView(getContext());
        // getTextSize() returns pixels, so COMPLEX_UNIT_PX copies the size exactly instead of
        // scaling it again as sp.
        measurer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        measurer.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                textView.getPaddingRight(), textView.getPaddingBottom());
        measurer.setText(textView.getText());
        // An EXACTLY width with an UNSPECIFIED height makes the measurer wrap lines at that width
        // and report however tall the wrapped text becomes.
        measurer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return measurer.getMeasuredHeight();
    }
}
