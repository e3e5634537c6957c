package cn.vallador.bon.view;

import android.support.v4.view.ViewPager;

/**
 * Page listener BannerController hands to its slider. The slider moves its own page dots, so the
 * banner has nothing more to do when the page changes.
 */
class BannerPageListener extends ViewPager.SimpleOnPageChangeListener {
	final BannerController owner;

	BannerPageListener(BannerController owner) {
		this.owner = owner;
	}
}
