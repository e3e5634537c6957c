/*
 * Animates the height of ExPandTextView's text view frame by frame, from targetHeight by
 * heightDelta pixels.
 */
package cn.vallador.bon.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
	final ExPandTextView view;
	final int heightDelta;
	final int targetHeight;

	ExpandAnimation(ExPandTextView view, int heightDelta, int targetHeight) {
		this.view = view;
		this.heightDelta = heightDelta;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// A negative delta does not animate; every frame just sets targetHeight.
		if (heightDelta < 0) {
			view.textView.setHeight(targetHeight);
		} else {
			// With targetHeight 100 and heightDelta 60, the height at half time is 100 + 30 = 130.
			int height = (int) (targetHeight + (heightDelta * interpolatedTime));
			view.textView.setHeight(height);
		}
	}

}
