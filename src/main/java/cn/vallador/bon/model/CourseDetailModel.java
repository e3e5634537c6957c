/*
 * Carries a course's detail for display, with its title, click count, time text, icon, summary,
 * teacher name, collection state and login flag. It also holds a page of CourseCommentModel
 * comments and the total comment page count. The fields have plain accessors and no validation.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CourseDetailModel extends BaseModel {
	
	private String id;
	private String title; //课程标题
	/**
	 * A primitive int, so it is 0 until set.
	 */
	private int clicks; //课程点击次数
	/**
	 * Kept as text. Nothing here parses it.
	 */
	private String time; //课程时间
	private String icon; //课程图片
	private String summary; //课程简介
	private String teacherName; //教师名字
	private int totalPage; //评论总页数
	/**
	 * A String, not a boolean. This class does not check its value.
	 */
	private String isCollection; //标识被收藏状态
	private String loginFlag;
	
	/**
	 * Null until set. The setter keeps the caller's list reference.
	 */
	private List<CourseCommentModel> comment; //评论内容
	
	public int getClicks() {
		return clicks;
	}
	public List<CourseCommentModel> getComment() {
		return comment;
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
	public String getLoginFlag() {
		return loginFlag;
	}
	public String getSummary() {
		return summary;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public void setComment(List<CourseCommentModel> comment) {
		this.comment = comment;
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
	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalPage(int totalPage){
		this.totalPage=totalPage;
	}
	
	
}
