/*
 * Represents the user's posts as a list whose elements are this same class, each element being one
 * reply with its post id, author details, content and the text it answers. Only the list can be
 * replaced through a setter.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 我的帖子（外层为列表，行为回复）
 */
public class MyArticleModel extends BaseModel {

	private List<MyArticleModel> articles; //我的帖子列表
	private String id; //回复ID
	private String forArticleId; //帖子ID
	private String status; //帖子状态，INVALID 为已失效
	private String photo; //头像
	private String nickName; //昵称
	private String role; //角色
	/**
	 * The creation moment is kept twice, as display text in creDate and as a long in creTime that
	 * reads 0 when absent.
	 */
	private String creDate; //日期
	private long creTime; //时间戳
	private String content; //内容
	private String pictures; //图片
	private String preContent; //所回复的内容
	private String title; //帖子标题

	public List<MyArticleModel> getArticles() {
		return articles;
	}

	public void setArticles(List<MyArticleModel> articles) {
		this.articles = articles;
	}

	public String getId() {
		return id;
	}

	public String getForArticleId() {
		return forArticleId;
	}

	public String getStatus() {
		return status;
	}

	public String getPhoto() {
		return photo;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRole() {
		return role;
	}

	public String getCreDate() {
		return creDate;
	}

	public long getCreTime() {
		return creTime;
	}

	public String getContent() {
		return content;
	}

	public String getPictures() {
		return pictures;
	}

	public String getPreContent() {
		return preContent;
	}

	public String getTitle() {
		return title;
	}
}
