/*
 * Carries one course chapter for display: its id, title, introduction, video and image paths, a
 * page of comments with the total comment page count, and a login flag. The classDetaile field has
 * the class's own type, so one instance can wrap another that holds the chapter data. Every
 * accessor reads or writes its field directly, with no checks.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CourseChapterTwoModel extends BaseModel {
	
	private String id; //章节ID
	private String title; //章节标题
	private String introduction; //简介
	/**
	 * A primitive int, so it reads 0 until set rather than null.
	 */
	private int totalPage; //评论总页数
	private String videoPath; //视频地址
	private String imgPath; //视频图片
	/**
	 * Null until set. A nested instance may carry its own classDetaile, so the nesting depth is
	 * whatever the caller builds.
	 */
	private CourseChapterTwoModel classDetaile;
	/**
	 * The setter stores the given list reference as is, so later changes to that list show through
	 * this getter.
	 */
	private List<CosCourseComment> comment; //评论内容
	/**
	 * A plain String. Nothing here checks or limits its value.
	 */
	private String loginFlag;
	
	public CourseChapterTwoModel getClassDetaile() {
		return classDetaile;
	}
	public List<CosCourseComment> getComment() {
		return comment;
	}
	public String getId() {
		return id;
	}
	public String getImgPath() {
		return imgPath;
	}
	public String getIntroduction() {
		return introduction;
	}
	public String getLoginFlag() {
		return loginFlag;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setClassDetaile(CourseChapterTwoModel classDetaile) {
		this.classDetaile = classDetaile;
	}
	public void setComment(List<CosCourseComment> comment) {
		this.comment = comment;
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
}
