/*
 * Connects app download tasks to a DownloadManager. Each query finds the task's record with
 * dm.getTask by key and type and, when one exists, reads its raw state via getTaskState. startTask
 * either resumes or reports an existing record, or it picks a file path under DOWNLOAD_DIR,
 * removes old files there, and enqueues the task. startTask reports its outcome as a STATE_
 * constant, while the manager's own states are the bare numbers handled in the switches.
 */
package cn.vallador.bon.download;

import cn.vallador.bon.utils.FileUtils;

import java.io.File;

import net.brivolio.download.core.DownloadRecord;
import net.brivolio.download.core.DownloadManager;
import net.brivolio.download.core.ManagedDownloadTask;
import net.brivolio.task.BaseTask;

public class DownloadUtils {

	public static final int TYPE_MP3 = 1;
	public static final int TYPE_MP4 = 2;
	public static final int TYPE_ZIP = 3;

	public static final int BUFFER_SIZE = 1024;
	/**
	 * Resolved once when the class loads, from FileUtils.getAlbumDir(); it ends with a slash so a
	 * title can be appended directly.
	 */
	public static final String DOWNLOAD_DIR = FileUtils.getAlbumDir().getAbsolutePath()
			+ "/download/";

	public final static int STATE_IDLE = 1;
	public final static int STATE_ACTIVE = 2;
	public final static int STATE_COMPLETE = 3;
	public final static int STATE_ERROR = 4;

	@SuppressWarnings("unused")
	private static final String TAG = DownloadUtils.class.getSimpleName();

	/**
	 * Returns null for any type other than the three listed. Example: title "a" with TYPE_MP4
	 * gives DOWNLOAD_DIR + "a.mp4".
	 */
	public static String getFilePath(DownloadTask task) {
		if (task.getType() == TYPE_MP3) {
			return DOWNLOAD_DIR + task.getTitle() + ".mp3";
		} else if (task.getType() == TYPE_MP4) {
			return DOWNLOAD_DIR + task.getTitle() + ".mp4";
		} else if (task.getType() == TYPE_ZIP) {
			return DOWNLOAD_DIR + task.getTitle() + ".zip";
		} else {
			return null;
		}
	}

	/**
	 * Creates the parent directory if it is missing, then deletes both the target file and the
	 * same path with ".zdt" appended, and returns true whether or not anything was removed. A null
	 * path makes new File throw, so startTask calls this only for a non-null path.
	 */
	public static boolean deleteFiles(DownloadTask task) {
		String path = getFilePath(task);
		File file = new File(path);
		File dir = file.getParentFile();
		if (!dir.exists())
			dir.mkdirs();
		if (file.exists()) {
			file.delete();
		}
		file = new File(path + ".zdt");
		if (file.exists()) {
			file.delete();
		}
		return true;
	}

	public static int startTask(DownloadTask task, DownloadManager dm) {
		return startTask(task, dm, true);
	}

	public static int addDownload(DownloadTask task, DownloadManager dm) {
		return startTask(task, dm);
	}

	public static int addTask(DownloadTask task, DownloadManager dm) {
		return startTask(task, dm);
	}

	/**
	 * Manager states -1 and 2 give STATE_ACTIVE and, when shouldStartAfterAdd is set, resume the
	 * task; states 0, 1 and 4 give STATE_ERROR; any other state, such as 3, leaves STATE_COMPLETE.
	 * With no record, the task is enqueued and STATE_IDLE is returned. Example: a record in state
	 * 1 returns 4 without touching the manager.
	 */
	public static int startTask(DownloadTask task, DownloadManager dm,
			boolean shouldStartAfterAdd) {

		// the result is one of the STATE_ constants
		int flag = STATE_COMPLETE;
		DownloadRecord record = dm.getTask(task.getKey(), task.getType());
		if (record != null) {
			long taskId = record.getId();
			int state = dm.getTaskState(taskId);
			switch (state) {
			case -1:
			case 2:
				flag = STATE_ACTIVE;
				if (shouldStartAfterAdd) {
					dm.resumeTask(taskId);
				}
				break;

			case 0:
			case 1:
			case 4:
				flag = STATE_ERROR;
				break;

			}

		} else {
			String path = getFilePath(task);
			// The path is stored even when null, which happens for types other than the three
			// known ones, and old files are cleared only for a real path.
			task.setFilePath(path);
			if (path != null)
				deleteFiles(task);
			dm.enqueue(task, shouldStartAfterAdd);
			flag = STATE_IDLE;
		}
		return flag;
	}

	/**
	 * True only when a record exists and its manager state is 3.
	 */
	public static boolean isCompleted(BaseTask task, DownloadManager dm) {
		DownloadRecord record = dm.getTask(task.getKey(), task.getType());
		if (record != null) {
			long taskId = record.getId();
			int state = dm.getTaskState(taskId);
			return (state == 3);
		} else {
			return false;
		}
	}

	public static boolean hasRecord(BaseTask task, DownloadManager dm) {
		DownloadRecord record = dm.getTask(task.getKey(), task.getType());
		return record != null;
	}

	/**
	 * Returns false when there is no record or the record's state is 3, and true otherwise; states
	 * -1 and 2 also resume the task as a side effect.
	 */
	public static boolean shouldDownload(BaseTask task, DownloadManager dm) {
		boolean bool = true;
		DownloadRecord record = dm.getTask(task.getKey(), task.getType());
		if (record != null) {
			bool = true;
			long taskId = record.getId();
			int state = dm.getTaskState(taskId);
			switch (state) {
			case -1:
			case 2:
				dm.resumeTask(taskId);
				break;
			case 3:
				bool = false;
				break;
			}
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * The cast expects dm.getTask to hand back a ManagedDownloadTask; a null record passes through
	 * as null.
	 */
	public static ManagedDownloadTask getRecord(BaseTask task, DownloadManager dm) {
		return (ManagedDownloadTask) dm.getTask(task.getKey(), task.getType());
	}

	/**
	 * Returns null when no record exists.
	 */
	public static String getRecordName(BaseTask task, DownloadManager dm) {
		ManagedDownloadTask record = (ManagedDownloadTask) dm.getTask(
				task.getKey(), task.getType());
		String fileName = null;
		if (record != null)
			fileName = record.getFilePath();
		return fileName;
	}

	/**
	 * Removes the matching record by id if one is found; the result is false in every case, so
	 * callers cannot tell from it whether anything was removed.
	 */
	public static boolean removeRecord(BaseTask task, DownloadManager dm) {
		ManagedDownloadTask record = (ManagedDownloadTask) dm.getTask(
				task.getKey(), task.getType());
		if (record != null) {
			long taskId = record.getId();
			dm.removeTask(taskId);
		}
		return false;
	}
}
