package net.brivolio.download;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Download queue. It keeps every task, finished ones too, in the order they were added, runs at
 * most maxConcurrent of them at once, and marks the others waiting (state 4) until a slot frees.
 * Task events reach the registered listeners on the main thread.
 */
public abstract class BaseDownloadManager implements DownloadListener {
	private static final int EVENT_ADD = 0, EVENT_WAIT = 1, EVENT_PREPARE = 2, EVENT_START = 3, EVENT_PROGRESS = 4,
			EVENT_ERROR = 5, EVENT_CANCEL = 6, EVENT_REMOVE = 7, EVENT_COMPLETE = 8;

	private final List<QueueTask> tasks   = new ArrayList<QueueTask>();
	/** Ids of the tasks this queue started and that have not reported their end yet. */
	private final Set<Long>       running = new HashSet<Long>();
	/**
	 * Copy-on-write lets listeners be added or removed while post iterates over them on the main
	 * thread.
	 */
	private final List<net.brivolio.download.core.DownloadListener> listeners =
			new CopyOnWriteArrayList<net.brivolio.download.core.DownloadListener>();
	/**
	 * Bound to the main looper, so listeners hear every event on the main thread whichever thread
	 * reported it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The listener the queue's tasks report to. */
	private DownloadListener listener;
	/**
	 * Not checked: 0 or less means no task is started, and every runOrWait leaves its task
	 * waiting.
	 */
	private int              maxConcurrent = 3;
	private boolean          enabled       = true;

	/**
	 * Percent done, 0 while the total is unknown. Example: 512 of 2048 bytes gives 25.
	 */
	public static int calculateProgress(long total, long downloaded) {
		if (total <= 0L) {
			return 0;
		}
		// Multiplying first keeps precision: 512 * 100 / 2048 = 25. If downloaded exceeds total
		// the result is above 100.
		return (int) (downloaded * 100L / total);
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Called after the field is set, even when the value is unchanged.
		onEnabledChanged(enabled);
	}

	protected void onEnabledChanged(boolean enabled) {
	}

	public void addListener(net.brivolio.download.core.DownloadListener l) {
		// Null and duplicate listeners are ignored.
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(net.brivolio.download.core.DownloadListener l) {
		listeners.remove(l);
	}

	public synchronized void setMaxConcurrent(int max) {
		maxConcurrent = max;
		// Raising the limit starts waiting tasks at once. Lowering it stops none that are already
		// running.
		startNext();
	}

	public synchronized List<QueueTask> getTasks() {
		// Returns a copy, so callers can iterate while the queue changes. The task objects
		// themselves are shared.
		return new ArrayList<QueueTask>(tasks);
	}

	public synchronized int getTaskCount() {
		return tasks.size();
	}

	public synchronized QueueTask getTaskById(long taskId) {
		for (QueueTask task : tasks) {
			if (task.getId() == taskId) {
				return task;
			}
		}
		return null;
	}

	/** -1 when there is no such task. */
	public int getStateById(long taskId) {
		QueueTask task = getTaskById(taskId);
		return task == null ? -1 : task.getState();
	}

	public int getTaskState(long taskId) {
		return getStateById(taskId);
	}

	public synchronized boolean containsTask(QueueTask task) {
		// Matches by id, not by identity.
		return getTaskById(task.getId()) != null;
	}

	/**
	 * Adds the task at the end of the queue; a task whose id is already queued is refused. With
	 * start, it runs now if a slot is free, else it waits.
	 */
	public synchronized boolean addTask(QueueTask task, boolean start) {
		// An id stays taken while its task is in the list, even after it finished.
		if (containsTask(task)) {
			return false;
		}
		tasks.add(task);
		// Posted before the task starts, so listeners hear onAdd before its onWait or onPrepare.
		post(EVENT_ADD, task.getId(), 0L, 0L);
		if (start) {
			runOrWait(task);
		}
		return true;
	}

	/**
	 * Stops a running task and drops it from the queue; it is gone once onRemove is heard.
	 */
	public synchronized boolean removeTask(long taskId) {
		QueueTask task = getTaskById(taskId);
		if (task == null) {
			return false;
		}
		int state = task.getState();
		// Preparing or running: requestCancel also drops its progress. Waiting: clearStop takes it
		// out of the waiting state.
		if (state == 0 || state == 1) {
			task.requestCancel();
		} else if (state == 4) {
			task.clearStop();
		}
		// Its id can stay in running until refreshQueue, which drops ids no longer in tasks. No
		// waiting task is started here.
		tasks.remove(task);
		onTaskRemoved(taskId);
		return true;
	}

	/** Pauses a running or waiting task (state 2 afterwards). */
	public synchronized void pause(long taskId) {
		QueueTask task = getTaskById(taskId);
		if (task == null) {
			return;
		}
		int state = task.getState();
		if (state == 4) {
			// A waiting task only loses its waiting mark and holds no slot.
			onTaskCancelled(task);
		} else if (state == 0 || state == 1) {
			// The task reports onCancel later. Its slot is released at the next refreshQueue.
			task.cancel();
		}
	}

	/** Continues a paused or never started task, now or when a slot frees. */
	public synchronized void resume(long taskId) {
		QueueTask task = getTaskById(taskId);
		// Only state 2 or -1. A waiting task (4) is skipped, so it is never queued twice.
		if (task != null && (task.getState() == 2 || task.getState() == -1)) {
			runOrWait(task);
		}
	}

	public void resumeTask(long taskId) {
		resume(taskId);
	}

	/** Forgets the tasks that are no longer running. */
	protected synchronized void refreshQueue() {
		// Removal goes through the iterator, because removing from the set directly during
		// iteration would throw.
		Iterator<Long> iterator = running.iterator();
		while (iterator.hasNext()) {
			QueueTask task = getTaskById(iterator.next());
			// Keeps only ids whose task is still listed and in state 0 or 1.
			if (task == null || (task.getState() != 0 && task.getState() != 1)) {
				iterator.remove();
			}
		}
	}

	/** Starts waiting tasks, in queue order, while slots are free. */
	protected synchronized void startNext() {
		// Uses running as last refreshed, because this method does not call refreshQueue itself.
		for (QueueTask task : tasks) {
			if (running.size() >= maxConcurrent) {
				break;
			}
			if (task.getState() == 4) {
				// The waiting mark is cleared before running, so the task is not left in state 4.
				task.clearStop();
				run(task);
			}
		}
	}

	private void runOrWait(QueueTask task) {
		// Refreshing first keeps finished tasks from holding slots.
		refreshQueue();
		if (running.size() < maxConcurrent) {
			task.clearStop();
			run(task);
		} else {
			task.requestStop();
			post(EVENT_WAIT, task.getId(), 0L, 0L);
		}
	}

	private void run(QueueTask task) {
		// The slot is counted before the task starts.
		running.add(task.getId());
		// A paused task (2) continues where it stopped. Any other state starts fresh.
		if (task.getState() == 2) {
			task.resume();
		} else {
			task.start();
		}
	}

	protected void onTaskRemoved(long taskId) {
		post(EVENT_REMOVE, taskId, 0L, 0L);
	}

	/** A waiting task was paused: it no longer waits. */
	protected void onTaskCancelled(QueueTask task) {
		task.clearStop();
	}

	/**
	 * A task stopped on error or cancel. Returns true when the stop was handled here; the queue
	 * itself handles none.
	 */
	protected boolean onTaskStopped(long taskId) {
		// onError and onCancel ignore this return value.
		return false;
	}

	@Override
	public void onPrepare(long taskId) {
		// Worker callbacks can arrive on any thread, and posting moves them to the main thread.
		post(EVENT_PREPARE, taskId, 0L, 0L);
	}

	@Override
	public void onStart(long taskId, long fileSize, long readLength) {
		post(EVENT_START, taskId, fileSize, readLength);
	}

	@Override
	public void onProgress(long taskId, long fileSize, long readLength) {
		post(EVENT_PROGRESS, taskId, fileSize, readLength);
	}

	@Override
	public void onError(long taskId, int errorCode) {
		// The error code travels as the long a and is cast back to int on delivery.
		post(EVENT_ERROR, taskId, errorCode, 0L);
		// Runs on the worker's thread, before the posted event reaches listeners.
		onTaskStopped(taskId);
	}

	@Override
	public void onCancel(long taskId) {
		post(EVENT_CANCEL, taskId, 0L, 0L);
		onTaskStopped(taskId);
	}

	@Override
	public void onComplete(long taskId) {
		// Completion does not call onTaskStopped.
		post(EVENT_COMPLETE, taskId, 0L, 0L);
	}

	/**
	 * a and b carry fileSize and readLength, or the error code in a.
	 */
	private void post(final int event, final long taskId, final long a, final long b) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Iteration uses a snapshot, so a listener removed during delivery still receives
				// this event.
				for (net.brivolio.download.core.DownloadListener l : listeners) {
					switch (event) {
					case EVENT_ADD: l.onAdd(taskId); break;
					case EVENT_WAIT: l.onWait(taskId); break;
					case EVENT_PREPARE: l.onPrepare(taskId); break;
					case EVENT_START: l.onStart(taskId, a, b); break;
					case EVENT_PROGRESS: l.onProgress(taskId, a, b); break;
					case EVENT_ERROR: l.onError(taskId, (int) a); break;
					case EVENT_CANCEL: l.onCancel(taskId); break;
					case EVENT_REMOVE: l.onRemove(taskId); break;
					// EVENT_COMPLETE and any unlisted event end here.
					default: l.onComplete(taskId); break;
					}
				}
			}
		});
	}
}
