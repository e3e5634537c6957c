/*
 * Binds each daily practice item to a row: a divider above every row but the first, a cover
 * picture, the name, the click count and a download mark. Row views come from the holder and are
 * filled in place, and the given view is returned.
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

class OneDayPractiseActivity$PractiseAdapter extends BaseListAdapter<CosListenListModel> {
    final OneDayPractiseActivity activity;

    public OneDayPractiseActivity$PractiseAdapter(OneDayPractiseActivity activity, Context mContext, List<CosListenListModel> items) {
        super(mContext, items);
        this.activity = activity;
    }

    @Override
    public int getItemResource() {
        return R.layout.listitem_oneday_practise_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder viewHolder) {
        // The zip name is built from the item name, so the name Unit 1 gives Unit 1.zip under the
        // download folder.
        String picPath = this.items.get(position).getPicPath();
        int clicks = this.items.get(position).getClicks();
        String name = this.items.get(position).getName();
        String pathName = name + ".zip";
        String path = FileUtils.getDowanloadFolder() + "/" + pathName;
        View $divider = viewHolder.findView(R.id.listenDivder);
        if (position == 0) {
            $divider.setVisibility(View.GONE);
        } else {
            $divider.setVisibility(View.VISIBLE);
        }

        ImageView $cover = (ImageView) viewHolder.findView(R.id.listenCover);
        // An empty picture path shows the launcher icon; otherwise the path is appended to a fixed
        // host prefix and Picasso loads it into the cover.
        if (StringUtils.isEmpty(picPath)) {
            $cover.setImageBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.mipmap.ic_launcher));
        } else {
            Picasso.with(this.activity.currentActivity).load("http://www.media-host.example" + picPath).into($cover);
        }

        TextView $name = (TextView) viewHolder.findView(R.id.listenName);
        // An empty name clears the text the view already holds.
        if (!StringUtils.isEmpty(name)) {
            $name.setText(name);
        } else {
            $name.setText("");
        }

        TextView $clickNum = (TextView) viewHolder.findView(R.id.clicks);
        // Zero or fewer clicks clears the label. 12 clicks shows "12" followed by the
        // ielts_item_btn_apply1 string.
        if (clicks > 0) {
            $clickNum.setText(clicks + this.activity.getString(R.string.ielts_item_btn_apply1));
        } else {
            $clickNum.setText("");
        }

        ImageView $downflag = (ImageView) viewHolder.findView(R.id.listenDownflag);
        // The mark is hidden only when the zip neither exists on disk nor appears in zipFileNames,
        // so a finished download shows even before the next scan.
        if (!FileUtils.existFile(path) && !this.activity.zipFileNames.contains(pathName)) {
            $downflag.setVisibility(View.GONE);
        } else {
            $downflag.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
