/*
 * Pairs an English example sentence with its Chinese translation; both fields are read-only.
 */
package cn.vallador.bon.model;

/**
 * 词义例句
 */
public class CosMeanSentenceModel extends BaseModel {

	private String sentenceEn; //英文例句
	private String sentenceCn; //中文翻译

	public String getSentenceEn() {
		return sentenceEn;
	}

	public String getSentenceCn() {
		return sentenceCn;
	}
}
