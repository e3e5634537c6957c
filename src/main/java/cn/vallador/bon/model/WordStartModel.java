/*
 * Carries one step of a word-group test: the group id, progress position, question number, whether
 * the answer was right, and the question, word, answer choices and meanings. Each field has a
 * plain getter and setter that store the given reference.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 词汇组开始测试
 */
public class WordStartModel extends BaseModel {

	private String forWordTopicGroupId; // 词汇组Id

	/**
	 * currentNum and number are separate ints; neither is derived from the other, and both read 0
	 * until set.
	 */
	private int currentNum; // 进行到的单词位置

	/**
	 * A String, not a boolean; no set of values is enforced.
	 */
	private String isRight; // 是否答对
	
	private int number; // 题号

	private ForWordTopicModel wordTopicVo; // 首次进行题
	
	/**
	 * answerList and wordMeaningList keep the caller's list objects, not copies.
	 */
	private List<CosAnswerModel> answerList; // 选择题列表
	
	private CosWordModel wordVo; // 单词信息
	
	private List<CosWordMeaningModel> wordMeaningList; // 单词释义列表

	public List<CosWordMeaningModel> getWordMeaningList() {
		return wordMeaningList;
	}

	public void setWordMeaningList(List<CosWordMeaningModel> wordMeaningList) {
		this.wordMeaningList = wordMeaningList;
	}

	public CosWordModel getWordVo() {
		return wordVo;
	}

	public void setWordVo(CosWordModel wordVo) {
		this.wordVo = wordVo;
	}

	public List<CosAnswerModel> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<CosAnswerModel> answerList) {
		this.answerList = answerList;
	}

	public String getForWordTopicGroupId() {
		return forWordTopicGroupId;
	}

	public void setForWordTopicGroupId(String forWordTopicGroupId) {
		this.forWordTopicGroupId = forWordTopicGroupId;
	}

	public int getCurrentNum() {
		return currentNum;
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}

	public String getIsRight() {
		return isRight;
	}

	public void setIsRight(String isRight) {
		this.isRight = isRight;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public ForWordTopicModel getWordTopicVo() {
		return wordTopicVo;
	}

	public void setWordTopicVo(ForWordTopicModel wordTopicVo) {
		this.wordTopicVo = wordTopicVo;
	}

}
