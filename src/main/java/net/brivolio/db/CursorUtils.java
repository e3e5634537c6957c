package net.brivolio.db;

import android.database.Cursor;

/**
 * Reads optional columns: a NULL value gives 0 or null.
 */
public class CursorUtils {

	/**
	 * index must be a valid column of the cursor's current row. A NULL value gives 0.
	 */
	public static long getLong(Cursor cursor, int index) {
		return cursor.isNull(index) ? 0L : cursor.getLong(index);
	}

	public static String getString(Cursor cursor, int index) {
		// A NULL value gives null, not an empty string.
		return cursor.isNull(index) ? null : cursor.getString(index);
	}
}
