/*
 * Copies a row check box's state into the matching item of practiceList after a tap, so the mark
 * survives row recycling and is what deleteSelected reads later. It then asks the adapter to bind
 * that visible row again.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.CheckBox;

class MyCollecActivity$CheckClickListener implements View.OnClickListener {

    final MyCollecActivity activity;
    final CheckBox checkBox;
    final int position;

    MyCollecActivity$CheckClickListener(MyCollecActivity myCollecActivity, CheckBox cb, int p) {
        activity = myCollecActivity;
        checkBox = cb;
        position = p;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            activity.practiceList.get(position).setStateCheck(true);
        } else {
            activity.practiceList.get(position).setStateCheck(false);
        }

        // The child index among visible rows is the position minus the first visible position; for
        // example, position 12 with first visible 10 gives child 2.
        View view = activity.listView.getChildAt(position - activity.listView.getFirstVisiblePosition());
        activity.listView.getAdapter().getView(position, view, activity.listView);
    }
}
