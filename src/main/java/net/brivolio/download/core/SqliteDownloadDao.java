/*
 * Stores download tasks in the file_download_task table through one writable database opened at
 * construction and used by every query, update and transaction. Writes key values by
 * DownloadColumns names, while reads use the DownloadDao.COLUMNS projection and fetch values by
 * index. insertTask creates a row in state 2 at position 0 and stamps the add time, and each
 * update rewrites one column of one row. queryAll and loadTask turn rows back into
 * ManagedDownloadTask objects.
 */
package net.brivolio.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.db.CursorUtils;
import net.brivolio.download.DownloadDbHelper;
import net.brivolio.download.DownloadListener;
import net.brivolio.model.DownloadItem;

public class SqliteDownloadDao implements DownloadDao {
	private DownloadDbHelper databaseHelper;
	private SQLiteDatabase      database;

	public SqliteDownloadDao(Context context) {
		databaseHelper = new DownloadDbHelper(context);
		// Every other method works on this one handle, so close() affects them all.
		database = getWritableDb();
	}

	@Override
	public SQLiteDatabase getWritableDb() {
		return databaseHelper.getWritableDatabase();
	}

	@Override
	public SQLiteDatabase getReadableDb() {
		return this.databaseHelper.getWritableDatabase();
	}

	@Override
	public boolean isOpen() {
		// Returns false when no handle was obtained.
		return database != null ? database.isOpen() : false;
	}

	@Override
	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	@Override
	public void beginTransaction() {
		// Callers pair this with setTransactionSuccessful and endTransaction in a finally block;
		// without the successful mark, endTransaction rolls the changes back.
		database.beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		database.endTransaction();
	}

	@Override
	public void insertTask(DownloadItem task, String file_path) {
		ContentValues values = new ContentValues();
		// The row takes the item's current id, so setId must run first, as DownloadManager does
		// before inserting.
		values.put(DownloadColumns.COLUMN_ID, task
				.getId());
		values.put(DownloadColumns.COLUMN_URL, task
				.getUrl());
		// New rows start at position 0 in state 2, the state resume accepts.
		values.put(DownloadColumns.COLUMN_START_POS, 0);
		values.put(DownloadColumns.COLUMN_STATE, 2);
		values.put(DownloadColumns.COLUMN_NAME, task
				.getName());
		values.put(DownloadColumns.COLUMN_LEN, task
				.getLength());
		values.put(DownloadColumns.COLUMN_LEN_FORMATED, task
				.getLengthFormatted());
		// A null file_path falls back to the item's own save path.
		values.put(DownloadColumns.COLUMN_SAVE_FILE, file_path == null ? task.getSavePath() : file_path);
		values.put(DownloadColumns.COLUMN_INT1, task
				.getInt1());
		values.put(DownloadColumns.COLUMN_INT2, task
				.getInt2());
		values.put(DownloadColumns.COLUMN_INT3, task
				.getInt3());
		values.put(DownloadColumns.COLUMN_INT4, task
				.getInt4());
		values.put(DownloadColumns.COLUMN_DATA1, task
				.getData1());
		values.put(DownloadColumns.COLUMN_DATA2, task
				.getData2());
		values.put(DownloadColumns.COLUMN_DATA3, task
				.getData3());
		values.put(DownloadColumns.COLUMN_DATA4, task
				.getData4());
		values.put(DownloadColumns.COLUMN_DATA5, task
				.getData5());
		values.put(DownloadColumns.COLUMN_SUB_ID, task.getSubId());
		values.put(DownloadColumns.COLUMN_SUB_TYPE, task.getSubType());

		// The add time is stored and copied onto the item; done_time stays 0 until onCompleted
		// writes it.
		long time = System.currentTimeMillis();
		values.put(DownloadColumns.COLUMN_ADD_TIME, time);
		values.put(DownloadColumns.COLUMN_DONE_TIME, 0);
		task.setAddTime(time);

		database.insert("file_download_task", null, values);
	}

	@Override
	public void updateUrl(long taskId, String url) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.COLUMN_URL, url);
		// The id is concatenated into the where clause, so only the row with that _id changes, or
		// none when no row has it.
		database.update("file_download_task", values, "_id=" + taskId, null);
	}

	@Override
	public void updateLength(long taskId, long length) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.COLUMN_LEN, length);
		database.update("file_download_task", values, "_id=" + taskId, null);
	}

	@Override
	public void updatePosition(long taskId, long length) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.COLUMN_START_POS, length);
		database.update("file_download_task", values, "_id=" + taskId, null);
	}

	@Override
	public void updateState(long taskId, int state) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.COLUMN_STATE, state);
		database.update("file_download_task", values, "_id=" + taskId, null);
	}

	@Override
	public void updateDoneTime(long taskId, long time) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.COLUMN_DONE_TIME, time);
		database.update("file_download_task", values, "_id=" + taskId, null);
	}

	@Override
	public void deleteTask(long taskId) {
		// Deleting an id that has no row changes nothing.
		database.delete("file_download_task", "_id=" + taskId, null);
	}

	@Override
	public ManagedDownloadTask loadTask(long taskID, ManagedDownloadTask task) {
		// Reads one row by id. When none exists, the passed task comes back untouched.
		Cursor cursor = database.query("file_download_task", DownloadDao.COLUMNS,
				"_id=" + taskID, null, null, null, null);

		if (cursor != null && cursor.moveToFirst()){
			DownloadItem c = task.getTask();

			// Indexes follow DownloadDao.COLUMNS: 1 is url, 2 is len and 6 is start_pos. len sets
			// both the item length and the wrapper total, and start_pos becomes the downloaded
			// count the next worker starts from.
			long max = cursor.getLong(2);
			c.setLength(max);
			c.setUrl(cursor.getString(1));
			task.setDownloaded(cursor.getLong(6));
			task.setTotal(max);
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}

		return task;
	}

	@Override
	public List<ManagedDownloadTask> queryAll(DownloadDao saver, DownloadListener listener) {
		List<ManagedDownloadTask> list = new ArrayList();
		// Rows come back in ascending _id order.
		Cursor cursor = database.query("file_download_task", DownloadDao.COLUMNS,
				null, null, null, null, "_id ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				DownloadItem task = new DownloadItem();

				long taskId = cursor.getLong(0);
				task.setId(taskId);
				task.setUrl(cursor.getString(1));
				long max = cursor.getLong(2);
				task.setLength(max);
				task.setLengthFormatted(cursor.getString(3));
				task.setName(cursor.getString(7));
				// The _int and data columns are read through CursorUtils, while the other columns
				// come straight from the cursor.
				task.setInt1(CursorUtils.getLong(cursor, 8));
				task.setInt2(CursorUtils.getLong(cursor, 9));
				task.setInt3(CursorUtils.getLong(cursor, 10));
				task.setInt4(CursorUtils.getLong(cursor, 11));
				task.setData1(CursorUtils.getString(cursor, 12));
				task.setData2(CursorUtils.getString(cursor, 13));
				task.setData3(CursorUtils.getString(cursor, 14));
				task.setData4(CursorUtils.getString(cursor, 15));
				task.setData5(CursorUtils.getString(cursor, 16));

				// Positions 17 to 20 are add_time, done_time, sub_id and sub_type, matching the
				// end of COLUMNS.
				int subType = cursor.getInt(20);
				task.setSubType(subType);
				long subId = cursor.getLong(19);
				task.setSubId(subId);
				long addTime = cursor.getLong(17);
				long doneTime = cursor.getLong(18);
				task.setAddTime(addTime);
				task.setDoneTime(doneTime);

				String save_filePath = cursor.getString(5);

				int state = cursor.getInt(4);

				// start_pos becomes the wrapper's downloaded count and the stored state is kept as
				// read; DownloadManager.restoreTasks later turns any state but 3 into 2.
				long downloaded = cursor.getLong(6);

				ManagedDownloadTask sdt = new ManagedDownloadTask(task, save_filePath, downloaded, saver, listener);
				sdt.setState(state);
				sdt.setTotal(max);
				// setId also writes the id onto the item, which already holds it from column 0.
				sdt.setId(taskId);

				list.add(sdt);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
}
