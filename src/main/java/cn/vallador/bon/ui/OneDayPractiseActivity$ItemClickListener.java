/*
 * Handles a tap on a daily practice row. It reports an analytics event, sends a click record for
 * the item's id, and opens the listening detail screen with the item and its position. Exceptions
 * are printed and the tap is dropped.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.vallador.bon.analytics.EventTracker;
import cn.vallador.bon.model.CosListenListModel;

class OneDayPractiseActivity$ItemClickListener implements AdapterView.OnItemClickListener {
  final OneDayPractiseActivity activity;

  OneDayPractiseActivity$ItemClickListener(OneDayPractiseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      EventTracker.getInstance(this.activity.currentActivity).reportEvent1010();
      CosListenListModel model = this.activity.listenModels.get(position);
      OneDayPractiseActivity.callRecordClick(this.activity, model.getId());
      // Here the listening id is copied from id before the model goes into the bundle.
      model.setListeningId(model.getId());
      Bundle bundle = new Bundle();
      bundle.putSerializable("onlypracticeid", model);
      bundle.putInt("index", position);
      Intent intent = new Intent(this.activity.currentActivity, IeltsInfoListeningActivity.class);
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
