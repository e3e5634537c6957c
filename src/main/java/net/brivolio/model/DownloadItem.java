package net.brivolio.model;

/**
 * One row of the download table. subId and subType identify what is downloaded (subType 2 a course
 * video, 3 a listening zip); id is the manager's task id.
 */
public class DownloadItem {
	private long   id;
	private String url;
	private long   length;
	private String lengthFormatted;
	private String name;
	private String savePath;
	// _int1, _int2: extra values; _int3: the caller's list position
	private long   int1, int2, int3, int4;
	// data1: record id, data2: default path, data3: listening id
	private String data1, data2, data3, data4, data5;
	/**
	 * With subType, the key that DownloadManager.getTask(subId, subType) looks a task up by.
	 */
	private long   subId;
	private int    subType;
	private long   addTime;
	private long   doneTime;

	/**
	 * The manager's task id, not subId; getTask(long), pauseTask and resumeTask take this one.
	 */
	public long getId() { return id; }

	public void setId(long id) { this.id = id; }

	public String getUrl() { return url; }

	public void setUrl(String url) { this.url = url; }

	/** Size in bytes, 0 while unknown. */
	public long getLength() { return length; }

	public void setLength(long length) { this.length = length; }

	public String getLengthFormatted() { return lengthFormatted; }

	public void setLengthFormatted(String lengthFormatted) { this.lengthFormatted = lengthFormatted; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getSavePath() { return savePath; }

	public void setSavePath(String savePath) { this.savePath = savePath; }

	public long getInt1() { return int1; }

	public void setInt1(long int1) { this.int1 = int1; }

	public long getInt2() { return int2; }

	public void setInt2(long int2) { this.int2 = int2; }

	public long getInt3() { return int3; }

	public void setInt3(long int3) { this.int3 = int3; }

	public long getInt4() { return int4; }

	public void setInt4(long int4) { this.int4 = int4; }

	public String getData1() { return data1; }

	public void setData1(String data1) { this.data1 = data1; }

	public String getData2() { return data2; }

	public void setData2(String data2) { this.data2 = data2; }

	public String getData3() { return data3; }

	public void setData3(String data3) { this.data3 = data3; }

	public String getData4() { return data4; }

	public void setData4(String data4) { this.data4 = data4; }

	public String getData5() { return data5; }

	public void setData5(String data5) { this.data5 = data5; }

	public long getSubId() { return subId; }

	public void setSubId(long subId) { this.subId = subId; }

	public int getSubType() { return subType; }

	public void setSubType(int subType) { this.subType = subType; }

	public void setAddTime(long addTime) { this.addTime = addTime; }

	public void setDoneTime(long doneTime) { this.doneTime = doneTime; }

	/**
	 * Reads int1, so it always equals getInt1, and setInt1 changes both.
	 */
	public long getExtraOne() { return int1; }

	/**
	 * Reads int2, so it always equals getInt2.
	 */
	public long getExtraTwo() { return int2; }

	/** The caller's list position, kept in _int3. */
	public int getPosition() { return (int) int3; }

	/**
	 * Widens to long, so any int position reads back unchanged through getPosition. A value beyond
	 * int range set through setInt3 wraps on reading: 4294967297 reads as 1.
	 */
	public void setPosition(int position) { this.int3 = position; }
}
