/*
 * Singleton that records each read post id as a boolean key set to true in a private preferences
 * file, so saving the same id twice still leaves one entry.
 */
package cn.vallador.bon.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录已读过的帖子 id
 */
public class ReadRecordManager {

	private static final String PREFS_NAME = "read_record";
	private static ReadRecordManager instance;

	private final SharedPreferences preferences;

	private ReadRecordManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public static synchronized ReadRecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReadRecordManager(context);
		}
		return instance;
	}

	public void saveRecord(String articleId) {
		// apply() updates the in-memory copy at once and writes to disk in the background, so no
		// result or error reaches the caller.
		preferences.edit().putBoolean(articleId, true).apply();
	}
}
