package cn.vallador.bon.view;

import java.util.TimerTask;

/**
 * A TimerTask whose runs carry out one step each of a LoopView fling. Each run moves totalScrollY
 * by the current velocity, slows the velocity by 20, and asks the handler to redraw. Once the
 * speed falls to 20 or less, it cancels the future runs and sends MSG_FLING so the view can
 * settle.
 */
final class FlingTask extends TimerTask {

    final LoopView view;
    final float initialVelocity;
    /**
     * velocity is in pixels per second and can be positive or negative.
     */
    float velocity;

    /**
     * 创建用于完成惯性滚动任务的定时任务
     * 
     * @param velocityY
     *            初速度
     */
    FlingTask(LoopView view, float velocityY) {
        this.view=view;
        initialVelocity = velocityY;
        // This value marks the velocity as not yet set. run() replaces it with the clamped initial
        // velocity on its first call.
        velocity = 2.14748365E+009F;
    }

    public final void run() {
        if (velocity == 2.14748365E+009F) {
            // A start speed above 2000 is capped at 2000, keeping its sign.
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            view.cancelFuture();
            view.handler.sendEmptyMessage(LoopHandler.MSG_FLING);
            return;
        }
        // Each run moves the offset by one 10 ms share of the velocity. For example, at 2000 the
        // offset changes by 20 px and the velocity drops to 1980.
        int i = (int) ((velocity * 10F) / 1000F);
        view.totalScrollY -= i;
        if (!view.isLoop) {
            float itemHeight = view.lineSpacingMultiplier * view.maxTextHeight;
            // Without looping, the offset is clamped to the first and last item. The velocity
            // becomes plus or minus 40 and then decays to 20, so the next run ends the fling.
            if (view.totalScrollY <= (int) ((-view.initPosition) * itemHeight)) {
                velocity = 40F;
                view.totalScrollY = (int) ((-view.initPosition) * itemHeight);
            } else if (view.totalScrollY >= (int) ((view.items.size() - 1 - view.initPosition) * itemHeight)) {
                view.totalScrollY = (int) ((view.items.size() - 1 - view.initPosition) * itemHeight);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        view.handler.sendEmptyMessage(LoopHandler.MSG_INVALIDATE);
    }

}
