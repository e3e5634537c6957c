/*
 * List adapter that fills each item_listencamp row from a ListeningCampModel. A row shows an icon
 * (loaded with Picasso from the camp server path, or a bundled fallback image), the title, a
 * difficulty label and a practice count. It hides the info block on the first row, and asks the
 * activity to attach a click listener to each row view.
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

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;

class ListenCampActivity$ListenCampAdapter extends BaseListAdapter<ListeningCampModel> {

	ListenCampActivity$ListenCampAdapter(ListenCampActivity camp_Activity, Context context, List<ListeningCampModel> items) {
		super(context, items);
		this.activity = camp_Activity;
	}

	public int getItemResource() {
		return R.layout.item_listencamp;
	}

	public View getItemView(int position, View convertView, ViewHolder holder) {
		View root = holder.findView(R.id.item_listen_camp_info_layout);
		// Visibility is set in both branches because a recycled row view may keep the state from
		// the row it showed before.
		if (position == 0){
			root.setVisibility(View.GONE);
		} else {
			root.setVisibility(View.VISIBLE);
		}
		ImageView imgIcon = (ImageView) holder.findView(R.id.camp_image);
		String icon = items.get(position).getIcon();
		// An empty icon path uses the bundled camp image. Otherwise the path is appended to the
		// server base address, so it is expected to be relative.
		if (StringUtils.isEmpty(icon)) {
			imgIcon.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
					R.mipmap.camp_image));
		} else {
			Picasso.with(activity.currentActivity).load((new StringBuilder()).append(
					"http://www.campserver.example").append(items.get(position)
					.getIcon()).toString()).into(imgIcon);
		}
		TextView camp_title = (TextView) holder.findView(R.id.camp_title);
		camp_title.setText(items.get(position).getTitle());
		TextView camp_level = (TextView) holder.findView(R.id.camp_level);
		// The level string is followed by "难度", so a level X is shown as "X难度".
		camp_level.setText((new StringBuilder()).append(items.get(position).getLevel())
				.append("难度").toString());
		TextView camp_practices = (TextView) holder.findView(R.id.camp_practices);
		// getPractices is boxed, so a model without a practice count throws here when intValue is
		// called.
		camp_practices.setText((new StringBuilder()).append(items.get(position).getPractices().intValue())
				.append("个练习").toString());
		
		// Each time a row is drawn, its click listener is replaced with one for the item now at
		// that position.
		activity.bindItemClick(items.get(position), convertView, position);
		return convertView;
	}

	final ListenCampActivity activity;
}
