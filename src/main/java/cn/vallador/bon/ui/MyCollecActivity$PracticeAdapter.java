/*
 * Binds each collected practice item to a row: an icon loaded by Picasso from the app host, the
 * name, the level text, a download mark and the edit-mode check box. Edit state is read from the
 * activity on every bind, so the activity calls notifyDataSetChanged after toggling edit mode or
 * select-all. Click handling for the row and its check box is handed back to the activity.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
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

class MyCollecActivity$PracticeAdapter extends BaseListAdapter<CosListenListModel> {

    final MyCollecActivity activity;

    public MyCollecActivity$PracticeAdapter(MyCollecActivity myCollecActivity, Context ctx, List<CosListenListModel> items) {
        super(ctx, items);
        activity = myCollecActivity;
    }

    @Override
    public int getItemResource() {
        return R.layout.vpractice_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ImageView imageView = (ImageView) holder.findView(R.id.imageView);
        // The item's icon path is appended to a fixed host, and the placeholder shows until the
        // image loads.
        Picasso.with(activity.currentActivity).load("http://www.app-host.example" + items.get(position).getIcon()).placeholder(R.drawable.ico_practice_mr).into(imageView);

        TextView nameText = (TextView) holder.findView(R.id.name);
        String name = items.get(position).getName();
        // Empty name or level text is not written, leaving whatever the view already holds.
        if (!StringUtils.isEmpty(name)) {
            nameText.setText(name);
        }

        TextView descText = (TextView) holder.findView(R.id.description);
        String desc = items.get(position).getLevels();
        if (!StringUtils.isEmpty(desc)) {
            descText.setText(desc);
        }

        CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
        ImageView downloadIcon = (ImageView) holder.findView(R.id.download);
        // The download mark is only shown outside edit mode
        if (activity.showDownloadIcon) {
            // The file name is built from the item name; for example, Unit 3 gives the download
            // folder plus /Unit 3.zip, and a null name gives null.zip.
            String zipName = name + ".zip";
            if (FileUtils.existFile(FileUtils.getDowanloadFolder() + "/" + zipName)) {
                downloadIcon.setVisibility(View.VISIBLE);
            } else {
                downloadIcon.setVisibility(View.GONE);
            }
        } else {
            downloadIcon.setVisibility(View.GONE);
        }

        // Check box visibility and state come from the activity's editing flag and the item's
        // stored check state.
        activity.checkChangeListener(checkBox, position);
        // A new row listener is set on every bind, so it always carries the row's current
        // position.
        activity.setItemClick(convertView, position);

        return convertView;
    }
}
