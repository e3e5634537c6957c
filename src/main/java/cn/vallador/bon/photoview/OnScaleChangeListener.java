/*
 * Callback receiving each scale change's factor and the coordinates of its focus point.
 */
package cn.vallador.bon.photoview;

public interface OnScaleChangeListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
