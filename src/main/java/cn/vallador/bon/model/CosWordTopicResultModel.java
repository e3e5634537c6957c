/*
 * Bundles one word question with the list of answers given to it; the class offers no setter for
 * either.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 单词题作答结果
 */
public class CosWordTopicResultModel extends BaseModel {

	private ForWordTopicModel wordTopicVo; //题目
	private List<CosAnswerModel> answerList; //作答列表

	public ForWordTopicModel getWordTopicVo() {
		return wordTopicVo;
	}

	public List<CosAnswerModel> getAnswerList() {
		return answerList;
	}
}
