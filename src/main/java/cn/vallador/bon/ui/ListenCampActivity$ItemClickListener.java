/*
 * Item-click listener that the camp list registers; it does nothing on a tap. Row navigation comes
 * from the listeners that bindItemClick sets on each row view.
 */
package cn.vallador.bon.ui;

import android.view.View;
import android.widget.AdapterView;

class ListenCampActivity$ItemClickListener implements AdapterView.OnItemClickListener {

	 ListenCampActivity$ItemClickListener( ListenCampActivity camp_Activity) {
		activity = camp_Activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	final ListenCampActivity activity;
}
