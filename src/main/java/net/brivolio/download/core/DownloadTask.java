/*
 * Runs the base download and, at each lifecycle callback, writes the task's row through the DAO
 * before notifying its listener. For managed tasks that listener is the owning
 * ManagedDownloadTask. The stored states are 0 on prepare, 1 on start, 3 with a done time on
 * completion, and 2 on failure or cancel. The second constructor only passes its arguments to the
 * base class.
 */
package net.brivolio.download.core;

import net.brivolio.download.DownloadListener;
import net.brivolio.download.DownloadRunnable;
import net.brivolio.model.DownloadItem;

public class DownloadTask extends DownloadRunnable {
	private DownloadDao      dao;
	private DownloadListener listener;
	private DownloadItem     task;

	public long getTaskId() {
		return this.task.getId();
	}

	public DownloadTask(DownloadItem task, String filePath, long position, DownloadDao dao, DownloadListener listener) {
		super(task.getUrl(), task.getLength(), position, 0, filePath);
		this.task = task;
		this.listener = listener;
		this.dao = dao;
		// A null DAO is rejected at construction, since the callbacks below write through it.
		if (this.dao == null) {
			throw new IllegalArgumentException("file saver is null, I can not save download state.");
		}
	}

	public DownloadTask(String url, long fileSize, long position, int threadCount, String filePath) {
		super(url, fileSize, position, threadCount, filePath);
	}

	@Override
	public void updateFileSizeAndUrl(String fileSize, String url) {
		super.updateFileSizeAndUrl(fileSize, url);
		// The new URL is written only when the base class reports it should be persisted.
		if (super.shouldPersistUrl()) {
			dao.updateUrl(getTaskId(), url);
		}
	}

	@Override
	protected boolean isFinished(long fileSize, long threadCount, long position) {
		// The task counts as finished only when the position equals the file size exactly; the
		// thread count plays no part.
		return fileSize == position;
	}

	@Override
	protected void onFileSizeChanged(long fileSize) {
		super.onFileSizeChanged(fileSize);
		dao.updateLength(getTaskId(), fileSize);
	}

	@Override
	protected void onPrepared() {
		super.onPrepared();
		dao.updateState(getTaskId(), 0);
		if (listener != null) { listener.onPrepare(getTaskId()); }
	}

	@Override
	protected void onStarted(long threadCount, long fileSize, long position) {
		super.onStarted(threadCount, fileSize, position);
		dao.updateState(getTaskId(), 1);
		if (listener != null) { listener.onStart(getTaskId(), position, threadCount); }
	}

	@Override
	protected void onProgressChanged(long threadCount, long fileSize, long position) {
		super.onProgressChanged(threadCount, fileSize, position);
		// Every progress callback rewrites the start_pos column, which loadTask reads back as the
		// downloaded amount on resume.
		dao.updatePosition(getTaskId(), threadCount);
		if (listener != null) { listener.onProgress(getTaskId(), position, threadCount); }
	}

	@Override
	protected void onCompleted() {
		super.onCompleted();

		// The same timestamp goes to the in-memory item and to done_time. State and done time
		// commit together before the listener hears of completion.
		long time = System.currentTimeMillis();
		task.setDoneTime(time);

		dao.beginTransaction();
		try {

			dao.updateState(getTaskId(), 3);

			dao.updateDoneTime(getTaskId(), time);

			dao.setTransactionSuccessful();

		} finally {
			dao.endTransaction();
		}

		if (listener != null) { listener.onComplete(getTaskId()); }
	}

	@Override
	protected void onFailed(int code) {
		super.onFailed(code);
		// Failure and cancellation both store state 2, which is the state
		// ManagedDownloadTask.resume requires.
		dao.updateState(getTaskId(), 2);
		if (listener != null) { listener.onError(getTaskId(), code); }
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dao.updateState(getTaskId(), 2);
		if (listener != null) { listener.onCancel(getTaskId()); }
	}
}
