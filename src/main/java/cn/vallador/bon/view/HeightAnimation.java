/*
 * Animates a view's height from a start value to an end value by rewriting its layout height on
 * each frame and requesting a new layout.
 */
package cn.vallador.bon.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation {

	HeightAnimation(MyTextView mytextview, View view, float fromHeight, float toHeight)
    {
        textView = mytextview;
        target = view;
        startHeight = fromHeight;
        endHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        android.view.ViewGroup.LayoutParams layoutparams = target.getLayoutParams();
        // Linear in the interpolated time and truncated to int: from 120 to 260 at time 0.5 gives
        // 190.
        layoutparams.height = (int)((endHeight - startHeight) * interpolatedTime + startHeight);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }

    final float endHeight;
    final float startHeight;
    final View target;
    final MyTextView textView;
}
