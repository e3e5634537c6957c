package net.brivolio.net.download.core;

import net.brivolio.model.SimpleFile;
import net.brivolio.net.download.DownloadItem;

/**
 * A download task as the download screens show it: net.brivolio.download.core.ManagedDownloadTask.
 */
public interface DownloadTask extends DownloadItem {
	/**
	 * The manager's tasks are ManagedDownloadTask instances, and the managers cast them to this
	 * type.
	 */
	public int getPercent();

	public long getDownloadedSize();

	public long getTotalSize();

	public long getSize();

	/** The saved file's path. */
	public String getPath();

	public boolean isChecked();

	public void setChecked(boolean checked);

	/** The file this task downloads. */
	public SimpleFile getFile();
}
