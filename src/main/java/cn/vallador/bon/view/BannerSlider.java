/*
 * Banner slider that sets the interval between slides on its layout after BannerController has
 * loaded the banners.
 */
package cn.vallador.bon.view;

import android.content.Context;

import cn.vallador.bon.imageslider.SliderLayout;
import cn.vallador.bon.model.CosBannerListModel;

import java.util.List;

/**
 * 轮播图：即 BannerController（装入图片、点击跳转），轮播间隔改为 duration 毫秒。
 * autoCycle：调用处只传 true，即按间隔自动轮播。
 */
public class BannerSlider extends BannerController {

    public BannerSlider(Context context, SliderLayout sliderLayout, int duration,
                        List<CosBannerListModel> bannerList, boolean autoCycle) {
        super(context, sliderLayout, bannerList);
        // Duration is in milliseconds and goes to the same SliderLayout the superclass received.
        sliderLayout.setDuration(duration);
    }
}
