/*
 * Keeps one process-wide download queue whose entries are ManagedDownloadTask objects backed by
 * SQLite rows. getInstance builds the manager once, reloads every stored row through restoreTasks
 * and only then publishes it. enqueue and addDownloadedFile reuse the id found for a subId/subType
 * pair or allocate a new one and insert a row. taskIdByKey follows the base queue's membership:
 * addTask fills it and removeTask prunes it, so lookups by subId and subType resolve to a task id.
 * Completion and some stops refresh the queue and start the next task, and removing a task deletes
 * its row.
 */
package net.brivolio.download.core;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.brivolio.download.BaseDownloadManager;
import net.brivolio.download.QueueTask;
import net.brivolio.model.DownloadItem;

public class DownloadManager extends BaseDownloadManager {
	/**
	 * Returns the counter's current value and advances it. restoreTasks seeds the counter, so
	 * stored ids 4 and 9 make the next id 10.
	 */
	public static long allocateId() {
		return nextId.getAndIncrement();
	}

	private static final AtomicLong nextId                   = new AtomicLong(0L);
	private static final byte[]     LOCK                     = new byte[0];
	private static volatile DownloadManager instance;
	private Context                 context;
	private DownloadDao             dao;
	/**
	 * Maps buildKey(subId, subType) to a task id, with an entry for each task the base queue
	 * accepted in addTask.
	 */
	private ConcurrentHashMap<Long, Long> taskIdByKey	  = new ConcurrentHashMap<Long, Long>();

	private DownloadManager(Context context) {
		this.context = context;
		this.dao = new SqliteDownloadDao(context.getApplicationContext());
		setListener(this);
	}

	/**
	 * Uses double-checked locking on LOCK together with the volatile field. restoreTasks runs
	 * before the assignment, so no caller sees an instance whose stored tasks are not yet loaded.
	 * Only the application context is kept.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					DownloadManager created = new DownloadManager(context.getApplicationContext());
					created.restoreTasks();
					instance = created;
				}
			}
		}
		return instance;
	}

	public void close() {
		dao.close();
	}

	public DownloadDao getDao() {
		return dao;
	}

	public boolean enqueue(DownloadItem task) {
		return enqueue(task, true);
	}

	/**
	 * The wrapper starts with downloaded -1 and first takes the id already mapped to this
	 * subId/subType, or -1 when there is none. When containsTask reports it absent, a fresh id
	 * replaces that value and a row is inserted before queueing; otherwise the existing id is
	 * kept.
	 */
	public boolean enqueue(DownloadItem task, boolean start) {
		String filePath = task.getSavePath();
		ManagedDownloadTask download = new ManagedDownloadTask(task, filePath, -1, dao, this);
		download.setId(findTaskId(task.getSubId(), task.getSubType()));
		download.setEnabled(isEnabled());

		if (!containsTask(download)) {
			download.setId(allocateId());
			dao.insertTask(download.getTask(), download.getFilePath());
		}
		return addTask(download, start);
	}

	// 将已存在的本地文件作为已完成任务加入，不开启下载
	public boolean addDownloadedFile(DownloadItem task) {
		boolean added = false;
		String filePath = task.getSavePath();
		File file = new File(filePath);
		// When the file is missing nothing is added and false is returned.
		if (file.exists()) {
			long length = file.length();
			ManagedDownloadTask download = new ManagedDownloadTask(task, filePath, -1, dao, this);
			download.setId(findTaskId(task.getSubId(), task.getSubType()));
			if (!containsTask(download)) {
				download.setId(allocateId());
				dao.insertTask(download.getTask(), download.getFilePath());
				long taskId = download.getId();
				// State 3 is the value DownloadTask.onCompleted stores. Setting total and
				// downloaded both to the file length makes the task count as fully downloaded.
				download.setState(3);
				download.setTotal(length);
				download.setDownloaded(length);
				// The three column writes share one transaction, so the row never has its state
				// changed without its position and length.
				dao.beginTransaction();
				try {
					dao.updateState(taskId, 3);
					dao.updatePosition(taskId, length);
					dao.updateLength(taskId, length);
					dao.setTransactionSuccessful();
				} finally {
					dao.endTransaction();
				}
			}
			// This also runs when containsTask found the task, which hands the existing entry to
			// addTask again without starting it.
			added = addTask(download, false);
		}
		return added;
	}


	@Override
	protected void onEnabledChanged(boolean enabled) {
		// Pushes the new flag to every queued wrapper. The cast throws ClassCastException for any
		// QueueTask of another type.
		List<QueueTask> list = getTasks();
		if (list != null) {
			for (QueueTask temp : list) {
				((ManagedDownloadTask)temp).setEnabled(enabled);
			}
		}

	}

	@Override
	public boolean addTask(QueueTask task, boolean start) {
		boolean result = super.addTask(task, start);
		// Only tasks the base queue accepted get an index entry.
		if (result) {
			DownloadItem t = ((ManagedDownloadTask)task).getTask();
			taskIdByKey.put(buildKey(t.getSubId(), t.getSubType()), task.getId());
		}
		return result;
	}

	@Override
	public boolean removeTask(long taskId) {
		boolean result = super.removeTask(taskId);
		if (result) {
			// The scan covers every entry because the index is keyed by subId/subType, not by task
			// id.
			Iterator<Map.Entry<Long, Long>> iterator = taskIdByKey.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Long, Long> entry = iterator.next();
				if (entry.getValue() == taskId) {
					long key = entry.getKey();
					iterator.remove();
					taskIdByKey.remove(key);
				}
			}
		}
		return result;
	}

	// 由 subId 与 subType 组合出查找键
	private long buildKey(long id, int type) { return id * 7219 + type; }

	public long findTaskId(long id, int type) {
		long key = buildKey(id, type);
		Long out = taskIdByKey.get(key);
		// -1 means no task is indexed for this pair; getTask and getTaskState pass it on to the
		// base lookups.
		if(out == null) { return -1; }
		return out;
	}

	public QueueTask getTask(long id, int type) {
		long taskId = findTaskId(id, type);
		return getTaskById(taskId);
	}

	public int getTaskState(long id, int type) {
		long taskId = findTaskId(id, type);
		return getStateById(taskId);
	}

	private void restoreTasks() {
		List<ManagedDownloadTask> list = dao.queryAll(dao, this);
		long maxTaskId = 0L;
		for (int i = 0; i < list.size(); i++) {
			ManagedDownloadTask task = list.get(i);
			task.setEnabled(isEnabled());
			if (task.getId() > maxTaskId) {
				maxTaskId = task.getId();
			}
			// Any state other than 3 becomes 2 in memory, so work cut off earlier is accepted by
			// ManagedDownloadTask.resume.
			if (task.getState() != 3) {
				task.setState(2);
			}
			// 全部缓存，不开启下载队列
			addTask(task, false);
		}
		// With no stored rows, maxTaskId stays 0 and the first allocated id is 1.
		nextId.set(maxTaskId + 1L);
	}

	@Override
	protected void onTaskRemoved(long taskId) {
		super.onTaskRemoved(taskId);
		// The row is deleted only after the base removal has run.
		dao.deleteTask(taskId);
	}

	@Override
	protected void onTaskCancelled(QueueTask task) {
		super.onTaskCancelled(task);
		if (task instanceof ManagedDownloadTask) {
			((ManagedDownloadTask)task).onCancel(task.getId());
		}
	}

	@Override
	public void onComplete(long id) {
		super.onComplete(id);
		finishQueue();
	}

	@Override
	protected boolean onTaskStopped(long taskId) {
		boolean result = true;
		if (!super.onTaskStopped(taskId)) {
			QueueTask task = getTaskById(taskId);
			if (task != null && task.getState() != 4) {
				finishQueue();
			} else if (task == null) {
				finishQueue();
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Refreshes the queue before calling startNext, on completion and on the stops handled above.
	 */
	private void finishQueue() {
		refreshQueue();
		startNext();
	}
}
