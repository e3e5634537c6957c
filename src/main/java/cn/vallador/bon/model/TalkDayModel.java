/*
 * Describes speaking topics; the three list fields all hold this same class, so one shape serves
 * daily lists, paged lists, a day's topics and each topic itself. All fields are read-only.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 口语话题（外层为列表，行为话题）
 */
public class TalkDayModel extends BaseModel {

	private List<TalkDayModel> talkDayList; //每日话题列表
	private List<TalkDayModel> talkList; //话题分页列表
	private List<TalkDayModel> list; //当天的话题
	private String id;
	private String name; //话题名
	private String filePath; //图片地址
	private String part; //Part
	private String type; //话题分类
	/**
	 * Primitive int, so a missing view count reads 0.
	 */
	private int clicks; //浏览数
	private String curDate; //日期
	private String introduction; //简介

	public List<TalkDayModel> getTalkDayList() {
		return talkDayList;
	}

	public List<TalkDayModel> getTalkList() {
		return talkList;
	}

	public List<TalkDayModel> getList() {
		return list;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getPart() {
		return part;
	}

	public String getType() {
		return type;
	}

	public int getClicks() {
		return clicks;
	}

	public String getCurDate() {
		return curDate;
	}

	public String getIntroduction() {
		return introduction;
	}
}
