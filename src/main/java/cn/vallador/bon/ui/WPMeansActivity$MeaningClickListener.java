/*
 * Opens WPOnlyMeansActivity for one row of the meaning list, passing the meaning id, its paragraph
 * number, and the activity's word key and topic.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.R;

class WPMeansActivity$MeaningClickListener
        implements View.OnClickListener {
    final WPMeansActivity activity;
    final String meaningId;
    final int index;

    WPMeansActivity$MeaningClickListener(WPMeansActivity activity, String meaningId, int index) {
        this.activity = activity;
        this.meaningId = meaningId;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.currentActivity, WPOnlyMeansActivity.class);
        intent.putExtra("meaningid", this.meaningId);
        // The row position is offset by 2 because the header meaning is paragraph 1, so position 0
        // is paragraph 2.
        intent.putExtra("paranum", this.index + 2);
        intent.putExtra("word_activitykey", this.activity.wordKey);
        intent.putExtra("word_wordtopic", this.activity.wordTopic);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.detail_in, 0);
    }
}
