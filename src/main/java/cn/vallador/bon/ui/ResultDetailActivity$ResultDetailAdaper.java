/*
 * Adapter for the lyric list. Each row maps to an entry in indexList and shows that lyric line's
 * text, together with the audio icon and click behaviour that the activity binds for the row.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class ResultDetailActivity$ResultDetailAdaper extends BaseListAdapter<Integer> {
	final ResultDetailActivity activity;

	public ResultDetailActivity$ResultDetailAdaper(ResultDetailActivity activity,
			Context currentActivity, List<Integer> indexList) {
		super(currentActivity, indexList);
		this.activity = activity;
	}

	@Override
	public int getItemResource() {
		return R.layout.cjf_item_resultlrc;
	}

	@Override
	public View getItemView(final int index, View itemView,
			ViewHolder holder) {

		View titleView = holder.findView(R.id.album_divider_bottom);
		// Rows after the first show the bottom divider; row 0 keeps whatever visibility the view
		// already has.
		if (index != 0) {
			titleView.setVisibility(View.VISIBLE);
		}
		ImageView tv_lrc = (ImageView) holder.findView(R.id.soundCheck);
		ImageView iv_mic = (ImageView) holder.findView(R.id.audio_icon);
		TextView tv_play = (TextView) holder.findView(R.id.lrc_text);
		final RelativeLayout loadingLayout = (RelativeLayout) holder
				.findView(R.id.relative_case_icon);
		// indexList holds lyric line numbers, so with indexList [2, 5], row 1 shows
		// lrcLines.get(5).text.
		tv_play.setText(activity.lrcLines.get(activity.indexList.get(index)).text);
		activity.bindAudioIcon(tv_lrc, index);
		activity.bindAudioClick(iv_mic, index, loadingLayout);
		return itemView;
	}
}
