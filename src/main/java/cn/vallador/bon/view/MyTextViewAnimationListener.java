/*
 * Switches a MyTextView between collapsed and expanded text around its height animation, with
 * maxLineCount as the state: Integer.MAX_VALUE means expanded, 0 means collapsed. Collapsing
 * happens when the animation starts; expanding waits until it ends.
 */
package cn.vallador.bon.view;

import android.view.animation.Animation;

import cn.vallador.bon.R;

class MyTextViewAnimationListener implements android.view.animation.Animation.AnimationListener {

	MyTextViewAnimationListener(MyTextView mytextview)
    {
        textView = mytextview;
        hasStarted = false;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		
		   // hasStarted is only ever set to true, so once this listener has collapsed the text,
		   // its end callback never expands it.
		   if(!hasStarted && textView.maxLineCount == 0)
	        {
	            textView.maxLineCount = 0x7fffffff;
	            textView.contentText.setMaxLines(textView.maxLineCount);
	            textView.toggleIcon.setBackgroundResource(R.mipmap.lookup_icon);
	        }
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

		   if(textView.maxLineCount == 0x7fffffff)
	        {
	            textView.maxLineCount = 0;
	            textView.contentText.setMaxLines(textView.maxLineCount);
	            textView.toggleIcon.setBackgroundResource(R.mipmap.packup_icon);
	            hasStarted = true;
	        }
		
	}

private boolean hasStarted;
final MyTextView textView;
}
