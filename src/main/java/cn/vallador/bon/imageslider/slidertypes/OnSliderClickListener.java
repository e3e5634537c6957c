package cn.vallador.bon.imageslider.slidertypes;

/**
 * Called when a slide of a SliderLayout is tapped.
 */
public interface OnSliderClickListener {

    /**
     * The tapped slide is passed in. Its getIndex gives the position its owner set.
     */
    void onSliderClick(SliderView slider);
}
