/*
 * Copies a row checkbox's state onto the word at the same index in the fragment's wordList, which
 * is what the submit step later reads.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.CheckBox;

class WMyWordFragment$CheckClickListener
        implements View.OnClickListener {

    final WMyWordFragment fragment;
    final CheckBox checkBox;
    final int position;

    WMyWordFragment$CheckClickListener(WMyWordFragment fragment, CheckBox checkBox, int position) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.position = position;
    }

    /**
     * A click listener fires only on a user tap, so the setChecked call made while binding a row
     * never writes back into the model.
     */
    @Override
    public void onClick(View v) {
        // 判断是否有选中
        if (checkBox.isChecked()) {
            fragment.wordList.get(position).setStateCheck(true);
        } else {
            fragment.wordList.get(position).setStateCheck(false);
        }
    }
}
