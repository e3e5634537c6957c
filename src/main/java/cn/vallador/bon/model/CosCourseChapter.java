/*
 * Describes one chapter with id, title and file path, two boolean flags and a nested list of
 * further chapters of the same type.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 课程章节
 * 
 */
public class CosCourseChapter extends BaseModel {
	private String id;
	private String title;
	private String filePath;
	/**
	 * Both flags are primitive booleans, so an unset flag reads as false.
	 */
	private boolean textcolor;
	private boolean stateCheck;

	private List<CosCourseChapter> courseChapter;
	/**
	 * Has a getter but no setter here, so code in this class only reads it; it starts at 0.
	 */
	private int sequenceId; //章节序号

	public List<CosCourseChapter> getCourseChapter() {
		return courseChapter;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isStateCheck() {
		return stateCheck;
	}

	public boolean isTextcolor() {
		return textcolor;
	}

	public void setCourseChapter(List<CosCourseChapter> courseChapter) {
		this.courseChapter = courseChapter;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStateCheck(boolean stateCheck) {
		this.stateCheck = stateCheck;
	}

	public void setTextcolor(boolean textcolor) {
		this.textcolor = textcolor;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSequenceId() {
		return sequenceId;
	}
}
