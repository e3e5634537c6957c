/*
 * Opens WordStatisticalActivity for a single word when its row is tapped, passing the stored
 * string under the extra key "word_meanskey".
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

class WPGroupFragment$WordClickListener implements View.OnClickListener {
    final WPGroupFragment fragment;
    /**
     * The cosWordId captured when the row was bound.
     */
    final String word;

    WPGroupFragment$WordClickListener(WPGroupFragment fragment, String s) {
        this.fragment = fragment;
        word = s;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WordStatisticalActivity.class);
        intent.putExtra("word_meanskey", word);
        fragment.startActivity(intent);
    }
}
