/*
 * Stores one course's details as strings: ids of the course and its chapter, title, summary,
 * teacher name, video path, icon and chapter image. Each getter and setter only touches its own
 * field, with no validation or defaults.
 */
package cn.vallador.bon.model;

/**
 * 课程表
 * 
 */
public class CosCourse extends BaseModel {
	private String chapterId;
	private String id;
	/**
	 * A String, not a boolean, so callers compare its text; null means it was never set.
	 */
	private String isCollection;
	private String summary;
	private String title;
	/**
	 * Path text is stored as given; nothing here checks that it is a valid location.
	 */
	private String videoPath;
	private String icon;
	private String chapterImg;
	private String teacherName;

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterImg() {
		return chapterImg;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public String getSummary() {
		return summary;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterImg(String chapterImg) {
		this.chapterImg = chapterImg;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
