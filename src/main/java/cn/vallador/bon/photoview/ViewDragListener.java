/*
 * Callback receiving the dragged view and the x and y deltas of the drag.
 */
package cn.vallador.bon.photoview;

import android.view.View;

public interface ViewDragListener {

    void onDrag(View view, float dx, float dy);

}
