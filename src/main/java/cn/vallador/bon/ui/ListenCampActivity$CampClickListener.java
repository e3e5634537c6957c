/*
 * Click handler for one listening-camp row. Type "0" opens BoseriesActivity and type "1" opens
 * BoserieDetailsActivity. The row's title and id are passed as the extras listen_title and
 * listen_titleid.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.model.ListeningCampModel;

import net.brivolio.base.util.StringUtils;

class ListenCampActivity$CampClickListener implements android.view.View.OnClickListener {

	ListenCampActivity$CampClickListener( ListenCampActivity camp_Activity, ListeningCampModel listeningcampmodel) {
		activity = camp_Activity;
		model = listeningcampmodel;
	}

	public void onClick(View v) {
		try{
			Intent intent = null;
			String type = model.getType();
			String title = model.getTitle();
			String id = model.getId();
			
			 if (!StringUtils.isEmpty(type) && type.equals("0"))
				intent = new Intent(activity.currentActivity, BoseriesActivity.class);
			else
			if (!StringUtils.isEmpty(type) && type.equals("1"))
				intent = new Intent(activity.currentActivity, BoserieDetailsActivity.class);
			
				// For an empty type or any other type, intent is still null here, so the exception
				// is caught below and no screen opens.
				intent.putExtra("listen_title", title);
				intent.putExtra("listen_titleid", id);
				activity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	
	}

	final ListenCampActivity activity;
	final ListeningCampModel model;
}
