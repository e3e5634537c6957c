/*
 * Binds each CosCourseComment to a message row showing the avatar, nickname, time and content.
 * MyTaskCourseMsgChapter builds a new instance on a refresh, and for later pages calls addItem
 * followed by notifyDataSetChanged.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosCourseComment;
import cn.vallador.bon.view.CircularImage;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;

class MsgListViewAdapter extends BaseListAdapter<CosCourseComment> {


    final InltsCommentFragment fragment;


    MsgListViewAdapter(InltsCommentFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_ielts_messageboard_test;
    }

    /**
     * Appends each comment in order without deduplication, and a null list throws. The list view
     * updates only once the caller notifies.
     */
    public void addItem(List<CosCourseComment> list) {
        for (int i = 0; i < list.size(); i++) {
            dataList.add(list.get(i));
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View itemView = holder.findView(R.id.item_message_relat_view);
        // Position counts adapter data rows, not the list's header spacer, so only the first
        // comment hides item_message_relat_view. Every other row shows it again, which matters
        // when rows are recycled.
        if (position == 0) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        String userimg = dataList.get(position).getIcon();
        String username = dataList.get(position).getMemberNickName();
        String time = null;
        // When lastTime is set, its millis go to the time view as "MM-dd HH:mm". Otherwise creDate
        // fills the date view as "MM-dd" and creTime fills the time view as "HH:mm".
        if (dataList.get(position).getLastTime() != null) {
            time = StringUtils.formatMillis(dataList.get(position).getLastTime(), "MM-dd HH:mm");
            TextView texttime = (TextView) holder.findView(R.id.item_message_texttime);
            texttime.setText(time);
        } else {
            TextView textdate = (TextView) holder.findView(R.id.item_message_textdate);
            TextView texttime = (TextView) holder.findView(R.id.item_message_texttime);
            textdate.setText(StringUtils.formatDateTime(dataList.get(position).getCreDate(), "MM-dd", true));
            texttime.setText(StringUtils.formatDateTime(dataList.get(position).getCreTime(), "HH:mm", false));
        }
        dataList.get(position).getFloor();
        // getContent() must not be null, since toString() is called on it directly.
        String text = dataList.get(position).getContent().toString();


        CircularImage imageView = (CircularImage) holder.findView(R.id.item_message_userimg);
        // An empty icon shows the bundled user_icon. Otherwise the icon value is treated as a path
        // appended to a fixed media host and loaded by Picasso.
        if (StringUtils.isEmpty(userimg)) {
            Picasso.with(fragment.getActivity()).load(R.mipmap.user_icon).into(imageView);
        } else {
            Picasso.with(fragment.getActivity()).load("http://www.media.example" + userimg).into(imageView);
        }
        ((TextView) holder.findView(R.id.item_message_username)).setText(username);
        TextView title = (TextView) holder.findView(R.id.item_message_textdate);
        ((TextView) holder.findView(R.id.item_message_textcontent)).setText(text);
        return convertView;
    }
}
