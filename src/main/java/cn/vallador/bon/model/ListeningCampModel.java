/*
 * Describes a listening camp and, through a list of its own type, the list that carries camps;
 * title, level and practices can be overwritten locally, the rest only read.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 听力训练营（外层为列表，行为训练营）
 */
public class ListeningCampModel extends BaseModel {

	private List<ListeningCampModel> listeningCampList; //训练营列表
	private String id;
	private String title; //标题
	private String type; //类型
	private String icon; //图标
	private String level; //难度
	/**
	 * Boxed Integer, so it is null when absent; unboxing it into an int then throws
	 * NullPointerException.
	 */
	private Integer practices; //练习数
	private String backgroud; //背景图
	private String introduction; //简介

	public List<ListeningCampModel> getListeningCampList() {
		return listeningCampList;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public String getIcon() {
		return icon;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Integer getPractices() {
		return practices;
	}

	public void setPractices(Integer practices) {
		this.practices = practices;
	}

	public String getBackgroud() {
		return backgroud;
	}

	public String getIntroduction() {
		return introduction;
	}
}
