/*
 * Holds one chapter of a training plan as read-only id, title, image path and completion status.
 */
package cn.vallador.bon.model;

/**
 * 训练计划的章节
 */
public class TvChapterModel extends BaseModel {

	private String id;
	private String title; //标题
	private String filePath; //图片地址
	private String doStatus; //完成状态

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getDoStatus() {
		return doStatus;
	}
}
