/*
 * A grid adapter for picked image paths. The "add_pic" entry draws an add-photo tile that reuses
 * the activity's picker listener, and every other entry loads its file through Picasso at 300x300
 * with a cancel badge. Each bind points activity.pictureList at this adapter's list, so the send
 * action sees deletions made here.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class AskPostChooseAdapter extends BaseListAdapter<String> {
	final AskPostActivity activity;


	AskPostChooseAdapter(AskPostActivity activity, Context context, List<String> datas) {
		super(context, datas);
		this.activity = activity;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_askpostpicture;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		final ImageView img = (ImageView) holder.getView(R.id.ask_postpic_img);
		ImageView chooseImg = (ImageView) holder.getView(R.id.ask_postpic_chooseimg);
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ask_cancel);
		chooseImg.setImageBitmap(bmp);

		// Recycled views may still have the badge hidden from an add tile, so it is made visible
		// again before the sentinel check.
		chooseImg.setVisibility(View.VISIBLE);

		if (datas.get(position).equals("add_pic")) {
			chooseImg.setVisibility(View.GONE);
			Picasso.with(activity.context)
					.load(R.mipmap.ask_add_photo)
					.into(img);
			img.setOnClickListener(activity.addPicClickListener);
		} else {
			Picasso.with(activity.context)
					.load("file:///" + datas.get(position))
					.resize(300, 300)
					.into(img);
		}

		activity.pictureList = this.datas;
		chooseImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured at bind time. After removing the item, the add tile is
				// appended if it is missing, so deleting one of nine real images leaves 8 images
				// plus the tile.
				remove(position);
				if (!datas.contains("add_pic")) {
					datas.add("add_pic");
					notifyDataSetChanged();
					activity.pictureList = datas;
				} else {
					notifyDataSetChanged();
					activity.pictureList = datas;
				}

			}
		});
		return convertView;
	}

}
