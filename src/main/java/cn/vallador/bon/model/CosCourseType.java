package cn.vallador.bon.model;

import java.util.List;

/**
 * 课程分类
 * 
 */
public class CosCourseType extends BaseModel {
	private String channel;
	private CosCourse courseDetail;
	/**
	 * totalPage is boxed and can be null.
	 */
	private Integer totalPage;
	private List<CosCourseChapter> chapterList;
	private List<CosCourseComment> commentList;
	/**
	 * The field courseRelation is reached through accessors spelled getCourseRelatiion and
	 * setCourseRelatiion.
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

	public Integer getTotalPage() {
		return totalPage;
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

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

}
