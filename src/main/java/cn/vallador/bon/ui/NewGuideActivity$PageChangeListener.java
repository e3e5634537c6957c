/*
 * Tracks the guide pager's scroll direction in the activity's shared fields. It opens MainActivity
 * when the user, already settled on the last page, swipes onward again.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.vallador.bon.animation.EffectManager;

class NewGuideActivity$PageChangeListener implements ViewPager.OnPageChangeListener {
	final NewGuideActivity activity;
	NewGuideActivity$PageChangeListener(NewGuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int index) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Passes the position and offset to every EffectManager in the activity's list on each
		// scroll callback.
		for (int i = 0; i < activity.pageListeners.size(); i++) {
			EffectManager pageListener = activity.pageListeners.get(i);
			pageListener.applyEffects(arg0, arg1);
		}
		// Forward motion means the offset grows on the same page, or the position rises while the
		// offset drops. A drop on the same or a lower page clears the flag.
		if ((arg1 > activity.lastOffset && arg0 == activity.currentPage)
				|| (arg1 < activity.lastOffset && arg0 > activity.currentPage)) {
			activity.hasScrolledPastEnd = true;
		} else if (arg1 < activity.lastOffset) {
			activity.hasScrolledPastEnd = false;
		}
		activity.lastOffset = arg1;
		activity.currentPage = arg0;
	}

	@Override
	public void onPageScrollStateChanged(int status) {
		if (status == ViewPager.SCROLL_STATE_IDLE) {
			// 停在最后一页后再次向后滑动时进入主页
			if (activity.currentPage == 3) {
				// The first idle state on page 3 only sets lastPageSettled. A later idle state
				// there with hasScrolledPastEnd still true opens MainActivity.
				if (activity.currentPage == 3 && activity.hasScrolledPastEnd
						&& activity.lastPageSettled) {
					Intent intent = new Intent(activity.currentActivity,
							MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
				activity.lastPageSettled = true;
			} else {
				activity.lastPageSettled = false;
			}
		}
	}
}
