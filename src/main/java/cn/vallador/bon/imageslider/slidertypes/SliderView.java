package cn.vallador.bon.imageslider.slidertypes;

import android.content.Context;
import android.view.View;

/**
 * One slide of a SliderLayout. The setters return the slide, so they can be chained.
 */
public abstract class SliderView {
    protected final Context context;
    /**
     * Zero until setIndex is called.
     */
    private int index;
    protected String imageUrl;
    /**
     * Fit unless setScaleType changes it. ImageSliderView reads it each time it builds a view.
     */
    protected ScaleType scaleType = ScaleType.Fit;
    /**
     * May stay null. ImageSliderView checks for null before calling it.
     */
    protected OnSliderClickListener onSliderClickListener;

    protected SliderView(Context context) {
        this.context = context;
    }

    /**
     * The position the owner gives the slide, handed back to it on a tap.
     */
    public SliderView setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public SliderView setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public SliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    /**
     * Creates the view shown for this slide.
     */
    public abstract View getView();
}
