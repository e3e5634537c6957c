/*
 * Key-value store that keeps every value as a string in one private SharedPreferences file. Each
 * value is Java-serialized and then Base64-encoded. Every factory builds a new instance on the
 * application context over the same file, so all instances share data. The put and get aliases all
 * route through put and get. Writes use commit and are synchronous. Failures are printed and
 * swallowed: put leaves the store unchanged, and get returns null.
 */
package net.brivolio.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地键值存储（不是下载器）：字符串和可序列化对象经Java序列化、Base64后存入同一个SharedPreferences，
 * 各入口（get/getInstance/of/getCache）取得的都是这一份存储，一个名字写入的值可以用另一个名字读出。
 */
public class DownloadManager {
	private static final String PREFS_NAME = "brivolio_store";
	private final SharedPreferences prefs;

	private DownloadManager(Context context) {
		// Using the application context means no instance holds on to an Activity.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static DownloadManager get(Context context) {
		return new DownloadManager(context);
	}

	public static DownloadManager getInstance(Context context) {
		return get(context);
	}

	public static DownloadManager of(Context context) {
		return get(context);
	}

	public static DownloadManager getCache(Context context) {
		return get(context);
	}

	/**
	 * 保存值，null 等于删除
	 */
	public void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			// NO_WRAP keeps the text on one line and must match the flag used when decoding in
			// get.
			prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void putValue(String key, String value) {
		put(key, value);
	}

	public void putObject(String key, Serializable value) {
		put(key, value);
	}

	public void setStatus(String key, String value) {
		put(key, value);
	}

	public void save(String key, String value) {
		put(key, value);
	}

	/**
	 * 读出保存的值，没有或无法还原时返回null
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				// The cast is unchecked. A T that does not match the stored type fails with
				// ClassCastException at the caller, not inside this try.
				return (T) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Object getAsObject(String key) {
		return get(key);
	}

	public Object getObject(String key) {
		return get(key);
	}

	public String getString(String key) {
		Object value = get(key);
		// Non-string values come back as their toString text; a missing or undecodable value gives
		// null.
		return value == null ? null : value.toString();
	}

	public String getAsString(String key) {
		return getString(key);
	}

	public String getStatus(String key) {
		return getString(key);
	}

	public String getValue(String key) {
		return getString(key);
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}

	public void clear() {
		prefs.edit().clear().commit();
	}
}
