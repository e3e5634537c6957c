/*
 * Carries a question, its English text and a video path attached to a word, exposed through
 * getters only.
 */
package cn.vallador.bon.model;

/**
 * 单词附属题目
 */
public class CosWordAttModel extends BaseModel {

	private String question; //题目
	private String textEn; //英文内容
	private String videoPath; //视频地址

	public String getQuestion() {
		return question;
	}

	public String getTextEn() {
		return textEn;
	}

	public String getVideoPath() {
		return videoPath;
	}
}
