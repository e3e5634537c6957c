/*
 * Each constant carries two RelativeLayout rule verbs that SliderLayout.setIndicatorPosition adds
 * to the dot row's layout params; the single value centres the row at the bottom.
 */
package cn.vallador.bon.imageslider;

import android.widget.RelativeLayout;

/**
 * Where the page dots of a SliderLayout sit.
 */
public enum IndicatorPosition {
    Center_Bottom(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);

    final int horizontalRule;
    final int verticalRule;

    IndicatorPosition(int horizontalRule, int verticalRule) {
        this.horizontalRule = horizontalRule;
        this.verticalRule = verticalRule;
    }
}
