/*
 * Carries a word test's result: a message, a completion percentage, a stage, two Y/N flags and a
 * nested result of the same type, all through plain accessors.
 */
package cn.vallador.bon.model;

/**
 * 测试结果页面
 *
 */
public class WordResultModel extends BaseModel {

	private String msg; // 提示语
	
	/**
	 * A double with no fixed scale here; nothing checks whether it lies in 0 to 1 or 0 to 100.
	 */
	private double percent; // 完成百分比
	
	private String stage; // 当前测试阶段(在原词汇列表表中数据stage)
	
	private String isFirst; // 是否为第一次测试(Y 是 N 不是 为空 未测试)
	
	private String isSign; // 是否已签到(Y 是 N 不是)
	
	/**
	 * Self-typed and null until set.
	 */
	private WordResultModel wordTopicResultMsgVo; // 完成显示

	public WordResultModel getWordTopicResultMsgVo() {
		return wordTopicResultMsgVo;
	}

	public void setWordTopicResultMsgVo(WordResultModel wordTopicResultMsgVo) {
		this.wordTopicResultMsgVo = wordTopicResultMsgVo;
	}

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

}
