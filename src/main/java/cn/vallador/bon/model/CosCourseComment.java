/*
 * Holds one comment: its text, date and time strings, floor number, icon, last time and author
 * nickname, plus a list of replies reachable under two element types.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 课程评论
 * 
 */
public class CosCourseComment extends BaseModel {
	/**
	 * The field is named comment, but its accessors are getCourseComment and setCourseComment.
	 * Its items are CourseCommentModel (a CosCourseComment), so getComment hands out the same list.
	 */
	private List<CourseCommentModel> comment;
	private String content;
	private String creDate;
	private String creTime;
	/**
	 * Floor and lastTime are wrapper types, so they may be null, and unboxing them without a check
	 * throws NullPointerException.
	 */
	private Integer floor;
	private String icon;
	private Long lastTime;
	private String memberNickName;

	public String getContent() {
		return content;
	}

	/**
	 * The raw cast is not checked at run time, so no copying or conversion happens; an element is
	 * only cast to CosCourseComment when a caller reads it through the returned list.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<CosCourseComment> getCourseComment() {
		return (List) comment;
	}

	public List<CourseCommentModel> getComment() {
		return comment;
	}

	public String getCreDate() {
		return creDate;
	}

	public String getCreTime() {
		return creTime;
	}

	public Integer getFloor() {
		return floor;
	}

	public String getIcon() {
		return icon;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCourseComment(List<CourseCommentModel> comment) {
		this.comment = comment;
	}

	public void setCreDate(String creDate) {
		this.creDate = creDate;
	}

	public void setCreTime(String creTime) {
		this.creTime = creTime;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}
}
