/*
 * Converts dp and sp values to pixels using the display density.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

	public static float dpToPx(final Resources resources, final float dp) {
		// The added 0.5 makes the int cast in dp2px round to the nearest value. For example, 10 dp
		// at density 1.5 gives 15.5, which is cast to 15.
		return dp * resources.getDisplayMetrics().density + 0.5f;
	}

	public static float spToPx(final Resources resources, final float sp) {
		return sp * resources.getDisplayMetrics().scaledDensity;
	}

	public static int dp2px(Context context, float dpValue) {
		return (int) dpToPx(context.getResources(), dpValue);
	}

	public static int sp2px(Context context, float spValue) {
		// spToPx adds no rounding, so this method adds 0.5 before truncating.
		return (int) (spToPx(context.getResources(), spValue) + 0.5f);
	}
}
