/*
 * Builds a fresh ImageView on every getView call, applies the slide's scale type, hands the url to
 * Picasso to load asynchronously, and wires taps to the slide's click listener.
 */
package cn.vallador.bon.imageslider.slidertypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A slide showing one image, loaded through Picasso.
 */
public class ImageSliderView extends SliderView {

    public ImageSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(scaleType.imageScaleType);
        Picasso.with(context).load(imageUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after the view was built
                // still fires; it receives this slide, whose getIndex tells the owner which one
                // was tapped.
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(ImageSliderView.this);
                }
            }
        });
        return imageView;
    }
}
