/*
 * A CheckedTextView that toggles itself when clicked and reports the new state to an optional
 * CheckListener through a CheckClickListener installed at construction.
 */
package net.brivolio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class ClickableCheckedTextView extends CheckedTextView {
    CheckListener checkListener;

    public ClickableCheckedTextView(Context context) {
        this(context, null);
    }

    public ClickableCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calling setOnClickListener later replaces this listener and ends click toggling.
        setOnClickListener(new CheckClickListener(this));
    }

    public void setCheckListener(CheckListener l) {
        this.checkListener = l;
    }
}
