package net.brivolio.download;

import net.brivolio.download.core.DownloadRecord;

/**
 * An entry of BaseDownloadManager's queue. States: -1 none, 0 preparing, 1 running, 2 paused or
 * failed, 3 done, 4 waiting for a free slot.
 */
public interface QueueTask extends DownloadRecord {
	/**
	 * BaseDownloadManager counts states 0 and 1 as holding a slot.
	 */
	public int getState();

	public void start();

	/** Continues a paused task. */
	public void resume();

	/** Stops a running task; it reports onCancel when it has stopped. */
	public void cancel();

	/** Marks the task waiting (state 4). */
	public void requestStop();

	/**
	 * Undoes requestStop. The manager calls it before running a waiting task and when a waiting
	 * task is paused or removed.
	 */
	public void clearStop();

	/** Stops the task and drops its progress, so the next start begins at byte 0. */
	public void requestCancel();

	public int getPercent();
}
