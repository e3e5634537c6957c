/*
 * Holds a sign-in status string and four int counters, with wordSignVo nesting one more instance
 * of the same class. Counters start at 0 and are stored as given; nothing here updates one counter
 * from another, so continueDays may exceed totalDays and surplusWords is not derived from
 * planWords.
 */
package cn.vallador.bon.model;

public class CosWordSignModel extends BaseModel {
    private CosWordSignModel wordSignVo;
    /**
     * A String, so this class does not limit the status to two values.
     */
    private String isSign;//签到状态
    private int totalDays;// 累计天数
    private int continueDays; // 连续天数
    private int planWords;// 每日计划
    private int surplusWords;// 剩余单词

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public CosWordSignModel getWordSignVo() {
        return wordSignVo;
    }

    public void setWordSignVo(CosWordSignModel wordSignVo) {
        this.wordSignVo = wordSignVo;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public int getPlanWords() {
        return planWords;
    }

    public void setPlanWords(int planWords) {
        this.planWords = planWords;
    }

    public int getSurplusWords() {
        return surplusWords;
    }

    public void setSurplusWords(int surplusWords) {
        this.surplusWords = surplusWords;
    }
}
