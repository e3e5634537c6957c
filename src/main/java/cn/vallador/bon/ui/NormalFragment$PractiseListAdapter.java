/*
 * Binds each practice item to a row: a divider above every row but the first, a cover picture, the
 * item name and a download mark. The mark is shown when the item's zip is known to be on the
 * device or the item has been tapped on any tab.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CosListenListModel;
import cn.vallador.bon.utils.FileUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;

class NormalFragment$PractiseListAdapter extends BaseListAdapter<CosListenListModel> {
  final NormalFragment fragment;

  public NormalFragment$PractiseListAdapter(NormalFragment fragment, Context mContext, List<CosListenListModel> items) {
    super(mContext, items);
    this.fragment = fragment;
  }

  @Override
  public int getItemResource() {
    return R.layout.listitem_practise_everyday_layout;
  }

  @Override
  public View getItemView(int position, View convertView, ViewHolder viewHolder) {
    View $divider = viewHolder.findView(R.id.normalDivder);
    if(position == 0) {
      $divider.setVisibility(View.GONE);
    } else {
      $divider.setVisibility(View.VISIBLE);
    }

    String picPath = this.items.get(position).getPicPath();
    ImageView $cover = (ImageView)viewHolder.findView(R.id.cover);
    // An empty picture path falls back to the launcher icon; otherwise the path is appended to a
    // fixed host prefix and loaded by Picasso.
    if(StringUtils.isEmpty(picPath)) {
      $cover.setImageBitmap(BitmapFactory.decodeResource(this.fragment.getResources(), R.mipmap.ic_launcher));
    } else {
      Picasso.with(this.fragment.getActivity()).load("http://www.media-host.example" + picPath).into($cover);
    }

    String name = this.items.get(position).getName();
    TextView $name = (TextView)viewHolder.findView(R.id.name);
    $name.setText(name);
    ImageView $downflag = (ImageView)viewHolder.findView(R.id.downflag);
    String pathName = name + ".zip";
    String path = FileUtils.getDowanloadFolder() + "/" + pathName;
    // The mark stays hidden only when every check fails: for a name Unit 1, the file Unit 1.zip is
    // neither in zipFileNames nor in the download folder, and none of the three tab flags is set.
    if((this.fragment.zipFileNames == null || !this.fragment.zipFileNames.contains(pathName)) && !this.items.get(position).isdownflagone() && !this.items.get(position).isdownflagtwo() && !this.items.get(position).isdownflagthree() && !FileUtils.existFile(path)) {
      $downflag.setVisibility(View.GONE);
    } else {
      $downflag.setVisibility(View.VISIBLE);
    }

    return convertView;
  }
}
