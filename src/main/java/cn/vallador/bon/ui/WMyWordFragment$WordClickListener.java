/*
 * Opens the word statistics screen when a row is tapped. It passes the word ID under the extra key
 * "word_meanskey" and slides the new screen in with detail_in, with no exit animation.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.R;

class WMyWordFragment$WordClickListener
        implements View.OnClickListener {

    final WMyWordFragment fragment;
    final String cosWordId;

    WMyWordFragment$WordClickListener(WMyWordFragment fragment, String cosWordId) {
        this.fragment = fragment;
        this.cosWordId = cosWordId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WordStatisticalActivity.class);
        intent.putExtra("word_meanskey", cosWordId);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.detail_in, 0);
    }
}
