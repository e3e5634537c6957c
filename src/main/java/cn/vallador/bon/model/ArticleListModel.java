/*
 * One class serves both levels of a list response: the outer object carries articleList, and each
 * element in it carries the post fields. Callers therefore call getArticleList() on the outer
 * object and the post getters on each row.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 论坛帖子列表（外层为列表，行为帖子）
 */
public class ArticleListModel extends BaseModel {

	/**
	 * The list is null until set, so check it before iterating.
	 */
	private List<ArticleListModel> articleList; //帖子列表
	private String id;
	private String title; //标题
	private String context; //内容
	private String replyTime; //最后回复时间
	private String memberNickName; //发帖人昵称
	private String memberRole; //发帖人角色
	/**
	 * It is kept as one raw string; splitting it into small and large pairs is left to the code
	 * that reads it.
	 */
	private String pictures; //图片 小图:大图,
	/**
	 * The three flags are stored as raw strings rather than booleans, and nothing here checks that
	 * they hold Y or N.
	 */
	private String isTop; //置顶 Y/N
	private String isGood; //精华 Y/N
	private String isActivity; //活动 Y/N
	/**
	 * The count starts at 0 until set.
	 */
	private int replyNumber; //回复数

	public List<ArticleListModel> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<ArticleListModel> articleList) {
		this.articleList = articleList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	/**
	 * memberRole has a getter but no setter in this class.
	 */
	public String getMemberRole() {
		return memberRole;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getIsGood() {
		return isGood;
	}

	public void setIsGood(String isGood) {
		this.isGood = isGood;
	}

	public String getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(String isActivity) {
		this.isActivity = isActivity;
	}

	public int getReplyNumber() {
		return replyNumber;
	}

	public void setReplyNumber(int replyNumber) {
		this.replyNumber = replyNumber;
	}
}
