/*
 * Hosts a ViewPager of slides with a row of dots laid over it, and the adapter draws its pages
 * from the sliders list. addSlider and clearSliders therefore refresh the adapter and rebuild the
 * dots after each change. A main-thread Handler runs cycleRunnable, which advances one page and
 * reposts itself every duration ms, and it is scheduled only while the view is attached to a
 * window, so a banner off screen stops moving. Every page change, whether by swipe or by timer,
 * recolours the dots through the page listener.
 */
package cn.vallador.bon.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.vallador.bon.imageslider.slidertypes.SliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of slides in a ViewPager that moves on to the next slide every duration ms while it is
 * on screen, with a row of page dots over it.
 */
public class SliderLayout extends RelativeLayout {
    private static final int DOT_SELECTED = Color.WHITE;
    /**
     * This is half-transparent white: an alpha of 0x80 is 128 out of 255.
     */
    private static final int DOT_NORMAL = 0x80FFFFFF;

    private final List<SliderView> sliders = new ArrayList<SliderView>();
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final SliderAdapter adapter = new SliderAdapter();
    /**
     * The handler is bound to the main looper, so the timer touches the ViewPager only on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 4000;
    /**
     * restartCycle checks this flag, so calling setDuration before the view is attached does not
     * start the timer.
     */
    private boolean attached;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 slides there is nothing to move to; the modulo wraps, so with 3 slides
            // the item goes from 2 to (2+1)%3 = 0.
            if (sliders.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % sliders.size(), true);
            }
            // The runnable reposts itself even when it did not advance, so the loop keeps running
            // and starts moving once a second slide is added; a duration of 0 or less makes it run
            // again without delay.
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots follow both swipes and timer steps, because setCurrentItem also fires
                // onPageSelected.
                selectDot(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator);
        // The dot row is placed at the bottom centre unless the caller picks another position.
        setIndicatorPosition(IndicatorPosition.Center_Bottom);
    }

    public void addSlider(SliderView slider) {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
        // The dots are rebuilt from scratch, so their count always equals the number of slides.
        rebuildDots();
    }

    public void clearSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
        rebuildDots();
    }

    public void setTransformer(Transformer transformer) {
        // Passing true draws the pages in reverse order, as the transformer's fold animation
        // expects.
        viewPager.setPageTransformer(true, transformer);
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(position.horizontalRule);
        params.addRule(position.verticalRule);
        int margin = dp(8);
        params.setMargins(margin, margin, margin, margin);
        indicator.setLayoutParams(params);
    }

    public void setPageListener(ViewPager.OnPageChangeListener listener) {
        // This adds a listener rather than replacing one, so the internal listener that recolours
        // the dots keeps working.
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Time each slide stays, in ms. The cycle restarts with it.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        // Restarting applies the new delay at once instead of after the step that is already
        // queued.
        restartCycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Pending steps are removed before detaching, so no step fires on a view that is off
        // screen.
        handler.removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }

    private void restartCycle() {
        // Removing any queued runnable first keeps exactly one in the queue; without this, two
        // would run and the banner would advance twice per period.
        handler.removeCallbacks(cycleRunnable);
        if (attached) {
            handler.postDelayed(cycleRunnable, duration);
        }
    }

    private void rebuildDots() {
        indicator.removeAllViews();
        int size = dp(6);
        int gap = dp(3);
        for (int i = 0; i < sliders.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(gap, 0, gap, 0);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            indicator.addView(dot, params);
        }
        // After the rebuild, the page now shown is highlighted again; with no slides there are no
        // dots, and this does nothing.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The cast holds because rebuildDots gives every child a GradientDrawable background.
            GradientDrawable shape = (GradientDrawable) indicator.getChildAt(i).getBackground();
            shape.setColor(i == position ? DOT_SELECTED : DOT_NORMAL);
        }
    }

    private int dp(int value) {
        // dp values are converted to pixels with the screen density; for example, at density 1.5,
        // dp(6) = 9 px and dp(8) = 12 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identities is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getView is called again whenever a page is recreated, so each slide builds a new
            // view every time.
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy every page and instantiate it
         * again from the current list.
         */
        @Override
        public int getItemPosition(Object object) {
            // Slides are rebuilt after every change of the list.
            return POSITION_NONE;
        }
    }
}
