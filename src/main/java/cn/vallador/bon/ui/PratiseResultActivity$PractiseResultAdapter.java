/*
 * Grid adapter for the user's own picked or uploaded practice images, which it holds as plain path
 * strings. The static PractisepageActivity.LISTPISSHOW flag decides whether a path is loaded from
 * the server or as a local file. onActivityResult sets that flag to 2 after pictures are picked.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.PicPreview;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class PratiseResultActivity$PractiseResultAdapter extends BaseListAdapter<String> {

    final PratiseResultActivity activity;

    PratiseResultActivity$PractiseResultAdapter(PratiseResultActivity home,
                                                Context context, List<String> items) {
        super(context, items);
        this.activity = home;
    }

    @Override
    public int getItemResource() {
        return R.layout.listview_item_of_grid_photo_image;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ImageView photoView = (ImageView) holder
                .findView(R.id.imageView);

        if (PractisepageActivity.LISTPISSHOW == 1) {
            Picasso.with(activity.currentActivity)
                    .load("http://www.server.example" + items.get(position)).resize(300, 300)
                    .into(photoView);
        } else {
            Picasso
                    .with(activity.currentActivity)
                    .load("file://"
                            + items.get(position)).resize(300, 300)
                    .into(photoView);
        }

        // PicPreview gets the whole path list and this index, so it can open on the tapped
        // picture.
        convertView.setOnClickListener(new PicPreview(items, position,
                activity.currentActivity));

        return convertView;
    }

}
