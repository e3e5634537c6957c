package net.brivolio.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Access to one SQLite database: its handles, its state and its transactions.
 */
public interface DatabaseAccessor {
	public SQLiteDatabase getWritableDb();

	public SQLiteDatabase getReadableDb();

	public boolean isOpen();

	public void close();

	/**
	 * Use in SQLite order: begin, mark successful, end. Ending without marking success rolls the
	 * transaction back.
	 */
	public void beginTransaction();

	public void setTransactionSuccessful();

	public void endTransaction();
}
