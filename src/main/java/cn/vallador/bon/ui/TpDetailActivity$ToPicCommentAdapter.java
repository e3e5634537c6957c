/*
 * Binds each row of R.layout.item_topicdetail_lv through the base adapter's ViewHolder. Avatar,
 * nickname, date and text come from the CourseCommentModel at that position, and the row's
 * convertView is returned.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CourseCommentModel;
import cn.vallador.bon.view.CircularImage;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;

/**
 * Comments under a recording: avatar, nickname, time and text. A comment just sent carries its
 * local time stamp; one from the server its date text.
 */
class TpDetailActivity$ToPicCommentAdapter extends BaseListAdapter<CourseCommentModel> {
    final TpDetailActivity activity;

    TpDetailActivity$ToPicCommentAdapter(TpDetailActivity activity, Context context,
            List<CourseCommentModel> comments) {
        super(context, comments);
        this.activity = activity;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_topicdetail_lv;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CircularImage avatar = holder.findView(R.id.comment_avatar);
        TextView nickNameText = holder.findView(R.id.comment_nickname);
        TextView dateText = holder.findView(R.id.comment_date);
        TextView contentText = holder.findView(R.id.comment_content);

        // Reads the base adapter's items list at the row's position.
        CourseCommentModel comment = items.get(position);
        String icon = comment.getIcon();
        // An empty icon path falls back to the bundled default avatar; otherwise Picasso loads the
        // path appended to the server host into the circular view.
        if (StringUtils.isEmpty(icon)) {
            avatar.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(),
                    R.drawable.default_avatar));
        } else {
            Picasso.with(this.activity.currentActivity)
                    .load("http://www.app-server.example" + icon).into(avatar);
        }
        nickNameText.setText(comment.getMemberNickName());
        // Any positive stamp is formatted; zero or a negative value shows the server's creDate
        // text as it is, so both kinds of comment render in one list.
        if (comment.getTimeStamp() > 0) {
            dateText.setText(StringUtils.formatTime(comment.getTimeStamp(), "yyyy-MM-dd HH:mm"));
        } else {
            dateText.setText(comment.getCreDate());
        }
        contentText.setText(comment.getContent());
        return convertView;
    }
}
