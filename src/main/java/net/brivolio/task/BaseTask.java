package net.brivolio.task;

import net.brivolio.model.DownloadItem;

/**
 * A download as the app's task classes build it. Key and type are the manager's (subId, subType):
 * the task id is the key, and the total value sets the type (3 a listening zip). Priority is the
 * caller's list position. Title is the item's name, path its save path.
 */
public class BaseTask extends DownloadItem {
	private long   downloaded;
	private int    stateCode;
	private String subtitle;
	private String artist;

	public BaseTask() {
	}

	public BaseTask(BaseTask task) {
		setId(task.getId());
		// super.setUrl and getUrlValue copy the stored url, bypassing any subclass override of
		// getUrl or setUrl.
		super.setUrl(task.getUrlValue());
		setLength(task.getLength());
		setLengthFormatted(task.getLengthFormatted());
		setName(task.getName());
		setSavePath(task.getSavePath());
		setInt1(task.getInt1());
		setInt2(task.getInt2());
		setInt3(task.getInt3());
		setInt4(task.getInt4());
		setData1(task.getData1());
		setData2(task.getData2());
		setData3(task.getData3());
		setData4(task.getData4());
		setData5(task.getData5());
		setSubId(task.getSubId());
		setSubType(task.getSubType());
		// Private fields of another BaseTask are readable here. A subclass's own fields are not
		// copied.
		downloaded = task.downloaded;
		stateCode = task.stateCode;
		subtitle = task.subtitle;
		artist = task.artist;
	}

	/**
	 * Priority shares int3 with the position, so setting either changes the other.
	 */
	protected void initPriority(int priority) {
		setPosition(priority);
	}

	public int getPriorityValue() {
		return getPosition();
	}

	public void setPriorityValue(int priority) {
		setPosition(priority);
	}

	public long getKey() {
		return getSubId();
	}

	public int getType() {
		return getSubType();
	}

	/**
	 * Narrows to int and becomes subType: setTotalValue(3) marks a listening zip.
	 */
	public void setTotalValue(long total) {
		setSubType((int) total);
	}

	/**
	 * Returns the subId, not getId(), so it is the same value as getKey.
	 */
	public long getTaskId() {
		return getSubId();
	}

	public void setTaskId(long taskId) {
		setSubId(taskId);
	}

	// super.getUrl/setUrl: subclasses override getUrl and setUrl with these
	public String getUrlValue() {
		return super.getUrl();
	}

	public void setUrlValue(String url) {
		super.setUrl(url);
	}

	/**
	 * Same as setFilePath and setSavePath.
	 */
	public void setPathValue(String path) {
		setSavePath(path);
	}

	public void setFilePath(String path) {
		setSavePath(path);
	}

	/**
	 * Returns the name, so getTitleValue and getName always agree.
	 */
	public String getTitleValue() {
		return getName();
	}

	public void setTitleValue(String title) {
		setName(title);
	}

	public long getDownloadedValue() {
		return downloaded;
	}

	public void setDownloadedValue(long downloaded) {
		this.downloaded = downloaded;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public String getSubtitleValue() {
		return subtitle;
	}

	public void setSubtitleValue(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getArtistValue() {
		return artist;
	}

	public void setRecordId(String recordId) {
		setData1(recordId);
	}

	public void setDefaultPath(String defaultPath) {
		setData2(defaultPath);
	}

	public void setListeningId(String listeningId) {
		setData3(listeningId);
	}
}
