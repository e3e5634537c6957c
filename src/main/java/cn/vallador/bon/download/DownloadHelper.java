package cn.vallador.bon.download;

import net.brivolio.model.DownloadItem;
import net.brivolio.model.SimpleFile;
import net.brivolio.net.download.core.DownloadManager;
import net.brivolio.net.download.core.DownloadTask;

/**
 * Downloads of course videos and listening files through the download manager. A file's task is
 * found by (sequence, type); the screens use three sets of names for the same calls.
 */
public class DownloadHelper {

	private static DownloadTask findTask(SimpleFile file, DownloadManager dm) {
		// Two files with the same sequence and type map to the same task.
		return dm.getTask(file.getSequence(), file.getType());
	}

	private static int getState(SimpleFile file, DownloadManager dm) {
		DownloadTask task = findTask(file, dm);
		// -1 means no task. It matches no checked state, so isComplete and isRunning are both
		// false.
		return task == null ? -1 : dm.getState(task.getId());
	}

	/** True when the file's task has finished (state 3). */
	public static boolean isComplete(SimpleFile file, DownloadManager dm) {
		return getState(file, dm) == 3;
	}

	public static boolean isDownloadComplete(SimpleFile file, DownloadManager dm) {
		return isComplete(file, dm);
	}

	public static boolean isDownloaded(SimpleFile file, DownloadManager dm) {
		return isComplete(file, dm);
	}

	/** True while the file's task is preparing, running or waiting (0, 1, 4). */
	public static boolean isRunning(SimpleFile file, DownloadManager dm) {
		int state = getState(file, dm);
		return state == 0 || state == 1 || state == 4;
	}

	public static boolean isDownloading(SimpleFile file, DownloadManager dm) {
		return isRunning(file, dm);
	}

	public static void pause(SimpleFile file, DownloadManager dm) {
		DownloadTask task = findTask(file, dm);
		if (task != null) {
			dm.pauseTask(task.getId());
		}
	}

	/**
	 * Pauses the task, the same as pause.
	 */
	public static void updateDownload(SimpleFile file, DownloadManager dm) {
		pause(file, dm);
	}

	public static void resume(SimpleFile file, DownloadManager dm) {
		DownloadTask task = findTask(file, dm);
		if (task != null) {
			dm.resumeTask(task.getId());
		}
	}

	public static void resumeDownload(SimpleFile file, DownloadManager dm) {
		resume(file, dm);
	}

	/**
	 * Only resumes an existing task; unlike startDownload, it does nothing when the file has none.
	 */
	public static void restartDownload(SimpleFile file, DownloadManager dm) {
		resume(file, dm);
	}

	/**
	 * Continues the file's task, or adds a new one saving DOWNLOAD_DIR + title + ".mp4" (".zip"
	 * for type 3) and starts it.
	 */
	public static void start(SimpleFile file, DownloadManager dm) {
		// An existing task is resumed rather than enqueued again, so a file never gets two tasks.
		if (findTask(file, dm) != null) {
			resume(file, dm);
			return;
		}
		String extension = file.getType() == DownloadUtils.TYPE_ZIP ? ".zip" : ".mp4";
		file.setSavePath(DownloadUtils.DOWNLOAD_DIR + file.getTitle() + extension);
		DownloadItem item = file.toDownloadItem();
		// a media file's resolved url comes before its file url
		if (file instanceof MediaInfo && ((MediaInfo) file).getUrl() != null) {
			item.setUrl(((MediaInfo) file).getUrl());
		}
		dm.enqueue(item);
	}

	public static void startDownload(SimpleFile file, DownloadManager dm) {
		start(file, dm);
	}
}
