/*
 * Describes a word with a spelling, British and American phonetics and audio paths, plus counters
 * and a stage string that this class stores but never computes. It can nest other word objects
 * through wordVo, cosWordVo and wordList, and holds a list of CosWordTopicResultModel. Each setter
 * stores its argument unchanged and each getter returns it; nothing relates the counters to each
 * other or to the list sizes.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CosWordModel extends BaseModel {

    private String cosWordId;//单词ID
    /**
     * Accessors for eSpell, ePhonetic, aPhonetic, eAudioPath and aAudioPath keep the lowercase
     * letter after get or set (geteSpell, setaAudioPath), so code finding them by name must use
     * that spelling.
     */
    private String eSpell;//单词拼写-英式
    private String ePhonetic;//单词音标-英式
    private String aPhonetic;//单词音标-美式
    private String eAudioPath;//单词音频路径-英式
    private String aAudioPath;//单词音频路径-美式
    /**
     * meaningEn and wordClassEn are single strings here, separate from CosWordMeaningModel's
     * fields with similar names; nothing copies values between the two classes.
     */
    private String meaningEn;//英文释义
    private String wordClassEn;//词性（英文）
    /**
     * Stored apart from wordClassEn; setting one does not set the other.
     */
    private String wordClassNameEn;
    private String status;//显示控制类型
    /**
     * int with no range check; it is not derived from total, correctNum or rightNum.
     */
    private int persent;
    /**
     * Two single nested words and a list of them, all of this class; they are separate fields, and
     * setting one does not fill the others.
     */
    private CosWordModel wordVo;
    private CosWordModel cosWordVo;
    private List<CosWordModel> wordList;
    /**
     * total, correctNum and rightNum start at 0 and are set independently, so correctNum can
     * exceed total without any error here.
     */
    private int total;

    private int correctNum;
    private String stage;
    private int rightNum;

    private int words;
    private int days;
    /**
     * long, reading 0 if never set; no unit or clock is applied in this class.
     */
    private long timeStamp;
    private List<CosWordTopicResultModel> wordTopicList;
    private boolean stateCheck;



    public List<CosWordTopicResultModel> getWordTopicList() {
        return wordTopicList;
    }

    public void setWordTopicList(List<CosWordTopicResultModel> wordTopicList) {
        this.wordTopicList = wordTopicList;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public List<CosWordModel> getWordList() {
        return wordList;
    }

    public boolean isStateCheck() {
        return stateCheck;
    }

    public void setStateCheck(boolean stateCheck) {
        this.stateCheck = stateCheck;
    }

    /**
     * Stores the list reference as given; null is accepted, and later edits to the caller's list
     * show through here.
     */
    public void setWordList(List<CosWordModel> wordList) {

        this.wordList = wordList;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWordClassNameEn() {
        return wordClassNameEn;
    }

    public void setWordClassNameEn(String wordClassNameEn) {
        this.wordClassNameEn = wordClassNameEn;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public CosWordModel getWordVo() {
        return wordVo;
    }

    public void setWordVo(CosWordModel wordVo) {
        this.wordVo = wordVo;
    }

    public CosWordModel getCosWordVo() {
        return cosWordVo;
    }

    public void setCosWordVo(CosWordModel cosWordVo) {
        this.cosWordVo = cosWordVo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public String getMeaningEn() {
        return meaningEn;
    }

    public void setMeaningEn(String meaningEn) {
        this.meaningEn = meaningEn;
    }

    public String getWordClassEn() {
        return wordClassEn;
    }

    public void setWordClassEn(String wordClassEn) {
        this.wordClassEn = wordClassEn;
    }

    public int getPersent() {
        return persent;
    }

    public void setPersent(int persent) {
        this.persent = persent;
    }

    public String getCosWordId() {
        return cosWordId;
    }

    public void setCosWordId(String cosWordId) {
        this.cosWordId = cosWordId;
    }

    public String getaAudioPath() {
        return aAudioPath;
    }

    public void setaAudioPath(String aAudioPath) {
        this.aAudioPath = aAudioPath;
    }

    public String geteSpell() {
        return eSpell;
    }

    public void seteSpell(String eSpell) {
        this.eSpell = eSpell;
    }

    public String getePhonetic() {
        return ePhonetic;
    }

    public void setePhonetic(String ePhonetic) {
        this.ePhonetic = ePhonetic;
    }

    public String getaPhonetic() {
        return aPhonetic;
    }

    public void setaPhonetic(String aPhonetic) {
        this.aPhonetic = aPhonetic;
    }

    public String geteAudioPath() {
        return eAudioPath;
    }

    public void seteAudioPath(String eAudioPath) {
        this.eAudioPath = eAudioPath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
