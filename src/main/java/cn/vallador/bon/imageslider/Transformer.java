package cn.vallador.bon.imageslider;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page change animations of a SliderLayout.
 */
public enum Transformer implements ViewPager.PageTransformer {
    /** Pages fold in and out at their outer edge, like an accordion. */
    Accordion {
        @Override
        public void transformPage(View page, float position) {
            // Each page pivots on its outer edge. Width scales linearly with position: -0.25 gives
            // 0.75, and ±1 gives zero width.
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }
}
