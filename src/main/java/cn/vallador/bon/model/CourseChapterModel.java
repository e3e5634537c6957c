/*
 * Holds one chapter's page data: login flag, video and image paths, id, title, introduction, a
 * total page count, a comment list and a nested CourseChapterModel for the class detail. Each
 * accessor reads or writes one field with no checks.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CourseChapterModel extends BaseModel{

	private String loginFlag;
	private String videoPath;
	private int totalPage;
	private List<CourseCommentModel> comment;
	/**
	 * Same type as the enclosing class, so a detail object can nest inside a chapter; reading it
	 * deeper means checking each level for null.
	 */
	private CourseChapterModel classDetaile;
	private String imgPath;
	private String id;
	private String introduction;
	private String title;
	/**
	 * Unlike the other fields it has no setter here, so within this class it only ever holds its
	 * default 0.
	 */
	private int sequenceId; //章节序号
	
	public String getLoginFlag() {
		return loginFlag;
	}
	
	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}
	
	public String getVideoPath() {
		return videoPath;
	}
	
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	public int getTotalPage() {
		return totalPage;
	}
	
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
	public List<CourseCommentModel> getComment() {
		return comment;
	}
	
	public void setComment(List<CourseCommentModel> comment) {
		this.comment = comment;
	}
	
	public CourseChapterModel getClassDetaile() {
		return classDetaile;
	}
	
	public void setClassDetaile(CourseChapterModel classDetaile) {
		this.classDetaile = classDetaile;
	}
	
	public String getImgPath() {
		return imgPath;
	}
	
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public int getSequenceId() {
		return sequenceId;
	}
}
