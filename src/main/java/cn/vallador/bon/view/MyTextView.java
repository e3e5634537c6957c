/*
 * contentText sits in container above toggleIcon. One MyTextViewClickListener is attached to both,
 * so tapping either one toggles. maxLineCount is applied through setMaxLines, so a value of 0
 * shows no lines at all. animateHeight runs a fresh HeightAnimation with a
 * MyTextViewAnimationListener on whichever view it is given. getFullTextHeight gives the height
 * the text would have with no line limit.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.R;

/**
 * 可收起的正文：container 里放正文，下面是切换图标。maxLineCount 为 0 表示收起（正文不显示），
 * 点击图标或正文区域时用 HeightAnimation 在收起高度与展开高度之间过渡；两个高度在第一次布局时
 * 由 MyTextViewLayoutListener 量出，-1 表示尚未量过。
 */
public class MyTextView extends LinearLayout {

    private static final long DURATION = 300L;

    int maxLineCount = 0;
    TextView contentText;
    ImageView toggleIcon;
    LinearLayout container;
    int collapsedHeight = -1;
    int expandedHeight = -1;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // maxLineCount is 0 at this point, so the text starts with no visible lines.
        contentText.setMaxLines(maxLineCount);
        container.addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleIcon = new ImageView(context);
        toggleIcon.setBackgroundResource(R.mipmap.packup_icon);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(toggleIcon, iconParams);

        MyTextViewClickListener clickListener = new MyTextViewClickListener(this);
        toggleIcon.setOnClickListener(clickListener);
        container.setOnClickListener(clickListener);
        container.addOnLayoutChangeListener(new MyTextViewLayoutListener(this));
    }

    /** 设置正文并回到收起状态，两个高度在下一次布局时重新量。 */
    public void setContentText(String content) {
        contentText.setText(content);
        maxLineCount = 0;
        contentText.setMaxLines(maxLineCount);
        toggleIcon.setBackgroundResource(R.mipmap.packup_icon);
        // Puts WRAP_CONTENT back on container, so it wraps the new text instead of keeping a fixed
        // height from before.
        container.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        collapsedHeight = -1;
        expandedHeight = -1;
        // The cached heights are now -1, and this layout request triggers the pass that measures
        // them again.
        container.requestLayout();
    }

    void animateHeight(View view, int fromHeight, int toHeight) {
        // A new animation is built on every call, so each toggle gets its own start and end
        // heights.
        HeightAnimation animation = new HeightAnimation(this, view, fromHeight, toHeight);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new MyTextViewAnimationListener(this));
        view.startAnimation(animation);
    }

    /** 按 textView 当前宽度、不限行数时正文的高度（含上下内边距）。 */
    int getFullTextHeight(TextView textView) {
        // The width left for text after compound padding, which includes padding plus any compound
        // drawables.
        int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        // Returns 0 when the view has no width yet, for example before its first layout.
        if (width <= 0) {
            return 0;
        }
        // StaticLayout with the same paint, line spacing and font padding wraps the text the way
        // TextView would. It ignores setMaxLines, so its height is the full text height.
        @SuppressWarnings("deprecation")
        StaticLayout layout = new StaticLayout(textView.getText(), textView.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        // Three lines of 20 px with 4 px padding above and below give 68.
        return layout.getHeight() + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }
}
