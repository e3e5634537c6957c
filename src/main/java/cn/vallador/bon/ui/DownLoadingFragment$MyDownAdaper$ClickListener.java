/*
 * Row click handler that toggles a download between running and paused. The row index comes from
 * the tag that the adapter put on the row layout, and the manager's current state for that task
 * decides the action.
 */
package cn.vallador.bon.ui;

import android.view.View;

import net.brivolio.base.click.TaggedClickListener;
import net.brivolio.net.download.core.DownloadTask;

class DownLoadingFragment$MyDownAdaper$ClickListener extends TaggedClickListener {
    final DownLoadingFragment$MyDownAdaper adapter;

    DownLoadingFragment$MyDownAdaper$ClickListener(DownLoadingFragment$MyDownAdaper mydownadaper) {
        adapter = mydownadaper;
    }

    @Override
    public void onTaggedClick(View view, int position) {
        try {
            DownloadTask task = adapter.dataList.get(position);
            // pause while preparing, loading or waiting; resume when paused
            switch (adapter.downloadManager.getState(task.getId())) {
            case 0:
            case 1:
            case 4:
                adapter.downloadManager.pauseTask(task.getId());
                break;
            case 2:
                adapter.downloadManager.resumeTask(task.getId());
                break;
            // Other states, such as -1 and 3, which the adapter shows with only the total size,
            // ignore the click.
            default:
                break;
            }
        } catch (Exception e) {
            // Any exception, such as a stale position outside dataList, is printed and swallowed
            // so a click cannot crash the screen.
            e.printStackTrace();
        }
    }
}
