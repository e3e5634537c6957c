/*
 * Gives the download screens one process-wide wrapper around the core download manager. Each call
 * is forwarded to that manager, and its queue entries are cast to the screens' task and item
 * types. The first getInstance call picks the context used to reach the core manager, and later
 * calls ignore their context. Several public methods are aliases that forward to the same call.
 */
package net.brivolio.net.download.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.download.QueueTask;
import net.brivolio.download.core.DownloadListener;
import net.brivolio.net.download.DownloadItem;

/**
 * The download screens' name for the app's one download manager,
 * net.brivolio.download.core.DownloadManager: every call goes to it.
 */
public class DownloadManager {
	private static DownloadManager instance;
	protected final net.brivolio.download.core.DownloadManager manager;

	protected DownloadManager(Context context) {
		manager = net.brivolio.download.core.DownloadManager.getInstance(context);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public DownloadTask getTask(long taskId) {
		// The cast throws ClassCastException if the entry found is not a screens' DownloadTask.
		return (DownloadTask) manager.getTaskById(taskId);
	}

	/** The task for (subId, subType), or null. */
	public DownloadTask getTask(long subId, int subType) {
		return (DownloadTask) manager.getTask(subId, subType);
	}

	public List<DownloadItem> getAllTasks() {
		List<DownloadItem> items = new ArrayList<DownloadItem>();
		// A new list is built on each call, and every queue entry must also implement the screens'
		// DownloadItem or the cast throws.
		for (QueueTask task : manager.getTasks()) {
			items.add((DownloadItem) task);
		}
		return items;
	}

	public int getState(long taskId) {
		return manager.getStateById(taskId);
	}

	public int getTaskState(long taskId) {
		return manager.getStateById(taskId);
	}

	public boolean enqueue(net.brivolio.model.DownloadItem item) {
		return manager.enqueue(item);
	}

	public void pauseTask(long taskId) {
		manager.pause(taskId);
	}

	public void cancel(long taskId) {
		// cancel forwards to pause rather than removeTask, so the task stays in the queue.
		manager.pause(taskId);
	}

	public void resumeTask(long taskId) {
		manager.resume(taskId);
	}

	public boolean removeTask(long taskId) {
		return manager.removeTask(taskId);
	}

	public boolean remove(long taskId) {
		return manager.removeTask(taskId);
	}

	public void addListener(DownloadListener listener) {
		manager.addListener(listener);
	}

	/**
	 * registerListener and unregisterListener forward exactly like addListener and removeListener.
	 */
	public void registerListener(DownloadListener listener) {
		manager.addListener(listener);
	}

	public void removeListener(DownloadListener listener) {
		manager.removeListener(listener);
	}

	public void unregisterListener(DownloadListener listener) {
		manager.removeListener(listener);
	}
}
