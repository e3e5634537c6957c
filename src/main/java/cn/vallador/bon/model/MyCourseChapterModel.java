/*
 * Describes one course chapter by id, title, time text, download state and login flag. The
 * chapters field holds a list of the same type, so a single instance can act as a wrapper whose
 * list carries the per-chapter entries.
 */
package cn.vallador.bon.model;

import java.util.List;

public class MyCourseChapterModel  extends BaseModel {

	private String id; //章节ID
	private String title; //章节标题
	/**
	 * Kept as a String. Nothing here converts it to a number.
	 */
	private String time; //视频时长
	/**
	 * A String flag that this class never checks.
	 */
	private String isDownload; //下载状态
	private String loginFlag;
	
	/**
	 * Null until set. The setter keeps the caller's list reference.
	 */
	private List<MyCourseChapterModel> chapters;

	public List<MyCourseChapterModel> getChapters() {
		return chapters;
	}

	public String getId() {
		return id;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public String getLoginFlag() {
		return loginFlag;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setChapters(List<MyCourseChapterModel> chapters) {
		this.chapters = chapters;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
