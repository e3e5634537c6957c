/*
 * Grid adapter for the picture paths chosen for the dictation answer. Each cell loads its image
 * through Picasso at 300x300, from the server or from a local file as
 * PractisepageActivity.LISTPISSHOW decides. It hides the cell's delete badge and opens a preview
 * of the list on tap.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.PicPreview;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;

class ListenwriteFragment$LWChooseAdapter extends BaseListAdapter<String> {

    final ListenwriteFragment fragment;

    ListenwriteFragment$LWChooseAdapter(ListenwriteFragment fragment, Context context, List<String> dates) {
        super(context, dates);
        this.fragment = fragment;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_practise_picture;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView iv = (ImageView) holder.findView(R.id.practise_picture_image);
        ImageView mDelIv = (ImageView) holder.findView(R.id.practise_picture_delete);
        // The delete badge gets its cancel icon but is hidden on the next line, so cells here
        // never offer deletion.
        mDelIv.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.mipmap.ask_cancel));
        mDelIv.setVisibility(View.GONE);
        // 1 为服务器上的图片,否则为本地选择的图片
        if (PractisepageActivity.LISTPISSHOW == 1) {
            Picasso.with(fragment.getActivity()).load("http://www.practice-server.example" + items.get(position)).resize(300, 300).into(iv);
        } else {
            Picasso.with(fragment.getActivity()).load("file://" + items.get(position)).resize(300, 300).into(iv);
        }
        convertView.setOnClickListener(new PicPreview(items, position, fragment.getActivity()));
        return convertView;
    }
}
