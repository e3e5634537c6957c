/*
 * List adapter that shows the fragment's downloading tasks, binding each row's title, state text,
 * size text, selection checkbox and click target. Each bind reads the task's state from the shared
 * DownloadManager and its checked flag from the task itself, so a redraw after any change shows
 * current data. Row clicks go to one shared ClickListener that finds the row through a view tag.
 * Checkbox changes go to a new CheckListener per bind, which writes the selection into the
 * fragment. The fragment registers and unregisters the download callback around each adapter's
 * life.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.download.DownloadUtils;

import java.util.List;

import net.brivolio.base.click.TaggedClickListener;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.Formatter;
import net.brivolio.model.SimpleFile;
import net.brivolio.net.download.DownloadUiListener;
import net.brivolio.net.download.core.DownloadManager;
import net.brivolio.net.download.core.DownloadTask;

class DownLoadingFragment$MyDownAdaper extends BaseListAdapter<DownloadTask> {
    final DownLoadingFragment fragment;
    private boolean deleteCheck;
    /**
     * Taken from DownloadManager.getInstance in the constructor; the click listener and the
     * fragment reach the same manager through this adapter.
     */
    DownloadManager downloadManager;
    /**
     * One listener serves every row; it maps a click back to dataList through the position tag set
     * in getItemView.
     */
    private TaggedClickListener clickListener = new DownLoadingFragment$MyDownAdaper$ClickListener(this);
    /**
     * Created once per adapter so the same instance can later be unregistered; each new adapter
     * brings a new listener.
     */
    private DownloadUiListener downloadListener = new DownLoadingFragment$MyDownAdaper$DownloadListener(this);

    public DownLoadingFragment$MyDownAdaper(DownLoadingFragment downloadingfragment,
            Context context, List list) {
        super(context, list);
        fragment = downloadingfragment;
        downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * A fresh listener is made on each bind, capturing the row's current position and checkbox,
     * because rows are recycled across positions.
     */
    public void checkChangeListener(final CheckBox checkBox, final int position) {
        checkBox.setOnCheckedChangeListener(new DownLoadingFragment$MyDownAdaper$CheckListener(this, position, checkBox));
    }

    @Override
    public int getItemResource() {
        return R.layout.item_downloads_listview;
    }

    /**
     * Views come from the holder for the layout named by getItemResource, and convertView is
     * returned as given.
     */
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        DownloadTask task = dataList.get(position);

        SimpleFile file = task.getFile();
        TextView titleView = (TextView) holder.getView(R.id.fm_download_main_uptitle);
        TextView downTextView = (TextView) holder.getView(R.id.fm_download_main_downtxt);
        TextView rightTextView = (TextView) holder.getView(R.id.fm_download_main_righttxt);
        CheckBox checkbox = (CheckBox) holder.getView(R.id.dowmloads_checkbox_select);
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.fm_download_alls);

        String name = "";
        // A zip file is tagged as listening, any other type as a course.
        if (file.getFileType() == DownloadUtils.TYPE_ZIP) {
            name = "[听力]";
        } else {
            name = "[课程]";
        }

        titleView.setText(name + file.getTitle());
        updateItemState(task, rightTextView, downTextView);

        // Stores the row's position on the clickable layout so the shared clickListener can find
        // the task for that row.
        TaggedClickListener.setViewTag(rl, position);

        // The previous listener is removed and the checked state set before the new listener is
        // attached, so binding a recycled row does not fire the previous row's listener with this
        // row's state.
        checkbox.setOnCheckedChangeListener(null);
        if (task.isChecked()) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        checkChangeListener(checkbox, position);

        // Checkboxes are shown only while the fragment is in edit mode, which the e_edit event
        // switches.
        if (fragment.editMode) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }

        rl.setOnClickListener(clickListener);

        return convertView;
    }

    public DownloadManager getmDownloadManager() {
        return downloadManager;
    }

    public boolean ismIsDeleteCheck() {
        return deleteCheck;
    }

    public void regisetUiHandler() {
        downloadManager.registerListener(downloadListener);
    }

    public void setmIsDeleteCheck(boolean flag) {
        deleteCheck = flag;
        notifyDataSetChanged();
    }

    public void unregiestUiHandler() {
        if (downloadManager != null) {
            downloadManager.unregisterListener(downloadListener);
        }
    }

    /**
     * Fills the two text views from the manager's current state for the task, not from the task
     * alone, and shows a negative downloaded size as zero. For example, state 1 shows the task's
     * percent in stateText and the downloaded and total sizes, separated by a slash, in sizeText.
     */
    private void updateItemState(DownloadTask task, TextView stateText, TextView sizeText) {
        long progress = task.getDownloadedSize();
        if (progress < 0) {
            progress = 0;
        }
        long total = task.getTotalSize();
        long id = task.getId();
        int state = downloadManager.getState(id);
        int percent = task.getPercent();
        String totalStr = Formatter.formatFileSize(total, true, null);
        String progressStr = Formatter.formatFileSize(progress, true, null);

        // states -1 and 3 show only the total size
        stateText.setVisibility(View.VISIBLE);
        // Visibility was reset to VISIBLE just above, so a recycled row hidden by state -1 or 3
        // shows its state text again.
        switch (state) {
        case -1:
            stateText.setVisibility(View.GONE);
            sizeText.setText(totalStr);
            break;
        case 0:
            stateText.setText(R.string.download_state_prepare);
            sizeText.setText(progressStr + "/" + totalStr);
            break;
        case 1:
            stateText.setText(percent + "%");
            sizeText.setText(progressStr + "/" + totalStr);
            break;
        case 2:
            stateText.setText(R.string.download_state_paused);
            sizeText.setText(progressStr + "/" + totalStr);
            break;
        case 3:
            stateText.setVisibility(View.GONE);
            sizeText.setText(totalStr);
            break;
        case 4:
            stateText.setText(R.string.download_state_wait);
            sizeText.setText(progressStr + "/" + totalStr);
            break;

        // An unknown state leaves both text views as they were, which on a recycled row is the
        // previous row's text.
        default:
            break;
        }
    }
}
