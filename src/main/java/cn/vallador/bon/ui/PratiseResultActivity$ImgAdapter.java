/*
 * Grid adapter that shows a thumbnail for each attachment of one practice entry. The practice list
 * adapter creates it for every row that has attachments. Each cell loads the item's small icon
 * from the server and opens a large preview of the whole list when tapped.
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

class PratiseResultActivity$ImgAdapter extends BaseListAdapter<CosPracticeAttModel> {

    final PratiseResultActivity activity;

    PratiseResultActivity$ImgAdapter(PratiseResultActivity home,
                                     Context context, List<CosPracticeAttModel> items) {
        super(context, items);
        this.activity = home;
    }

    @Override
    public int getItemResource() {
        return R.layout.gridview_item_image;
    }

    /**
     * The relative icon path is prefixed with the server base address and scaled to 300×300
     * pixels. The click listener gets the full item list and this position, so the preview can
     * open on the tapped image.
     */
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ImageView photoView = (ImageView) holder
                .findView(R.id.imageView);

        Picasso
                .with(activity.currentActivity)
                .load("http://www.server.example"
                        + items.get(position).getLitIcon())
                .resize(300, 300).into(photoView);

        convertView.setOnClickListener(new PicPreviewBigImg(items,
                position, activity.currentActivity));

        return convertView;
    }

}
