package cn.vallador.bon.imageslider.slidertypes;

import android.widget.ImageView;

/**
 * How a slide's image fills the slide.
 */
public enum ScaleType {
    /** Stretched to fill the whole slide. */
    Fit(ImageView.ScaleType.FIT_XY);

    /**
     * The ImageView scale type that ImageSliderView applies to its view.
     */
    final ImageView.ScaleType imageScaleType;

    ScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }
}
