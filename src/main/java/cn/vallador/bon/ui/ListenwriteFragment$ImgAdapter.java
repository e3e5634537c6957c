/*
 * Grid adapter that shows each practice attachment's big icon, loaded by Picasso from the practice
 * server and resized to 300x300. Tapping a cell opens a big-image preview.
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

class ListenwriteFragment$ImgAdapter extends BaseListAdapter<CosPracticeAttModel> {

    final ListenwriteFragment fragment;

    private ListenwriteFragment$ImgAdapter(ListenwriteFragment fragment, Context context, List<CosPracticeAttModel> dates) {
        super(context, dates);
        this.fragment = fragment;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_practise_img_gridview;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView img = (ImageView) holder.findView(R.id.practise_img_grid_image);
        Picasso.with(fragment.getActivity()).load("http://www.practice-server.example" + items.get(position).getBigIcon()).resize(300, 300).into(img);
        // The preview receives the whole item list and the tapped position, not just the single
        // item.
        convertView.setOnClickListener(new PicPreviewBigImg(items, position, fragment.getActivity()));
        return convertView;
    }
}
