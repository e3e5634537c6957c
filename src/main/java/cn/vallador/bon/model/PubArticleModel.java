/*
 * Represents news articles as a list of this same class, each with title, summary, icon, date,
 * body, author and counters. Only summary, date and nickname have setters, so just those can be
 * rewritten locally.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 资讯（外层为列表，行为资讯）
 */
public class PubArticleModel extends BaseModel {

	private List<PubArticleModel> pubArticleList; //资讯列表
	private String id;
	private String title; //标题
	private String remark; //摘要
	private String icon; //图片
	private String creDate; //发布时间
	private String content; //正文（资讯详情）
	private String nickName; //作者或评论人
	/**
	 * Primitive ints, so an absent count reads 0 rather than null.
	 */
	private int clicks; //阅读数
	private int comments; //评论数

	public List<PubArticleModel> getPubArticleList() {
		return pubArticleList;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}

	public String getIcon() {
		return icon;
	}

	public String getCreDate() {
		return creDate;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCreDate(String creDate) {
		this.creDate = creDate;
	}

	public String getContent() {
		return content;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getClicks() {
		return clicks;
	}

	public int getComments() {
		return comments;
	}
}
