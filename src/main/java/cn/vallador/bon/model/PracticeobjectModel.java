/*
 * Acts as one flat holder for practice records, their statistics and single word entries, used for
 * one record or for lists of them. Several fields hold this same type again (record, practice,
 * practiceAtt and three lists), so an instance can carry nested records or words to any depth.
 * Each member is a plain field whose getter and setter store and return the given reference, with
 * no validation or derived values, so callers choose which fields to fill. Integer and Long fields
 * read as null until set.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 *练习的栏目 课程COS_Practice C端和 BOPractice封装类 
 *
 */
public class PracticeobjectModel extends BaseModel {


	/**
	 * Kept as a String; its format is not checked here.
	 */
	private String  id;  
	/**
	 * Self-typed; the getter returns the same object that was stored, so changes to it are seen
	 * through every reference.
	 */
	private PracticeobjectModel  record; //原始记录练习单词用的
	/**
	 * The setter keeps the caller's list itself, not a copy, so later edits to that list show
	 * through getRecordList.
	 */
	private List<PracticeobjectModel> recordList;
	
	private String title;     
	private String icon;       
	private String nickName; 
	private String levels;  
	/**
	 * continueDays, totalDays and sentences are Integer: when never set they read as null, and
	 * unboxing that null into an int throws NullPointerException.
	 */
	private Integer continueDays;  
	private Integer totalDays;  
	private Integer sentences;  
	/**
	 * A String, not a number, so any arithmetic on study time needs parsing by the caller.
	 */
	private String studyTime ;  
	private String mixedPath ;  
	/**
	 * fileSize and lyricVersion are Integer too and share the null-until-set rule above.
	 */
	private Integer fileSize ;  
	private Integer lyricVersion ;  
	/**
	 * A String rather than a boolean; any value is accepted.
	 */
	private String isLogin ;  
	private Integer bestWorks;
	private String forMemberId;
	private Integer allWorks;// 作品数量
	private String practiceDetailId;// 被关注 id
	/**
	 * creTime and date are Long and may be null; this class fixes no unit for them.
	 */
	private Long creTime;
	private Integer works;//发布的句子数
	private Integer repeats;//被重复次数
	private Integer words;//积累词数
	
	/**
	 * word, phonetic and notes let an instance hold a single word entry, such as an element of
	 * practiceWordList.
	 */
	private String word;//单词
	private String phonetic;//音标
	private String notes;//单词解释
	private Long date;
	
	private PracticeobjectModel practice;
	private List<PracticeobjectModel> practiceList;
	/**
	 * iconList and audioList share the element type CosPracticeAttModel; only the field they are
	 * stored in tells them apart.
	 */
	private List<CosPracticeAttModel> iconList;
	private List<CosPracticeAttModel> audioList;
	private List<PracticeobjectModel> practiceWordList; 
	
	
	/**
	 * Unlike iconList and audioList, this holds the enclosing class's own type, not
	 * CosPracticeAttModel.
	 */
	private PracticeobjectModel practiceAtt;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public PracticeobjectModel getRecord() {
		return record;
	}

	public void setRecord(PracticeobjectModel record) {
		this.record = record;
	}

	public List<PracticeobjectModel> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<PracticeobjectModel> recordList) {
		this.recordList = recordList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
 
	public String getLevels() {
		return levels;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public Integer getContinueDays() {
		return continueDays;
	}

	public void setContinueDays(Integer continueDays) {
		this.continueDays = continueDays;
	}

	public Integer getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(Integer totalDays) {
		this.totalDays = totalDays;
	}

	public Integer getSentences() {
		return sentences;
	}

	public void setSentences(Integer sentences) {
		this.sentences = sentences;
	}

	public String getStudyTime() {
		return studyTime;
	}

	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	public String getMixedPath() {
		return mixedPath;
	}

	public void setMixedPath(String mixedPath) {
		this.mixedPath = mixedPath;
	}

	public Integer getFileSize() {
		return fileSize;
	}

	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}

	public Integer getLyricVersion() {
		return lyricVersion;
	}

	public void setLyricVersion(Integer lyricVersion) {
		this.lyricVersion = lyricVersion;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public Integer getBestWorks() {
		return bestWorks;
	}

	public void setBestWorks(Integer bestWorks) {
		this.bestWorks = bestWorks;
	}
 
	public String getForMemberId() {
		return forMemberId;
	}

	public void setForMemberId(String forMemberId) {
		this.forMemberId = forMemberId;
	}
	public Integer getAllWorks() {
		return allWorks;
	}

	public void setAllWorks(Integer allWorks) {
		this.allWorks = allWorks;
	}
	public String getPracticeDetailId() {
		return practiceDetailId;
	}

	public void setPracticeDetailId(String practiceDetailId) {
		this.practiceDetailId = practiceDetailId;
	}

	public Long getCreTime() {
		return creTime;
	}

	public void setCreTime(Long creTime) {
		this.creTime = creTime;
	}

	public Integer getWorks() {
		return works;
	}

	public void setWorks(Integer works) {
		this.works = works;
	}

	public Integer getRepeats() {
		return repeats;
	}

	public void setRepeats(Integer repeats) {
		this.repeats = repeats;
	}

	public Integer getWords() {
		return words;
	}

	public void setWords(Integer words) {
		this.words = words;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	
	public PracticeobjectModel getPractice() {
		return practice;
	}

	public void setPractice(PracticeobjectModel practice) {
		this.practice = practice;
	}

	
	public List<PracticeobjectModel> getPracticeList() {
		return practiceList;
	}

	public void setPracticeList(List<PracticeobjectModel> practiceList) {
		this.practiceList = practiceList;
	}

	
	public List<CosPracticeAttModel> getIconList() {
		return iconList;
	}

	public void setIconList(List<CosPracticeAttModel> iconList) {
		this.iconList = iconList;
	}

	public List<CosPracticeAttModel> getAudioList() {
		return audioList;
	}

	public void setAudioList(List<CosPracticeAttModel> audioList) {
		this.audioList = audioList;
	}

	
	public List<PracticeobjectModel> getPracticeWordList() {
		return practiceWordList;
	}

	public void setPracticeWordList(List<PracticeobjectModel> practiceWordList) {
		this.practiceWordList = practiceWordList;
	}
	
	public PracticeobjectModel getPracticeAtt() {
		return practiceAtt;
	}

	public void setPracticeAtt(PracticeobjectModel practiceAtt) {
		this.practiceAtt = practiceAtt;
	}

}
