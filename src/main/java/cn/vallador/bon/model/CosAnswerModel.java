/*
 * The answer to one word question: the given answer and its Y/N result, both with getters only.
 */
package cn.vallador.bon.model;

/**
 * 单词题的作答
 */
public class CosAnswerModel extends BaseModel {

	private String userAnswer; //用户答案
	private String isRight; //是否正确 Y/N

	public String getUserAnswer() {
		return userAnswer;
	}

	public String getIsRight() {
		return isRight;
	}
}
