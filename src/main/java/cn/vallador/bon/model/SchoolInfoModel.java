/*
 * Holds one school's name, summary, condition, speciality, raiders text and a list of picture
 * entries. The fields are public and also have getters and setters, so direct field access and the
 * accessors work on the same state. SchollInfo has this class's own type, so one instance can wrap
 * another.
 */
package cn.vallador.bon.model;

import java.util.List;

public class SchoolInfoModel extends BaseModel {
	/**
	 * The setter assigns this field without this because its parameter name differs only in letter
	 * case.
	 */
	public SchoolInfoModel SchollInfo;
	public String name;
	public String summary;
	public String condition;
	public String speciality;
	public String raiders;
	/**
	 * Null until set. The setter keeps the caller's list reference.
	 */
	public List<SchoolInfoPicListModel> list ;
	public String getCondition() {
		return condition;
	}
	public List<SchoolInfoPicListModel> getList() {
		return list;
	}
	public String getName() {
		return name;
	}
	public String getRaiders() {
		return raiders;
	}
	public SchoolInfoModel getSchollInfo() {
		return SchollInfo;
	}
	public String getSpeciality() {
		return speciality;
	}
	public String getSummary() {
		return summary;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public void setList(List<SchoolInfoPicListModel> list) {
		this.list = list;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRaiders(String raiders) {
		this.raiders = raiders;
	}
	public void setSchollInfo(SchoolInfoModel schollInfo) {
		SchollInfo = schollInfo;
	}
	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
}
