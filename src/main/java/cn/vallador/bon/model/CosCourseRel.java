/*
 * Describes one related course with id, title, file path and an int lession, and can hold a list
 * of further CosCourseRel entries.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 课程关联关系表
 * 
 */
public class CosCourseRel extends BaseModel {
	private String filePath;
	private String id;
	private int lession;
	private String title;

	/**
	 * Exposed as getCourseRelatiion and setCourseRelatiion; the list is stored by reference and
	 * may be null.
	 */
	private List<CosCourseRel> courseRelatiion;

	public List<CosCourseRel> getCourseRelatiion() {
		return courseRelatiion;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getId() {
		return id;
	}

	public int getLession() {
		return lession;
	}

	public String getTitle() {
		return title;
	}

	public void setCourseRelatiion(List<CosCourseRel> courseRelatiion) {
		this.courseRelatiion = courseRelatiion;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLession(int lession) {
		this.lession = lession;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
