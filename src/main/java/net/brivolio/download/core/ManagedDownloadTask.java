/*
 * Wraps one DownloadItem as a queue entry that the manager can start, stop, cancel and resume.
 * Each start creates a fresh DownloadTask worker on a new thread. The wrapper is the worker's
 * listener: it updates its in-memory state, downloaded and total from those callbacks and forwards
 * each one to its own listener. When no worker exists, progress is computed from the cached
 * fields, as for rows restored at startup.
 */
package net.brivolio.download.core;

import java.io.File;

import net.brivolio.download.BaseDownloadManager;
import net.brivolio.download.DownloadListener;
import net.brivolio.download.task.DownloadControl;
import net.brivolio.model.DownloadItem;
import net.brivolio.model.SimpleFile;

public class ManagedDownloadTask implements DownloadControl, DownloadListener,
		net.brivolio.net.download.manager.DownloadTask {
	private boolean enabled = true;
	private DownloadTask worker;
	private DownloadItem     task;
	private DownloadDao      dao;
	private DownloadListener listener;
	/**
	 * Stays -1 until the DAO, the manager or a callback sets it. The values follow what
	 * DownloadTask reports: 0 prepare, 1 running, 2 failed or cancelled, 3 completed.
	 */
	private int         state        = -1;
	private String      filePath     = null;
	private long        downloaded   = 0L;
	private Thread      thread;
	private long        total        = 0L;
	private long        taskId;
	/**
	 * stopping makes getState report 4, cancelRequested makes the next start wipe progress and the
	 * file, and flagged backs the checked mark.
	 */
	private boolean     stopping     = false, cancelRequested = false, flagged = false;

	public ManagedDownloadTask(DownloadItem task, String filePath, long downloaded, DownloadDao dao, DownloadListener listener) {
		this.task = task;
		this.filePath = filePath;
		this.dao = dao;
		this.listener = listener;
		this.downloaded = downloaded;
		// The item's save path is overwritten with filePath, even when filePath is null.
		task.setSavePath(this.filePath);
	}

	public void setEnabled(boolean on) { this.enabled = on; }

	public boolean isEnabled() { return enabled; }

	public long getSubType() { return task.getSubType(); }

	public long getExtraOne() {return task.getExtraOne();}

	public long getExtraTwo() {return task.getExtraTwo();}

	void setState(int state) { this.state = state; }

	@Override
	public void requestStop() { stopping = true; }

	@Override
	public void clearStop() { stopping = false; }

	@Override
	public void start() {
		startDownload();
	}

	/**
	 * Synchronized, and state is set to 1 before the thread starts, so a second concurrent start
	 * returns at the first check instead of launching another worker.
	 */
	private synchronized void startDownload() {
		// Does nothing while running (1) or once completed (3), unless a cancel was requested; in
		// that case a completed task downloads again from zero.
		if (state == 1 || (state == 3 && !cancelRequested)) { return; }
		if (cancelRequested) {
			cancelRequested = false;
			downloaded = 0;
			// 重新下载前删除已下载的文件或临时文件
			File file = new File(filePath);
			// Only one file is removed: the final file when it exists, otherwise the .zdt file.
			if (!file.exists()) {
				File tmpFile = new File(filePath+".zdt");
				if(tmpFile.exists()) {
					tmpFile.delete();
				}
			} else {
				file.delete();
			}

		}
		state = 1;
		// The worker continues from downloaded, which is 0 after a cancel or the stored start_pos
		// after resume's loadTask.
		createWorker();
		thread = new Thread(worker);
		thread.start();
	}

	private void createWorker() {
		worker = new DownloadTask(task, filePath, downloaded, dao, this);
		worker.setEnabled(enabled);
	}

	@Override
	public void cancel() {
		// Does nothing before the first start, because no worker exists yet.
		if (worker != null) {
			worker.stop();
		}
	}

	@Override
	public void resume() {
		// Only state 2 resumes. The row's length, url and start_pos are reloaded first so the new
		// worker continues from the stored position.
		if (state == 2) {
			dao.loadTask(getId(), this);
			startDownload();
		}
	}

	@Override
	public void requestCancel() {
		// The flag stays set until the next start consumes it, so even a completed task restarts
		// from zero.
		cancelRequested = true;
		cancel();
		resetWorker();
	}

	private synchronized void resetWorker() {
		// Clears progress and the worker only after the task has stopped (2) or completed (3).
		// While the task is still running, onCancel repeats this once the worker reports the
		// cancel.
		if (state == 2 || state == 3) {
			downloaded = 0;
			worker = null;
		}
	}

	@Override
	public boolean isCancelRequested() { return cancelRequested; }

	/**
	 * Reports 4 while a stop is pending, hiding the real state until clearStop.
	 */
	@Override
	public int getState() { return stopping ? 4 : state; }

	@Override
	public long getId() { return taskId; }

	void setId(long id) {
		taskId = id;
		task.setId(id);
	}

	@Override
	public int getPercent() {
		// Without a worker the percent comes from the cached totals, and is 0 when the total is
		// unknown or zero.
		if (worker == null) {
			if (total > 0L) {
				return BaseDownloadManager.calculateProgress(total, downloaded);
			}
			return 0;
		}
		return worker.getProgress();
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public String ensureFilePath(String defaultPath) {
		// An existing path is kept; defaultPath is adopted only when none is set.
		if (filePath == null) {
			filePath = defaultPath;
		}
		return filePath;
	}

	@Override
	public void setDownloaded(long p) {
		downloaded = p;
	}

	@Override
	public long getDownloaded() { return downloaded; }

	@Override
	public long getTotal() { return total; }

	void setTotal(long total) { this.total = total; }

	public DownloadItem getTask() { return task; }

	@Override
	public void onComplete(long taskId) {
		state = 3;
		if (listener != null) {
			listener.onComplete(taskId);
		}
	}

	@Override
	public void onPrepare(long taskId) {
		state = 0;
		if (listener != null) {
			listener.onPrepare(taskId);
		}
	}

	@Override
	public void onStart(long taskId, long fileSize, long readLength) {
		state = 1;
		if (listener != null) {
			listener.onStart(taskId, fileSize, readLength);
		}
	}

	@Override
	public void onError(long taskId, int errorCode) {
		state = 2;
		if (listener != null) {
			listener.onError(taskId, errorCode);
		}
	}

	@Override
	public void onCancel(long taskId) {
		state = 2;
		if (cancelRequested) { resetWorker(); }
		if (listener != null) { listener.onCancel(taskId); }
	}

	@Override
	public void onProgress(long taskId, long fileSize, long readLength) {
		// Caches readLength as downloaded and fileSize as total, so getPercent and the size
		// getters still answer after the worker is dropped.
		downloaded = readLength;
		total = fileSize;
		if (listener != null) { listener.onProgress(taskId, fileSize, readLength); }
	}

	public boolean isFlagged() { return flagged; }

	public void setFlagged(boolean flag) { flagged = flag; }

	// The names the download screens use: progress, sizes, path, the checked mark and the file.

	public int getProgress() { return getPercent(); }

	@Override
	public long getDownloadedSize() { return downloaded; }

	@Override
	public long getTotalSize() { return total; }

	@Override
	public long getSize() { return total; }

	@Override
	public String getPath() { return filePath; }

	@Override
	public boolean isChecked() { return flagged; }

	@Override
	public void setChecked(boolean checked) { flagged = checked; }

	@Override
	public SimpleFile getFile() { return new SimpleFile(task); }
}
