/*
 * Lists speaking topic categories as nested instances of this class, each carrying its name; both
 * read-only.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 口语话题分类
 */
public class PracticeTypeModel extends BaseModel {

	private List<PracticeTypeModel> practiceTypeList; //分类列表
	private String name; //分类名，即筛选时传的 type

	public List<PracticeTypeModel> getPracticeTypeList() {
		return practiceTypeList;
	}

	public String getName() {
		return name;
	}
}
