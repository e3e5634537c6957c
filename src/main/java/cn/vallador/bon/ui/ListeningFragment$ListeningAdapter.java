/*
 * Binds each listening camp to a row showing its icon, title, difficulty and practice count. It
 * then hands the row to the fragment, which sets a tap on it to open that camp.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.ListeningCampModel;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/**
 * 底部听力营
 */
class ListeningFragment$ListeningAdapter extends BaseListAdapter<ListeningCampModel> {

	final ListeningFragment fragment;

	ListeningFragment$ListeningAdapter(ListeningFragment fragment, Context context, List<ListeningCampModel> items) {
		super(context, items);
		this.fragment = fragment;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_listen_camp_view;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		View dividerView = holder.findView(R.id.itemCampListDivider);
		// Only the first row hides its divider, so the list starts without a separator line above
		// its first entry.
		if (position == 0) {
			dividerView.setVisibility(View.GONE);
		} 
		
		ImageView icon = (ImageView) holder.findView(R.id.LIC_camp_img);
		String pic_name = items.get(position).getIcon();
		// With an empty icon name the row shows a bundled drawable; otherwise the name is appended
		// to a fixed host prefix and Picasso loads that image into the view.
		if (StringUtils.isEmpty(pic_name)) {
			 icon.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(),
						R.drawable.icon_me_submit));
		} else {
			String imageUrl = "http://www.listening.example"+pic_name;
			Picasso.with(fragment.getActivity()).load(imageUrl).into(icon);
		}
		((TextView) holder.findView(R.id.LIC_camp_title)).setText(items.get(position)
				.getTitle());
		((TextView) holder.findView(R.id.LIC_camp_n_levels)).setText((items
				.get(position).getLevel()) + " 难度");
		((TextView) holder.findView(R.id.LIC_camp_n_practice)).setText(items
				.get(position).getPractices().intValue() + " 个练习");
		
		// Each bind replaces the row's click listener, so a reused row view opens the camp now at
		// this position. getPractices must not be null, because intValue is called on it.
		fragment.bindCampClick(items.get(position), convertView, position);
		return convertView;
	}

}
