/*
 * Describes one class of a training plan: its state, chapter count and chapters, plus a nested
 * instance of this same class for the chosen one.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 训练计划的一个班
 */
public class TvPractiseModel extends BaseModel {

	private TvPractiseModel practiceList; //所选的班
	private int doStatus; //状态：0 未解锁，1 未开始，2 正在学习，3 正在同步
	private int chapters; //章节数
	private List<TvChapterModel> chapterList; //章节列表

	public TvPractiseModel getPracticeList() {
		return practiceList;
	}

	public int getDoStatus() {
		return doStatus;
	}

	public int getChapters() {
		return chapters;
	}

	public List<TvChapterModel> getChapterList() {
		return chapterList;
	}
}
