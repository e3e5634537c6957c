/*
 * Subclass of MyGridView that only passes both constructors through and adds no behaviour of its
 * own.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部行的 GridView，即 MyGridView。
 */
public class ExpandGridView extends MyGridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
