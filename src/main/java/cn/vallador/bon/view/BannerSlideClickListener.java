/*
 * Handles a tap on a banner slide: it calls EventTracker's reportEvent1000, copies the link type,
 * object, id and URL of the banner at the slide's index into the owning BannerController, then
 * passes them to its openLink.
 */
package cn.vallador.bon.view;

import cn.vallador.bon.analytics.EventTracker;
import cn.vallador.bon.imageslider.slidertypes.OnSliderClickListener;
import cn.vallador.bon.imageslider.slidertypes.SliderView;

class BannerSlideClickListener implements OnSliderClickListener {

	BannerSlideClickListener(BannerController bannercontroller)
    {
        owner = bannercontroller;
    }

	@Override
	public void onSliderClick(SliderView slider)
    {
        EventTracker eventtracker = EventTracker.getInstance(owner.context);
        eventtracker.reportEvent1000();
        // The slide index must be a valid position in owner.bannerList.
        owner.linkType = owner.bannerList.get(slider.getIndex()).getLinktype();
        owner.linkObject = owner.bannerList.get(slider.getIndex()).getLinkobject();
        owner.linkId = owner.bannerList.get(slider.getIndex()).getLinkid();
        owner.linkUrl = owner.bannerList.get(slider.getIndex()).getUrl();
        owner.openLink(owner.linkType, owner.linkObject, owner.linkId, owner.linkUrl);
    }
	
	final BannerController owner;
}
