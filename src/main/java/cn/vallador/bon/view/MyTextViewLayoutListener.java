/*
 * Records the MyTextView's collapsed and expanded heights when layout changes, each one only while
 * it is still -1.
 */
package cn.vallador.bon.view;

import android.view.View;

class MyTextViewLayoutListener implements android.view.View.OnLayoutChangeListener {

	MyTextViewLayoutListener(MyTextView mytextview)
    {
        textView = mytextview;
    }
	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		if(textView.collapsedHeight == -1)
            textView.collapsedHeight = textView.container.getHeight();
        // The expanded height adds the text's full height and removes its current height:
        // container 120, text 60 and full text 200 give 260.
        if(textView.expandedHeight == -1)
            textView.expandedHeight = (textView.getFullTextHeight(textView.contentText) + textView.collapsedHeight) - textView.contentText.getHeight();		
	}

final MyTextView textView;
}
