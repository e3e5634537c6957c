/*
 * Closes the collection screen when its toolbar navigation icon is tapped, by calling finish on
 * the activity it holds.
 */
package cn.vallador.bon.ui;

import android.view.View;

class MyCollecActivity$BackListener implements View.OnClickListener {

    final MyCollecActivity activity;

    MyCollecActivity$BackListener(MyCollecActivity myCollecActivity) {
        activity = myCollecActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
