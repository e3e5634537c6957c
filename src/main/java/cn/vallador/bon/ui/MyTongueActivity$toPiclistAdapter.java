/*
 * Binds each talk record to a row of the talk history layout. getItemView reads the record at
 * position and fills the avatar. An empty icon path gets a default drawable; any other path is
 * appended to a fixed media host and loaded with Picasso. It then fills the text fields and hands
 * the praise and audio views to the activity's bind methods, which own click and playback
 * behaviour. updateView forwards one position to the activity adapter's refres.
 */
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

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class MyTongueActivity$toPiclistAdapter extends
	BaseListAdapter<TalkAttModel> {

/**
 * The activity supplies the context, resources and bind helpers, and its audioIcon field is
 * rewritten by every row bind.
 */
final MyTongueActivity activity;

public MyTongueActivity$toPiclistAdapter(MyTongueActivity activity,
		Context context, List<TalkAttModel> talkList) {
	super(context, talkList);
	this.activity = activity;
}

@Override
public int getItemResource() {
	return R.layout.talk_history_listview_item;
}
@SuppressWarnings("deprecation")
@Override
public View getItemView(final int position, View convertView,
			ViewHolder holder) {
	//圆形头像
	CircularImage civIcon = holder.findView(R.id.get_cap_info_civicon);
	//语音图标
	activity.audioIcon = holder.findView(R.id.get_info_play_im);
	TextView tvName = holder
			.findView(R.id.get_cap_info_petnickname_tv);
	TextView tvDate = holder.findView(R.id.get_cap_info_date_tv);
	TextView tvFromName = holder.findView(R.id.get_info_name_tv);
	//文件名
	TextView tvTalkName = holder.findView(R.id.mytongue_talk_name);
	//点赞图标
	ImageView praise = holder.findView(R.id.talk_praise_icon_iv);
	//点赞数量
	TextView tvPraise = holder.findView(R.id.talk_count_praise_tv);
	//回复图标
	ImageView answer = holder.findView(R.id.help_answer_iv);
	//回复数
	TextView tvAnswer = holder.findView(R.id.help_count_answer_tv);
	//音频进度
	DonutProgress pbPlay = (DonutProgress) holder.findView(R.id.get_info_dp);
	//获取网络头像路径
	final String iconPath = (items.get(position)
			.getIconPath());
	//录音路径
	final String audioPath = (items.get(position).getAudioPath());
	long dateStamp =  items.get(position).getTimeStamp();
	// The raw timestamp goes to the audio binding, and a year-month-day string built from it is
	// shown in the row.
	final long longTime = dateStamp;
	//录音创建日期
	final String startTime = StringUtils.formatDate(dateStamp, "yyyy-MM-dd");
	//昵称
	final String fnickname = (items.get(position)
			.getNickName());
	final String ftime = (items.get(position).getTime());
	//文件名
	final String fromName = (items.get(position).getName());
	// Two identifiers are read: getId() keys the praise state and click, while getTalkId() is
	// passed only to the audio binding.
	final String talkId = (items.get(position).getId());
	final String id = (items.get(position).getTalkId());
	//点赞数
	final int fpraise = (items.get(position).getPraise());
	//回复数
	final int fcomments = (items.get(position).getComments());
	//序号
	final int flist = (items.get(position).getSequenceId());
	//filesize
	final int filesize = (items.get(position).getFileSize());
	//palyed
	final int isPlayed = (items.get(position).getIsPalyed());

	if(StringUtils.isEmpty(iconPath)){
		civIcon.setImageBitmap(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.default_avatar));
	} else {
		Picasso.with(activity.context).load("http://www.media-server.example" + iconPath).into(civIcon);
	}
	// Text goes by the code, not by the view names: the time fills the name view, the nickname
	// fills the date view and the formatted date fills the from-name view.
	tvName.setText(ftime);
	tvDate.setText(fnickname);
	tvFromName.setText(startTime);
	tvTalkName.setText(fromName);
	tvPraise.setText(String.valueOf(fpraise));
	tvAnswer.setText(String.valueOf(fcomments));
	// Both praise bindings use getId(), and the click receives fpraise, the count as displayed at
	// bind time.
	activity.bindThumbState(praise, tvPraise, talkId);
	activity.bindThumbClick(praise, talkId, position, fpraise);
	activity.bindAudioItem(convertView, activity.audioIcon, pbPlay, position, talkId, id, fnickname, audioPath,
			flist, filesize, tvName, ftime, isPlayed, longTime);
	return convertView;
}

public void updateView(final int index) {
	try{
		// Only an index from 0 to size-1 reaches refres; an index such as -1 or size matches no i
		// and does nothing.
		for (int i = 0; i < items.size(); i++) {
			if (index == i) {
				activity.adapter.refres(i, items.get(i));
			}
		}
	}catch(Exception e){
		e.printStackTrace();
	}
}
}
