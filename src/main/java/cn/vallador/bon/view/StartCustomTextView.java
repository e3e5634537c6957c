/*
 * Custom TextView that, depending on layoutMode, either breaks its text into lines itself by
 * summing per-character widths against contentWidth and draws them, or draws evenly spaced
 * horizontal rules over the height a StaticLayout needs for the text. The constructor reads styled
 * attributes and builds both paints. onMeasure repeats the same wrapping count as the text branch
 * of onDraw to size the view, so the two loops must stay in step. contentWidth and textHeight are
 * static, so every instance overwrites the values the others see.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.R;

import net.brivolio.base.util.log.Logger;

import java.util.Vector;

/**
 * 自定义TextView：按可用宽度自行换行绘制文字，或在文字区域绘制横线
 */
public class StartCustomTextView extends TextView {
    private Paint textPaint = null;
    private Paint linePaint = null;
    private String text = "";
    private float textSize;
    private int textColor;
    private int paddingTop;

    /**
     * Static fields: each constructor writes contentWidth, and each measure or text draw writes
     * textHeight, so they hold whichever instance ran last.
     */
    public static int contentWidth;
    public static int textHeight;

    /**
     * 横线之间的间距单位
     */
    private int lineHeight;

    private float extraLineSpace = 0;

    /**
     * 1 selects wrapped-text drawing in onDraw; any other value selects ruled lines.
     */
    private int layoutMode = 2;

    private float lineSpace;

    private int paddingLeft;

    private int paddingRight;

    public StartCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = (int) DensityUtil.dpToPx(getResources(), 20);

        DisplayMetrics metric = getResources().getDisplayMetrics();
        // 获得属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StartCustomTextView);

        int screenWidth = metric.widthPixels;
        paddingLeft = (int) getResources().getDimension(R.dimen.txt_line_padding_left);
        paddingRight = (int) getResources().getDimension(R.dimen.txt_line_padding_left);
        paddingTop = (int) getResources().getDimension(R.dimen.bg_line_spaing10);
        // Attribute indices 2, 3 and 4 of the StartCustomTextView styleable give text size, colour
        // and line spacing, each falling back to a dimen or colour resource.
        textSize = a.getDimension(2,
                getResources().getDimension(R.dimen.txt_line_textsize));
        textColor = a.getColor(3, getResources().getColor(
                R.color.theme_bg));

        float spacingMultiplier = a.getDimension(4,
                getResources().getDimension(R.dimen.bg_line_spaing10));
        // Index 1 is read as an integer and picked by the switch below; values outside 0 to 3 fall
        // back to the default typeface.
        int typefaceIndex = a.getColor(1, 0);
        a.recycle();
        // 屏幕宽度减去左右边距
        contentWidth = screenWidth - paddingLeft - paddingRight;
        extraLineSpace = spacingMultiplier;
        lineSpace = spacingMultiplier;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        switch (typefaceIndex) {
            case 0:
                textPaint.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                textPaint.setTypeface(Typeface.SANS_SERIF);
                break;
            case 2:
                textPaint.setTypeface(Typeface.SERIF);
                break;
            case 3:
                textPaint.setTypeface(Typeface.MONOSPACE);
                break;
            default:
                textPaint.setTypeface(Typeface.DEFAULT);
                break;
        }
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.bg_line_color));
        // The stroke is 20dp, the same as lineHeight, so each rule is drawn as a band as tall as
        // one line unit.
        linePaint.setStrokeWidth(DensityUtil.dpToPx(getResources(), 20));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint.FontMetrics fm;
        if (layoutMode == 1) {
            Vector<String> arrayList = new Vector<String>();
            int i = 0;
            fm = textPaint.getFontMetrics();

            // Line height is the font's top-to-descent span rounded up plus the extra spacing;
            // onMeasure uses the same formula.
            int textheight = (int) Math.ceil(fm.descent - fm.top)
                    + (int) extraLineSpace;
            int lines = 0;
            int startPos = 0;
            int width = 0;

            char c;
            // Wraps greedily: widths are summed per character, each rounded up; a newline closes a
            // line, and overflow closes it before the current character. Example: with
            // contentWidth 100 and 30px characters, "abcd" gives 30, 60, 90, then 120 > 100, so
            // "abc" is one line and "d" is the last.
            for (; i < text.length(); i++) {
                c = text.charAt(i);
                float[] widths = new float[1];
                String str1 = String.valueOf(c);
                textPaint.getTextWidths(str1, widths);
                if (c == '\n') {
                    lines++;
                    arrayList.addElement(text.substring(startPos, i));
                    startPos = i + 1;
                    width = 0;
                } else {
                    width += (int) Math.ceil(widths[0]);

                    if (width > contentWidth) {
                        arrayList.addElement(text.substring(startPos, i));
                        startPos = i;
                        // Steps back so the overflowing character starts the next line and has its
                        // width counted again.
                        i--;
                        lines++;
                        width = 0;
                    } else {
                        // Only the last character flushes the remaining text, so text ending in a
                        // newline adds no empty line, and empty text yields zero lines.
                        if (i == text.length() - 1) {
                            lines++;
                            arrayList.addElement(text
                                    .substring(startPos, text.length()));
                        }
                    }
                }
            }
            // Two pixels are added below the last line; empty text gives a height of 2.
            textHeight = textheight * lines + 2;
            for (i = 0; i < lines; i++) {
                // Baselines start 60px down and step by textheight, drawn 2px from the left edge.
                canvas.drawText(arrayList.elementAt(i), 2, textheight * i
                        + 30 + 30, textPaint);

            }
        } else {
            TextPaint paint = new TextPaint();
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // The layout wraps the text to the view's current width only so its height can be
            // read.
            StaticLayout layout = new StaticLayout(text, paint, getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            int[] dimens = {layout.getWidth(), layout.getHeight()};
            // Integer division: a 130px layout with a 40px lineHeight yields 3 rules, and a layout
            // shorter than lineHeight yields none.
            int lineCount = dimens[1] / lineHeight;
            Logger.debug("count:" + lineCount);
            for (int i = 0; i < lineCount; i++) {
                // Each rule is lowered by one more lineSpace than the previous one: with
                // lineHeight 40 and lineSpace 10 the rules sit at y 10, 60 and 110.
                float startY = lineHeight * i + (i + 1) * lineSpace;
                canvas.drawLine(paddingLeft, startY, contentWidth, startY, linePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSzie = MeasureSpec.getSize(heightMeasureSpec);
        // Runs the same counting loop as the text branch of onDraw, but only counts lines instead
        // of storing them.
        textHeight = 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textheight = (int) Math.ceil(fm.descent - fm.top)
                + (int) extraLineSpace;
        int lines = 0;
        int width = 0;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            float[] widths = new float[1];
            String str1 = String.valueOf(c);
            textPaint.getTextWidths(str1, widths);
            if (c == '\n') {
                lines++;
                width = 0;
            } else {
                width += (int) Math.ceil(widths[0]);
                if (width > contentWidth) {
                    lines++;
                    width = 0;
                    i--;
                } else {
                    if (i == text.length() - 1) {
                        lines++;
                    }
                }
            }
        }
        textHeight = textheight * lines + 2;
        int height = textHeight;
        // AT_MOST takes the full size offered; EXACTLY and UNSPECIFIED keep the computed text
        // height.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = heightSzie;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSzie = MeasureSpec.getSize(widthMeasureSpec);
        int width1;
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) { // AT_MOST或EXACTLY时使用布局分配的宽度
            width1 = widthSzie; // 获取测量的宽度
        } else {
            // An unspecified width falls back to a fixed 500px.
            width1 = 500;
        }

        setMeasuredDimension(width1, height);
        // Replaces the layout params with LinearLayout ones of the measured size, carrying the
        // side paddings as margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width1,
                height);
        params.leftMargin = paddingLeft;
        params.rightMargin = paddingRight;
        setLayoutParams(params);
        // The TextView's own measurement then runs with the original specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
