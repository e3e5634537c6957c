package net.brivolio.download.task;

import net.brivolio.download.QueueTask;

/**
 * A queue entry that downloads one file.
 */
public interface DownloadControl extends QueueTask {
	public boolean isCancelRequested();

	public String getFilePath();

	/** Sets the file path when there is none yet and returns the path in use. */
	public String ensureFilePath(String defaultPath);

	public void setDownloaded(long downloaded);

	public long getDownloaded();

	/**
	 * Size in bytes. calculateProgress treats 0 or less as unknown.
	 */
	public long getTotal();
}
