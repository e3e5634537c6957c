/*
 * Wraps a read-only list of practice rows with an int status that reads 0 when absent.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 训练大纲的练习列表
 */
public class TvOutlineModel extends BaseModel {

	private List<TvPractiseListModel> practiceList; //练习列表
	private int status; //状态

	public List<TvPractiseListModel> getPracticeList() {
		return practiceList;
	}

	public int getStatus() {
		return status;
	}
}
