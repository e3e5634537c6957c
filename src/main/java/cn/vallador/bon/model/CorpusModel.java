/*
 * Holds one word entry: the word, its phonetic text, notes, parent and sub levels, and the id and
 * nickname of a member. The corpsInfo list holds further CorpusModel entries, so one instance can
 * act as a container for others. Each method only stores or returns its field.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CorpusModel extends BaseModel{

	private String id;
	private String forMemberId;
	private String notes;
	/**
	 * Accessors are getCorpsInfo and setCorpsInfo; the list is kept as passed, so later changes to
	 * it by the caller show up here.
	 */
	private List<CorpusModel> corpsInfo;
	private String forMemberNickName;
	private String parentLevels;
	private String phonetic;
	private String subLevels;
	private String word;
	
	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}
	public String getParentLevels() {
		return parentLevels;
	}
	
	public void setParentLevels(String parentLevels) {
		this.parentLevels = parentLevels;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public List<CorpusModel> getCorpsInfo() {
		return corpsInfo;
	}

	public void setCorpsInfo(List<CorpusModel> corpsInfo) {
		this.corpsInfo = corpsInfo;
	}

	public String getSubLevels() {
		return subLevels;
	}
	
	public void setSubLevels(String subLevels) {
		this.subLevels = subLevels;
	}
	
	public String getWord() {
		return word;
	}
	
	public void setWord(String word) {
		this.word = word;
	}

	public String getForMemberNickName() {
		return forMemberNickName;
	}

	public void setForMemberNickName(String forMemberNickName) {
		this.forMemberNickName = forMemberNickName;
	}

	public String getForMemberId() {
		return forMemberId;
	}
	public void setForMemberId(String forMemberId) {
		this.forMemberId = forMemberId;
	}
	
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
}
