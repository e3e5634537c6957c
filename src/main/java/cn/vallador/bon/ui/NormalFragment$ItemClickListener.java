/*
 * Handles a tap on a practice row. It marks the item's download flag for the current tab,
 * remembers the position and reports an analytics event, then opens the listening detail screen
 * with the item, its position and the tab index. Any exception, such as a position past the end of
 * models, is printed and the tap is dropped.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.vallador.bon.analytics.EventTracker;
import cn.vallador.bon.model.CosListenListModel;

class NormalFragment$ItemClickListener implements AdapterView.OnItemClickListener {
  final NormalFragment fragment;

  NormalFragment$ItemClickListener(NormalFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      // INDEX 0, 1 and 2 set flag one, two and three; any other value sets none.
      switch(PractiseListActivity.INDEX) {
      case 0:
        this.fragment.models.get(position).setIsdownflagone(true);
        break;
      case 1:
        this.fragment.models.get(position).setIsdownflagtwo(true);
        break;
      case 2:
        this.fragment.models.get(position).setIsdownflagthree(true);
      }

      NormalFragment.lastClickedIndex = position;
      EventTracker.getInstance(this.fragment.getActivity()).reportEvent1010();
      CosListenListModel model = this.fragment.models.get(position);
      model.setListeningId(model.getListeningId());
      // The id is overwritten with the listening id before the model is serialized into the
      // bundle.
      model.setId(model.getListeningId());
      Bundle bundle = new Bundle();
      bundle.putSerializable("onlypracticeid", model);
      bundle.putInt("index", position);
      bundle.putInt("type", PractiseListActivity.INDEX);
      Intent intent = new Intent(this.fragment.getActivity(), IeltsInfoListeningActivity.class);
      intent.putExtras(bundle);
      this.fragment.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
