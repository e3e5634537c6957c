/*
 * Grid adapter that shows the practice's attachment images as thumbnails and opens a large preview
 * of the tapped one.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosPracticeAttModel;
import cn.vallador.bon.utils.PicPreviewBigImg;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class ResultDetailActivity$ImgAdapter extends BaseListAdapter<CosPracticeAttModel> {

	final ResultDetailActivity activity;

	ResultDetailActivity$ImgAdapter(ResultDetailActivity activity,
			Context currentActivity, List<CosPracticeAttModel> items) {

		super(currentActivity, items);
		this.activity = activity;
	}

	@Override
	public int getItemResource() {
		return R.layout.cjf_itemgridview_cameraimg;
	}

	@Override
	public View getItemView(int index, View itemView, ViewHolder holder) {

		ImageView iv = (ImageView) holder.findView(R.id.img_grid_camera);
		// Picasso loads the thumbnail into the cell asynchronously and shows the default album
		// drawable until it arrives. The icon value is appended straight to the host with no
		// separator, so it must start with its own slash.
		Picasso.with(activity.currentActivity)
		.load("http://www.practice.example"
						+ items.get(index)
								.getLitIcon())
				.placeholder(R.drawable.cjf_default_album).into(iv);
		itemView.setOnClickListener(new PicPreviewBigImg(items, index,
				activity.currentActivity));
		return itemView;

	}
}
