/*
 * Sets out how download tasks are stored by id: one insert per task, single-column updates as a
 * download advances, lookups that rebuild task objects, and a delete.
 */
package net.brivolio.download.core;

import java.util.List;

import net.brivolio.db.DatabaseAccessor;
import net.brivolio.download.DownloadListener;
import net.brivolio.model.DownloadItem;

public interface DownloadDao extends DatabaseAccessor {
	/**
	 * This is the query projection, and readers fetch cursor values by position in this array (0
	 * is _id, 6 is start_pos, 20 is sub_type), so reordering it breaks queryAll and loadTask.
	 */
	public String[] COLUMNS =
			{
					"_id", "url", "len", "len_formated", "state", "save_file",
					"start_pos", "name", "_int1", "_int2", "_int3", "_int4",
					"data1", "data2", "data3", "data4", "data5", "add_time", "done_time", "sub_id", "sub_type"
			};

	public List<ManagedDownloadTask> queryAll(DownloadDao saver, DownloadListener listener);


	public ManagedDownloadTask loadTask(long taskID, ManagedDownloadTask task);

	public void deleteTask(long taskId);

	public void insertTask(DownloadItem task, String file_path);

	public void updateState(long taskId, int state);

	public void updateLength(long taskId, long max);

	public void updatePosition(long taskId, long position);

	public void updateUrl(long taskId, String url);

	public void updateDoneTime(long taskId, long time);
}
