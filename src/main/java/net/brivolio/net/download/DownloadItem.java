package net.brivolio.net.download;

/**
 * A download as the download screens list it; the tasks of net.brivolio.download.core.DownloadManager.
 */
public interface DownloadItem {
	/**
	 * The manager's task id, the one that getTask(long), pauseTask and resumeTask take.
	 */
	public long getId();
}
