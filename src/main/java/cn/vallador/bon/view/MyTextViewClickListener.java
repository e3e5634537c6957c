/*
 * On a click, animates the MyTextView's container between its two heights: when maxLineCount is 0
 * it grows to expandedHeight, otherwise it shrinks to collapsedHeight.
 */
package cn.vallador.bon.view;

import android.view.View;

class MyTextViewClickListener implements android.view.View.OnClickListener {

	MyTextViewClickListener(MyTextView mytextview)
    {
        textView = mytextview;
    }

	@Override
	public void onClick(View view) {

		if(textView.maxLineCount == 0)
            textView.animateHeight(textView.container, textView.collapsedHeight, textView.expandedHeight);
        else
            textView.animateHeight(textView.container, textView.expandedHeight, textView.collapsedHeight);
        textView.container.requestLayout();
		
	}

final MyTextView textView;
}
