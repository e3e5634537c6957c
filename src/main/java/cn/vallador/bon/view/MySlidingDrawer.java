/*
 * `expanded` changes at the start of open and close, so during the animation it already holds the
 * target state. startAnimation records the start time and the from and to heights, removes any
 * pending frame message and sends a new one. Each handleUpdateMessage call sets content's layout
 * height from the elapsed time and posts the next frame 16 ms later, until 250 ms have passed. The
 * drawer needs at least two children by the end of inflation, because onFinishInflate reads
 * children 0 and 1.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉式抽屉：第一个子视图是内容，第二个是把手。点击把手（DrawerClickListener）打开或收起，
 * 内容高度在 0 与其全高之间逐帧变化，每帧由 SlidingDrawerHandler 的 1000 号消息驱动。
 */
public class MySlidingDrawer extends LinearLayout {

    private static final int MSG_ANIMATE = 1000;
    private static final long FRAME_DELAY = 16L;
    private static final long DURATION = 250L;

    boolean locked = false;
    boolean expanded = false;

    private View content;
    private final SlidingDrawerHandler handler = new SlidingDrawerHandler(this);
    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;
    private long animationStart;
    private int fromHeight;
    private int toHeight;

    public MySlidingDrawer(Context context) {
        this(context, null);
    }

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        // The drawer starts closed, with its content GONE.
        content.setVisibility(GONE);
        getChildAt(1).setOnClickListener(new DrawerClickListener(this));
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    public void open() {
        if (expanded) {
            return;
        }
        expanded = true;
        // Measures the content's natural height at this drawer's width with no height limit; that
        // height is where the open animation ends.
        content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The height is set to 0 before the content becomes visible, so the first frame does not
        // flash at full size.
        content.getLayoutParams().height = 0;
        content.setVisibility(VISIBLE);
        startAnimation(0, content.getMeasuredHeight());
    }

    public void close() {
        if (!expanded) {
            return;
        }
        expanded = false;
        // Closing starts from the current laid-out height. After a finished open, that is the
        // WRAP_CONTENT height.
        startAnimation(content.getHeight(), 0);
    }

    private void startAnimation(int from, int to) {
        fromHeight = from;
        toHeight = to;
        animationStart = SystemClock.uptimeMillis();
        // Removing pending frames keeps a single frame loop running when the direction changes
        // mid-animation. The new loop starts from the `from` height passed in.
        handler.removeMessages(MSG_ANIMATE);
        handler.sendEmptyMessage(MSG_ANIMATE);
    }

    /** 推进一帧；到达终点后通知监听器。 */
    void handleUpdateMessage() {
        // 125 ms into the 250 ms run gives a fraction of 0.5. When opening from 0 to 200, that
        // sets the height to 100.
        float fraction = (SystemClock.uptimeMillis() - animationStart) / (float) DURATION;
        if (fraction >= 1F) {
            if (expanded) {
                // After opening, WRAP_CONTENT lets the content follow later size changes instead
                // of staying at the measured pixel height.
                content.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                content.requestLayout();
                if (openListener != null) {
                    openListener.onDrawerOpened();
                }
            } else {
                content.setVisibility(GONE);
                if (closeListener != null) {
                    closeListener.onDrawerClosed();
                }
            }
            return;
        }
        content.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * fraction);
        content.requestLayout();
        handler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_DELAY);
    }
}
