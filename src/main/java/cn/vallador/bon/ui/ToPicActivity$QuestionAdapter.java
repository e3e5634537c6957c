package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.TeacherSampleModel;
import cn.vallador.bon.view.DonutProgress;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

/**
 * Teacher samples in the header's LinearListView. Each row is one player in mode 0: tapping the
 * row plays it, its seek bar and time follow the player.
 */
class ToPicActivity$QuestionAdapter extends BaseListAdapter<TeacherSampleModel> {
	final ToPicActivity activity;

	ToPicActivity$QuestionAdapter(ToPicActivity activity, Context context,
			List<TeacherSampleModel> sampleList) {
		super(context, sampleList);
		this.activity = activity;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_topic_practicelv;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		View sampleLayout = holder.findView(R.id.sample_play_layout);
		TextView nameText = holder.findView(R.id.sample_name);
		DonutProgress progress = holder.findView(R.id.sample_progress);
		SeekBar seekBar = holder.findView(R.id.sample_seekbar);
		TextView timeText = holder.findView(R.id.sample_current_time);
		TextView totalText = holder.findView(R.id.sample_total_time);

		TeacherSampleModel sample = items.get(position);
		nameText.setText(sample.getName());
		// The total time follows the current time with a leading slash: a time of "1:20" shows as
		// "/1:20".
		totalText.setText("/" + sample.getTime());
		// Rows start idle; the click handler takes over the controls of the row it plays.
		if (activity.playButton != sampleLayout) {
			// Only rows other than the current play button are reset, so a redraw while a sample
			// plays keeps its progress.
			sampleLayout.setBackgroundResource(R.mipmap.playing_background);
			progress.setVisibility(View.GONE);
			seekBar.setProgress(0);
			timeText.setText(activity.getString(R.string.play_view_timefront));
		}
		// The listener is bound on every call, so a recycled row view plays the sample at its
		// current position.
		activity.bindSampleClick(sampleLayout, position, sample.getAudioPath(),
				sample.getId(), sample.getFileSize(), sample.getSequenceId(), progress,
				seekBar, timeText);
		return convertView;
	}
}
