/*
 * Holds one course row for a list: id, title, icon, teacher name and price, all read-only since
 * the class has no setters.
 */
package cn.vallador.bon.model;

/**
 * 课程列表项
 */
public class CosCourseListModel extends BaseModel {

	private String id;
	private String title; //课程标题
	private String icon; //课程图片
	private String teacherName; //教师名字
	private double price; //价格

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public double getPrice() {
		return price;
	}
}
