package net.brivolio.download;

/**
 * The steps of one download, reported by its worker. Sizes are in bytes.
 */
public interface DownloadListener {
	public void onPrepare(long taskId);

	/**
	 * readLength is what is already on disk when the transfer begins. A fileSize of 0 or less
	 * means the size is unknown.
	 */
	public void onStart(long taskId, long fileSize, long readLength);

	public void onProgress(long taskId, long fileSize, long readLength);

	/**
	 * errorCode is an HTTP status or DownloadRunnable.ERROR_IO.
	 */
	public void onError(long taskId, int errorCode);

	public void onCancel(long taskId);

	public void onComplete(long taskId);
}
