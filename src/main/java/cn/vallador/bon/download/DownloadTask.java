/*
 * Extends DownloadEntry with its own fields for display and transfer details, exposed through
 * plain getters and setters. getTitle2/setTitle2 and setPath2 touch local fields only, and getPath
 * returns the field set by setPath2, not the value given to the inherited setPath. setPriority
 * writes both the local field and the inherited priority, while getPriority reads the inherited
 * one.
 */
package cn.vallador.bon.download;

public class DownloadTask extends DownloadEntry {

	private static final long serialVersionUID = 3466427996634219739L;

	private String title;

	private int duration;

	private String durationText = null;

	private int totalSize;

	private int downloaded;

	private String path;

	private int state;

	private float speed;

	private int priority;

	private String coverUrl = null;

	private int retryCount;

	/**
	 * Being transient, this field is dropped on serialization and comes back null after
	 * deserialization.
	 */
	private transient DownloadProgress progressInfo = null;

	public String getTitle2() {
		return title;
	}

	public void setTitle2(String title) {
		this.title = title;
	}

	public int getDownloaded() {
		return downloaded;
	}

	/**
	 * This int overload sets only the local field; a long argument selects the inherited
	 * setDownloaded, which writes to the base task instead.
	 */
	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
		// Clearing the cached text means getDurationText returns null until setDurationText
		// supplies text for the new duration.
		durationText = null;
	}

	public String getDurationText() {
		return durationText;
	}

	public void setDurationText(String durationText) {
		this.durationText = durationText;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public String getPath() {
		return path;
	}

	public void setPath2(String path) {
		this.path = path;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public DownloadProgress getProgressInfo() {
		return progressInfo;
	}

	public void setProgressInfo(DownloadProgress progressInfo) {
		this.progressInfo = progressInfo;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	@Override
	public int getPriority() {
		return getPriorityValue();
	}

	@Override
	public void setPriority(int priority) {
		this.priority = priority;
		setPriorityValue(priority);
	}

	public int getState() {
		return state;
	}

	public void setState2(int state) {
		this.state = state;
		// the state value is passed on as the total as well
		setTotal((long) state);
	}

}
