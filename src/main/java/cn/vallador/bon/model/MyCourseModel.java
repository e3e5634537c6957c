/*
 * Describes one course by id, title, teacher name and thumbnail address. The myCourse field lists
 * more instances of this same type, so one object can serve as a wrapper whose list holds the
 * course entries. All of its accessors are plain reads and writes.
 */
package cn.vallador.bon.model;

import java.util.List;

public class MyCourseModel extends BaseModel {
	private String id; //课程ID
	private String title; //课程标题
	private String teacherName; //教师名
	private String littleImg; //课程缩略图地址
	
	/**
	 * Null until set. The setter keeps the caller's list reference.
	 */
	private List<MyCourseModel> myCourse;

	public String getId() {
		return id;
	}

	public String getLittleImg() {
		return littleImg;
	}

	public List<MyCourseModel> getMyCourse() {
		return myCourse;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLittleImg(String littleImg) {
		this.littleImg = littleImg;
	}

	public void setMyCourse(List<MyCourseModel> myCourse) {
		this.myCourse = myCourse;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
