/*
 * Turns a list of banner models into image slides on a SliderLayout and opens the screen a banner
 * links to when it is tapped. The constructor stores the context, layout and list, then builds the
 * slides at once. Each slide carries a BannerSlideClickListener, which copies the clicked banner's
 * link fields into this controller and calls openLink. openLink maps the link type and object to
 * an activity intent and starts it.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.content.Intent;

import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.imageslider.IndicatorPosition;
import cn.vallador.bon.imageslider.SliderLayout;
import cn.vallador.bon.imageslider.Transformer;
import cn.vallador.bon.imageslider.slidertypes.ImageSliderView;
import cn.vallador.bon.imageslider.slidertypes.ScaleType;
import cn.vallador.bon.model.CosBannerListModel;
import cn.vallador.bon.ui.IeltsInfoListeningActivity;
import cn.vallador.bon.ui.InquiryDetailsActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.PractiseBeginActivity;
import cn.vallador.bon.ui.ToPicActivity;
import cn.vallador.bon.ui.TpPredDetaActivity;
import cn.vallador.bon.ui.WebAtivity;
import net.brivolio.base.util.StringUtils;

import java.util.List;

public class BannerController {

	private SliderLayout sliderLayout;
	private final Integer intervalMs = 4000;
	Context context;
	private int position = 0;
	List<CosBannerListModel> bannerList;
	/**
	 * BannerSlideClickListener fills the link fields from the clicked banner just before it calls
	 * openLink.
	 */
	String linkType;
	String linkObject;
	String linkId;
	String linkUrl;

	public BannerController(Context context, SliderLayout sliderLayout,
			List<CosBannerListModel> bannerList) {
		if (this.bannerList != null && this.bannerList.size() > 0) {
			this.bannerList.clear();
		}
		this.context = context;
		this.sliderLayout = sliderLayout;
		this.bannerList = bannerList;
		// Slides are built inside the constructor, so the layout and list must be ready when the
		// controller is created.
		setupSlider();

	}

	public void setupSlider() {
		try {
			for (int i = 0; i < bannerList.size(); i++) {
				ImageSliderView sliderItem = new ImageSliderView(context);
				// The slide index is the banner's position in bannerList, which the click listener
				// uses to find the banner again; the image address is a fixed host prefix plus the
				// banner's file path.
				sliderItem.setIndex(i)
						.setImageUrl("http://www.banner-host.example" + bannerList.get(i).getFilePath())
						.setScaleType(ScaleType.Fit)
						.setOnSliderClickListener(new BannerSlideClickListener(this));
				sliderLayout.addSlider(sliderItem);
			}
			sliderLayout.setTransformer(Transformer.Accordion);
			sliderLayout.setIndicatorPosition(IndicatorPosition.Center_Bottom);
			sliderLayout.setPageListener(new BannerPageListener(this));
			sliderLayout.setDuration(intervalMs);
		} catch (Exception e) {
			// A failure, such as a null list, is printed and swallowed, keeping the slides added
			// so far and skipping the slider settings.
			e.printStackTrace();
		}
	}

	/**
	 * linkType must not be null, and for "APP" linkObject must not be null either, since a switch
	 * on a null String throws. Only "APP" links choose a screen by linkObject and pass linkId as
	 * an extra; any other type opens WebAtivity.
	 */
	final void openLink(String linkType, String linkObject, String linkId,
			String linkUrl) {
		Intent intent = new Intent();
		if (linkType.equals("APP")) {
			switch (linkObject) {
			case "COURSE":
				return;
			case "ASK":
				return;
			case "SCHOOL":
				intent.setClass(context, MainActivity.class);
				ApiConstants.CURRENT_STATE = 3;
				break;
			case "STRONG":
				intent.setClass(context, PractiseBeginActivity.class);
				intent.putExtra("h_practiceid", linkId);
				break;
			case "ARTICLE":
				intent.setClass(context, InquiryDetailsActivity.class);
				intent.putExtra(ApiConstants.KEY_INQUIRY_ID, linkId);
				break;
			case "TALKTOPIC":
				intent.setClass(context, TpPredDetaActivity.class);
				intent.putExtra(ApiConstants.KEY_FORECAST_ID, linkId);
				break;
			case "TALKDETAIL":
				intent.setClass(context, ToPicActivity.class);
				intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, linkId);
				break;
			case "LISTENING":
				intent.setClass(context, IeltsInfoListeningActivity.class);
				intent.putExtra("onlypracticeid", linkId);
				break;

			default:
				// COURSE, ASK and unknown objects return without starting any activity.
				return;
			}

		} else {
			intent.setClass(context, WebAtivity.class);
			// The web address travels through the static ApiConstants.BAIDU_URL, not an intent
			// extra; an empty linkUrl leaves the previous value there.
			if (!StringUtils.isEmpty(linkUrl)) {
				ApiConstants.BAIDU_URL = linkUrl;
			}

		}

		context.startActivity(intent);
	}

}
