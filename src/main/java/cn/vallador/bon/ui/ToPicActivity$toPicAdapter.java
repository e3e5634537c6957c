package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.view.CircularImage;
import cn.vallador.bon.view.DonutProgress;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;

/**
 * Other students' recordings of the topic. Each row has a play button (player mode 1), a praise
 * icon with its count, and opens the recording's detail when tapped.
 */
class ToPicActivity$toPicAdapter extends BaseListAdapter<TalkAttModel> {
	final ToPicActivity activity;

	ToPicActivity$toPicAdapter(ToPicActivity activity, Context context, List<TalkAttModel> list) {
		super(context, list);
		this.activity = activity;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_talkpic_lv;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// All row views come from the holder, so a recycled row rebinds every field below for the
		// new position.
		View rowLayout = holder.findView(R.id.talk_item_layout);
		CircularImage avatar = holder.findView(R.id.talk_item_avatar);
		TextView nickNameText = holder.findView(R.id.talk_item_nickname);
		TextView dateText = holder.findView(R.id.talk_item_date);
		TextView timeText = holder.findView(R.id.talk_item_time);
		ImageView playButton = holder.findView(R.id.talk_item_play);
		DonutProgress progress = holder.findView(R.id.talk_item_progress);
		ImageView praiseIcon = holder.findView(R.id.talk_item_praise_icon);
		TextView praiseText = holder.findView(R.id.talk_item_praise_count);
		TextView commentText = holder.findView(R.id.talk_item_comment_count);

		TalkAttModel talk = items.get(position);
		String iconPath = talk.getIconPath();
		// An empty icon path falls back to the bundled default avatar. Otherwise Picasso loads the
		// server path appended to the fixed base URL.
		if (StringUtils.isEmpty(iconPath)) {
			avatar.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.default_avatar));
		} else {
			Picasso.with(activity.currentActivity)
					.load("http://www.app-server.example" + iconPath).into(avatar);
		}
		nickNameText.setText(talk.getNickName());
		dateText.setText(StringUtils.formatDate(talk.getTimeStamp(), "yyyy-MM-dd"));
		timeText.setText(talk.getTime());
		// String.valueOf keeps a numeric count from being taken as a resource id by setText(int).
		praiseText.setText(String.valueOf(talk.getPraise()));
		commentText.setText(String.valueOf(talk.getComments()));
		// Only the row whose play button is the active secondPlayButton keeps its progress view. A
		// recycled row for any other item hides it.
		if (activity.secondPlayButton != playButton) {
			progress.setVisibility(View.GONE);
		}

		// The praise status and the praise request are keyed by the recording id.
		activity.updateThumbState(praiseIcon, praiseText, talk.getId());
		activity.bindThumbClick(praiseIcon, talk.getId(), position, talk.getPraise());
		// The recording id also names the downloaded file; the sequence number is the value
		// checked against a local copy.
		activity.bindTrackClick(rowLayout, playButton, progress, position, talk.getAudioPath(),
				talk.getId(), talk.getId(), talk.getSequenceId(), talk.getFileSize(),
				talk.getTimeStamp(), talk.getPraise());
		return convertView;
	}
}
