package net.brivolio.net.download.manager;

import android.content.Context;

import net.brivolio.download.QueueTask;
import net.brivolio.download.core.ManagedDownloadTask;

/**
 * The video screens' name for the app's one download manager.
 */
public class DownloadManager extends net.brivolio.net.download.core.DownloadManager {
	/**
	 * Hides the superclass's instance field, so this class keeps its own singleton wrapping the
	 * same underlying manager.
	 */
	private static DownloadManager instance;

	protected DownloadManager(Context context) {
		super(context);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/** The task downloading url, into savePath when one is given; null if there is none. */
	public DownloadTask findTask(String url, String savePath) {
		// A null url matches nothing and a null savePath matches any path; the first match wins.
		for (QueueTask task : manager.getTasks()) {
			ManagedDownloadTask download = (ManagedDownloadTask) task;
			if (url != null && url.equals(download.getTask().getUrl())
					&& (savePath == null || savePath.equals(download.getFilePath()))) {
				return download;
			}
		}
		return null;
	}
}
