/*
 * Toggles the view on each click, then passes the new checked state to its CheckListener, if one
 * is set.
 */
package net.brivolio.view;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final ClickableCheckedTextView view;

    CheckClickListener(ClickableCheckedTextView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.toggle();
        if (view.checkListener != null) {
            view.checkListener.onCheckedChanged(view, view.isChecked());
        }
    }
}
