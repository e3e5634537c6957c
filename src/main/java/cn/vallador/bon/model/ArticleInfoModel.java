/*
 * Holds the details of one forum post as plain fields. Title, nick name, date, content and
 * pictures have setters, while the rest have getters only.
 */
package cn.vallador.bon.model;

/**
 * 帖子详情
 */
public class ArticleInfoModel extends BaseModel {

	private String title; //标题
	/**
	 * The counts are int fields, so they read 0 until a value is stored.
	 */
	private int clicks; //浏览数
	private int replayNumber; //回复数
	private String moduleTitle; //版块名
	private String memberIcon; //发帖人头像
	private String memberNickName; //发帖人昵称
	private String role; //发帖人角色
	/**
	 * The time and date of posting are two separate strings that are never parsed here.
	 */
	private String creTime; //发帖时间
	private String creDate; //发帖日期
	private String content; //内容
	private String pictures; //图片

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getClicks() {
		return clicks;
	}

	public int getReplayNumber() {
		return replayNumber;
	}

	public String getModuleTitle() {
		return moduleTitle;
	}

	public String getMemberIcon() {
		return memberIcon;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	public String getRole() {
		return role;
	}

	public String getCreTime() {
		return creTime;
	}

	public String getCreDate() {
		return creDate;
	}

	public void setCreDate(String creDate) {
		this.creDate = creDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
}
