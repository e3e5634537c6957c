/*
 * Wraps BaseTask with conventional getter and setter names, each forwarding to a BaseTask accessor
 * whose name ends in Value or Code. New entries start at DEFAULT_PRIORITY, as do copies of tasks
 * whose type is 0; isDefaultPriority tests any BaseTask against that value.
 */
package cn.vallador.bon.download;

import java.io.Serializable;

import net.brivolio.task.BaseTask;

public class DownloadEntry extends BaseTask implements Serializable {

	private static final long serialVersionUID = -6393341217940433508L;

	public final static int DEFAULT_PRIORITY = 1024;

	/**
	 * Works on any BaseTask, not just a DownloadEntry, by comparing its priority value with 1024.
	 */
	public static boolean isDefaultPriority(BaseTask task) {
		return task.getPriorityValue() == DEFAULT_PRIORITY;
	}

	public DownloadEntry() {
		super();
		initPriority(DEFAULT_PRIORITY);
	}

	/**
	 * Priority is forced to DEFAULT_PRIORITY only when the source task's type is 0; otherwise it
	 * stays as super(task) left it.
	 */
	public DownloadEntry(BaseTask task) {
		super(task);
		if (task.getType() == 0) {
			initPriority(DEFAULT_PRIORITY);
		}
	}

	public int getPriority() {
		return getPriorityValue();
	}

	public void setPriority(int priority) {
		setPriorityValue(priority);
	}

	public void setDownloaded(long downloaded) {
		setDownloadedValue(downloaded);
	}

	public long getTotal() {
		return getType();
	}

	public String getUrl() {
		return getUrlValue();
	}

	public static String getTitleOf(BaseTask task) {
		return task.getTitleValue();
	}

	public void setUrl(String url) {
		setUrlValue(url);
	}

	public void setPath(String path) {
		setPathValue(path);
	}

	public String getTitle() {
		return getTitleValue();
	}

	public void setTotal(long total) {
		setTotalValue(total);
	}

	public void setTitle(String title) {
		setTitleValue(title);
	}

	public void setState(int state) {
		setStateCode(state);
	}

	public String getSubtitle() {
		return getSubtitleValue();
	}

	public void setSubtitle(String subtitle) {
		setSubtitleValue(subtitle);
	}

	public String getArtist() {
		return getArtistValue();
	}

	public long getDownloadedLong() {
		return getDownloadedValue();
	}

	public int getStateValue() {
		return getStateCode();
	}
}
