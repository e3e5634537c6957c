package net.brivolio.download.core;

/**
 * What the download manager tells screens, on the main thread: the worker's six steps plus a task
 * added, waiting for a free slot, and removed.
 */
public interface DownloadListener extends net.brivolio.download.DownloadListener {
	public void onAdd(long taskId);

	/**
	 * Can arrive more than once for a task, each time it is queued while every slot is taken.
	 */
	public void onWait(long taskId);

	public void onRemove(long taskId);
}
