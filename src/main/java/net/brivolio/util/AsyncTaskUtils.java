package net.brivolio.util;

import android.os.AsyncTask;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Static helpers for AsyncTask and a shared background HandlerThread.
 */
public class AsyncTaskUtils {
	/**
	 * SDK 11 is Honeycomb; executeTask switches execution path on this flag.
	 */
	public static final boolean isPreHoneycomb = Build.VERSION.SDK_INT < 11;
	private static final HandlerThread workThread;

	static {
		// Started once in the static initializer and never quit, so it lives for the whole
		// process.
		workThread = new HandlerThread("workHandler", Process.THREAD_PRIORITY_BACKGROUND);
		workThread.start();
	}

	/**
	 * Shared background handler thread.
	 * 
	 * @return the work thread
	 * */
	public static HandlerThread getWorkThread() {
		return workThread;
	}

	/**
	 * If the task hasn't finished, cancel it.
	 * 
	 * @param task
	 *            the task to be cancelled.
	 * */
	public static void cancelTask(AsyncTask task) {
		if (task == null) {
			return;
		}
		// A task still PENDING or RUNNING gets cancel(true), which may interrupt its worker.
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	public static boolean isTaskRunning(AsyncTask task) {
		if (task == null) {
			return false;
		}
		// A PENDING task that was never executed also counts as running.
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			return true;
		}
		return false;
	}

	/**
	 * The task must not be null, unlike in cancelTask and isTaskRunning.
	 */
	public static void executeTask(AsyncTask<Void, ?, ?> task) {
		if (isPreHoneycomb) {
			task.execute();
		} else {
			// From Honeycomb on, plain execute() runs tasks one at a time; the pool lets them run
			// in parallel.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** isTaskRunning under the name most callers use. */
	public static boolean isRunning(AsyncTask task) {
		return isTaskRunning(task);
	}

	public static void execute(AsyncTask<Void, ?, ?> task) {
		executeTask(task);
	}

	public static void cancel(AsyncTask task) {
		cancelTask(task);
	}
}
