/*
 * Opens the listening detail screen for the tapped row: it reports an analytics event, then starts
 * IeltsInfoListeningActivity with the item as a serializable extra and its name as the title.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.vallador.bon.analytics.EventTracker;

import java.io.Serializable;

class MyCollecActivity$RowClickListener implements View.OnClickListener {
    final MyCollecActivity activity;
    final int position;

    MyCollecActivity$RowClickListener(MyCollecActivity myCollecActivity, int i) {
        activity = myCollecActivity;
        position = i;
    }

    @Override
    public void onClick(View v) {
    	EventTracker.getInstance(activity.currentActivity).reportEvent1010();
    	
        Bundle bundle = new Bundle();
        // The cast fails at runtime unless the model class implements Serializable; position
        // indexes practiceList directly.
        bundle.putSerializable("onlypracticeid", (Serializable)activity.practiceList.get(position));
        Intent intent = new Intent(activity.currentActivity, IeltsInfoListeningActivity.class);
        intent.putExtra("list_title", activity.practiceList.get(position).getName());
        intent.putExtras(bundle);
        activity.startActivity(intent);
     }
}
