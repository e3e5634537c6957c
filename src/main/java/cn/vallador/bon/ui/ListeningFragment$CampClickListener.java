package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.model.ListeningCampModel;

class ListeningFragment$CampClickListener implements View.OnClickListener
{
	final ListeningFragment fragment;
	final ListeningCampModel camp;

	ListeningFragment$CampClickListener(ListeningFragment fragment, ListeningCampModel camp)
	{
		this.fragment = fragment;
		this.camp = camp;
	}

	@Override
	public void onClick(View v)
	{
		// The camp's type must not be null, because equals is called on it directly.
		String type = camp.getType();
		String title = camp.getTitle();
		String id = camp.getId();
		Intent intent = null;
		// Type is compared as a string, and only the values "0" and "1" select a target screen.
		if(type.equals("0"))
			// 跳转到系列课程包
			intent = new Intent(fragment.getActivity(), BoseriesActivity.class);
		else
		if(type.equals("1"))
			// 跳转到单节课程包详情
			intent = new Intent(fragment.getActivity(), BoserieDetailsActivity.class);
		intent.putExtra("listen_title", title);
		intent.putExtra("listen_titleid", id);
		fragment.startActivity(intent);
	}

}
