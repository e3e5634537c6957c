package net.brivolio.download.core;

/**
 * A task the download manager knows, found by (subId, subType).
 */
public interface DownloadRecord {
	/**
	 * The queue treats tasks with equal ids as the same task.
	 */
	public long getId();
}
