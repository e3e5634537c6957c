/*
 * Describes one school by id, icon, name, English name and region. The studyAbroad field lists
 * more instances of this type, so one instance can wrap the whole list of entries. The accessors
 * read and write the fields with no validation.
 */
package cn.vallador.bon.model;

import java.util.List;

public class StudyAbroadModel extends BaseModel {

	private String id; //留学信息id
	private String icon;
	private String schollName; //学校名字
	private String schollNameEn; //学校英文名字
	/**
	 * Kept as free text. Nothing here checks its value.
	 */
	private String region; //地域
	
	/**
	 * Null until set. The setter keeps the caller's list reference.
	 */
	private List<StudyAbroadModel> studyAbroad;

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getRegion() {
		return region;
	}

	public String getSchollName() {
		return schollName;
	}

	public String getSchollNameEn() {
		return schollNameEn;
	}

	public List<StudyAbroadModel> getStudyAbroad() {
		return studyAbroad;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSchollName(String schollName) {
		this.schollName = schollName;
	}

	public void setSchollNameEn(String schollNameEn) {
		this.schollNameEn = schollNameEn;
	}

	public void setStudyAbroad(List<StudyAbroadModel> studyAbroad) {
		this.studyAbroad = studyAbroad;
	}
	
}
