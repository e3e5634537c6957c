/*
 * Click listener that opens the PicViewFlipper screen, passing it the picture list under "pic" and
 * the starting index under "num".
 */
package cn.vallador.bon.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.vallador.bon.ui.PicViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class PicPreviewBigs implements View.OnClickListener {

	List<String> mList;
	Context mContext;
	int position = 0;

	public PicPreviewBigs(List<String> list, int num, Context context) {
		this.mList = list;
		this.position = num;
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		// The list is copied into a new ArrayList so the cast below holds whatever List type the
		// caller passed in.
		List<String> pic = new ArrayList<>();
		for (int i = 0; i < mList.size(); i++) {
			pic.add(mList.get(i));
		}
		Intent intent = new Intent(mContext, PicViewFlipper.class);
		intent.putStringArrayListExtra("pic", (ArrayList<String>) pic);
		intent.putExtra("num", position);
		mContext.startActivity(intent);
	}

}
