/*
 * TextView that cuts overflowing text with a trailing ellipsis.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超出 setMaxLines 行数的文字在末尾以省略号结束。
 */
public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any ellipsize attribute from XML; the one-argument
        // constructor chains here too.
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
