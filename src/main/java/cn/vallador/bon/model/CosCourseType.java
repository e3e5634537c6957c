/*
 * Adds to CourseDetailModel a channel string, one CosCourse as the course detail, and lists of
 * chapters, comments and related courses. Each method stores or returns one field without copying.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 课程分类
 * 课程详情接口同时返回 CourseDetailModel 的字段，totalPage 用父类的
 */
public class CosCourseType extends CourseDetailModel {
	private String channel;
	/**
	 * A single nested object rather than a list; null until setCourseDetail is called.
	 */
	private CosCourse courseDetail;
	private List<CosCourseChapter> chapterList;
	private List<CosCourseComment> commentList;
	/**
	 * The field is courseRelation, but its accessors are spelled getCourseRelatiion and
	 * setCourseRelatiion, matching CosCourseRel.
	 */
	private List<CosCourseRel> courseRelation;

	public String getChannel() {
		return channel;
	}

	public List<CosCourseChapter> getChapterList() {
		return chapterList;
	}

	public List<CosCourseComment> getCommentList() {
		return commentList;
	}

	public CosCourse getCourseDetail() {
		return courseDetail;
	}

	public List<CosCourseRel> getCourseRelatiion() {
		return courseRelation;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setChapterList(List<CosCourseChapter> chapterList) {
		this.chapterList = chapterList;
	}

	public void setCommentList(List<CosCourseComment> commentList) {
		this.commentList = commentList;
	}

	public void setCourseDetail(CosCourse courseDetail) {
		this.courseDetail = courseDetail;
	}

	public void setCourseRelatiion(List<CosCourseRel> courseRelation) {
		this.courseRelation = courseRelation;
	}

}
