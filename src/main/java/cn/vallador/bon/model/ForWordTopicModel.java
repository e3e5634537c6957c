/*
 * Describes one word question as shown to the learner: its ids, stem, type, fill-in settings,
 * audio, the four choices, the correct answer, templates in two languages and progress counters.
 * Every field has only a getter, so instances are read, not built, through this class.
 */
package cn.vallador.bon.model;

/**
 * 单词题
 */
public class ForWordTopicModel extends BaseModel {

	private String forWordTopicId; //题目ID
	private String forWordTopicGroupId; //题组ID
	private String cosWordId; //单词ID
	private String topic; //题干
	private String type; //题型
	private String eSpell; //拼写
	private double percent; //进度
	private String stage; //阶段
	/**
	 * total and currentNum are independent ints; nothing here keeps currentNum within 1..total,
	 * and both read 0 when unset.
	 */
	private int total; //题目总数
	private int currentNum; //当前题号
	private String status; //单词状态（VALID / DELETE）
	/**
	 * isFill, isAudio and isTip are text flags, so callers compare strings rather than test
	 * booleans, and a null field equals none of the listed values.
	 */
	private String isFill; //填空方式（Y 填空，B 加粗）
	private String fillWord; //填空词
	private int fillNum; //填空字母数
	private String isAudio; //是否有音频 Y/N
	private String audioPath; //音频地址
	private String correctAnswer; //正确答案
	private String isTip; //是否提示 Y/N
	private String templateEn; //英文模板
	private String templateCn; //中文模板
	/**
	 * Choices are four fixed fields, so a question in this shape offers at most four options.
	 */
	private String answerA; //选项A
	private String answerB; //选项B
	private String answerC; //选项C
	private String answerD; //选项D
	private long timeStamp; //作答时间

	public String getForWordTopicId() {
		return forWordTopicId;
	}

	public String getForWordTopicGroupId() {
		return forWordTopicGroupId;
	}

	public String getCosWordId() {
		return cosWordId;
	}

	public String getTopic() {
		return topic;
	}

	public String getType() {
		return type;
	}

	public String geteSpell() {
		return eSpell;
	}

	public double getPercent() {
		return percent;
	}

	public String getStage() {
		return stage;
	}

	public int getTotal() {
		return total;
	}

	public int getCurrentNum() {
		return currentNum;
	}

	public String getStatus() {
		return status;
	}

	public String getIsFill() {
		return isFill;
	}

	public String getFillWord() {
		return fillWord;
	}

	public int getFillNum() {
		return fillNum;
	}

	public String getIsAudio() {
		return isAudio;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public String getIsTip() {
		return isTip;
	}

	public String getTemplateEn() {
		return templateEn;
	}

	public String getTemplateCn() {
		return templateCn;
	}

	public String getAnswerA() {
		return answerA;
	}

	public String getAnswerB() {
		return answerB;
	}

	public String getAnswerC() {
		return answerC;
	}

	public String getAnswerD() {
		return answerD;
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
