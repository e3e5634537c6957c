/*
 * Animates a ClipImageView's scale toward a target around a fixed focus point. Each run multiplies
 * the scale by 1.07 or 0.93 and reposts itself through runOnAnimation until it passes the target.
 * The final run then applies an exact correction so the scale lands on the target.
 */
package cn.vallador.bon.view;

class ScaleRunnable implements Runnable {
    static final float SCALE_UP = 1.07f;
    static final float SCALE_DOWN = 0.93f;
    final ClipImageView view;
    private final float targetScale;
    private final float focusX;
    private final float focusY;
    private final float scaleStep;

    public ScaleRunnable(ClipImageView clipImageView, float currentScale, float targetScale, float focusX, float focusY) {
        this.view=clipImageView;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;
        // The direction is fixed once, from the scale at construction time.
        if (currentScale < targetScale) {
            this.scaleStep = SCALE_UP;
        } else {
            this.scaleStep = SCALE_DOWN;
        }
    }

    @Override
    public void run() {
        view.scaleMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
        view.checkBorder();

        float currentScale = view.getScale();
        if ((scaleStep > 1f && currentScale < targetScale) || (scaleStep < 1f && targetScale < currentScale)) {
            view.runOnAnimation(view,this);
        } else {
            // Going from 1 to 2, eleven steps reach about 2.105. This factor, about 0.95, then
            // brings the scale back to exactly 2.
            float deltaScale = targetScale / currentScale;
            view.scaleMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
            view.checkBorder();
        }
    }
}
