/*
 * Creates the download database on first open with a single task table; at schema version 1 no
 * upgrade steps run.
 */
package net.brivolio.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download database. Its one table, file_download_task, holds the 21 columns of
 * DownloadDao.COLUMNS.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "file_download.db";
	private static final int    VERSION       = 1;

	public DownloadDbHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run again without failing, and _id INTEGER PRIMARY KEY
		// makes SQLite use the task id as the row id.
		db.execSQL("CREATE TABLE IF NOT EXISTS file_download_task ("
				+ "_id INTEGER PRIMARY KEY, url TEXT, len INTEGER, len_formated TEXT, state INTEGER, "
				+ "save_file TEXT, start_pos INTEGER, name TEXT, _int1 INTEGER, _int2 INTEGER, "
				+ "_int3 INTEGER, _int4 INTEGER, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, "
				+ "data5 TEXT, add_time INTEGER, done_time INTEGER, sub_id INTEGER, sub_type INTEGER)");
	}

	/**
	 * Nothing runs here, so raising VERSION by itself leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
