/*
 * Fills each item of the related-course grid from the list passed in: it loads the item's image
 * with Picasso from a server path joined to a fixed host, or shows the bundled user icon when the
 * path is empty, then sets the title and a lesson-count label. Rows are read by position from the
 * adapter's own list reference.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosCourseRel;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;

/** 课程列表的Adapter */
class InltsDetailFragment$CouseRelAdapter extends BaseListAdapter<CosCourseRel> {
    final InltsDetailFragment fragment;

    /**
     * Holds the list reference passed to the constructor; getItemView reads rows from this field
     * by position rather than through the base adapter.
     */
    private List<CosCourseRel> courseRels;
    public InltsDetailFragment$CouseRelAdapter(InltsDetailFragment fragment, Context context, List<CosCourseRel> list) {
            super(context, list);
            this.fragment = fragment;
            this.courseRels = list;
        }

    @Override
    public int getItemResource() {
        return R.layout.item_subject_partone;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView usericon = (ImageView)holder.getView(R.id.partone_image);
        // The stored path is relative and is appended to the fixed host prefix, so "/img/a.png"
        // becomes the host followed by "/img/a.png".
        String imgurl = this.courseRels.get(position).getFilePath();
        if (!StringUtils.isEmpty(imgurl))
            Picasso.with(this.fragment.getActivity()).load("http://www.coursesite.example" + imgurl).into(usericon);
        else {
            // Setting the fallback icon explicitly keeps a reused item view from keeping the image
            // it showed for an earlier row.
            usericon.setImageBitmap(BitmapFactory.decodeResource(this.fragment.getResources(), R.mipmap.user_icon));
        }

        TextView textSubject = (TextView)holder.getView(R.id.partone_text_subject);
        textSubject.setText(this.courseRels.get(position).getTitle());
        TextView textDetail = (TextView)holder.getView(R.id.partone_text_detail);
        // The lesson count is followed by the lesson-hours suffix, so a count of 12 shows as 12
        // and then that suffix.
        textDetail.setText(this.courseRels.get(position).getLession() + "课时");

        // Returns the view it was given, whose child views were filled through holder.
        return convertView;
    }
}
