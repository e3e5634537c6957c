/*
 * Download-manager callback that redraws the whole list on every event, whatever the task id. Rows
 * are rebound from the manager's current state, so the event arguments are not kept. It receives
 * events only between the adapter's regisetUiHandler and unregiestUiHandler calls.
 */
package cn.vallador.bon.ui;

import net.brivolio.net.download.DownloadUiListener;

class DownLoadingFragment$MyDownAdaper$DownloadListener extends DownloadUiListener {
    final DownLoadingFragment$MyDownAdaper adapter;

    DownLoadingFragment$MyDownAdaper$DownloadListener(DownLoadingFragment$MyDownAdaper mydownadaper) {
        adapter = mydownadaper;
    }

    @Override
    public void onAdd(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(long id, int errorType) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepare(long id) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Each progress event triggers a full redraw; the percent shown comes from the task, not from
     * these arguments.
     */
    @Override
    public void onProgress(long id, long totalRead, long totalSize) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRemove(long id) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart(long id, long totalRead, long totalSize) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWait(long id) {
        adapter.notifyDataSetChanged();
    }
}
