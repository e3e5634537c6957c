/*
 * Holds a word-study plan: word and day counts, a position, a type, a test count, a view flag and
 * a nested plan of the same type. Fields are public as well as having getters and setters, so
 * callers can write them directly.
 */
package cn.vallador.bon.model;

/**
 *	用户学习计划
 *
 */
public class WordPlanModel extends BaseModel {

	public String forWordTopicGroupId; // 词汇组Id

	/**
	 * Position within the group; nothing here bounds it by planWords.
	 */
	public int currentNum; // 进行到的单词位置

	/**
	 * planWords, completeWords and surplusWords are stored separately; with planWords 20 and
	 * completeWords 5, surplusWords is still only what was set, not 15.
	 */
	public int planWords; // 计划单词数

	public int completeWords; // 完成单词数

	public int surplusWords; // 剩余单词数

	/**
	 * The day counts follow the same rule: surplusDays is never derived from planDays and
	 * completeDays.
	 */
	public int planDays; // 计划天数

	public int completeDays; // 完成天数

	public int surplusDays; // 剩余天数

	public String type; // 类型 type(today:今日学习计划;total 总学习计划)
	
	/**
	 * A count stored as a String, so it must be parsed before any arithmetic.
	 */
	public String countNum; // 测试题总数
	
	public String isView; // 是否查看  isView=Y
	
	public WordPlanModel wordPlanVo; // 完成显示
	
	public WordPlanModel getWordPlanVo() {
		return wordPlanVo;
	}

	public void setWordPlanVo(WordPlanModel wordPlanVo) {
		this.wordPlanVo = wordPlanVo;
	}

	public String getIsView() {
		return isView;
	}

	public void setIsView(String isView) {
		this.isView = isView;
	}

	public String getCountNum() {
		return countNum;
	}

	public void setCountNum(String countNum) {
		this.countNum = countNum;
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

	public int getPlanWords() {
		return planWords;
	}

	public void setPlanWords(int planWords) {
		this.planWords = planWords;
	}

	public int getCompleteWords() {
		return completeWords;
	}

	public void setCompleteWords(int completeWords) {
		this.completeWords = completeWords;
	}

	public int getSurplusWords() {
		return surplusWords;
	}

	public void setSurplusWords(int surplusWords) {
		this.surplusWords = surplusWords;
	}

	public int getPlanDays() {
		return planDays;
	}

	public void setPlanDays(int planDays) {
		this.planDays = planDays;
	}

	public int getCompleteDays() {
		return completeDays;
	}

	public void setCompleteDays(int completeDays) {
		this.completeDays = completeDays;
	}

	public int getSurplusDays() {
		return surplusDays;
	}

	public void setSurplusDays(int surplusDays) {
		this.surplusDays = surplusDays;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
