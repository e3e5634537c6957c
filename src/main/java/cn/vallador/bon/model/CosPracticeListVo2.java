/*
 * Describes one practice entry: id, name, icon, levels, collection flag, default and mixed paths,
 * a lyric version and a sequence number, plus two separate child lists of the same type. Each
 * method stores or returns one field, with lists kept by reference.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 我的要点列表
 * 
 */

public class CosPracticeListVo2 extends BaseModel {

	private String defaultPath;
	private String icon;
	private String id;
	private String isCollection;
	private String levels;
	private String mixedPath;
	private String name;
	/**
	 * myPractice and pricticeInfo are two distinct lists; setting one never changes the other.
	 */
	private List<CosPracticeListVo2> myPractice;
	private Integer lyricVersion;

	/**
	 * Reached only through getCosPracticeListVo2 and setCosPracticeListVo2, so by JavaBeans naming
	 * its property is cosPracticeListVo2, not pricticeInfo.
	 */
	private List<CosPracticeListVo2> pricticeInfo;
	/**
	 * Primitive int with both setter and getter; an unset value reads as 0.
	 */
	private int sequenceId; //序号

	public List<CosPracticeListVo2> getCosPracticeListVo2() {
		return pricticeInfo;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

	public String getIcon() {
		return icon;
	}

	public Integer getLyricVersion() {
		return lyricVersion;
	}

	public String getId() {
		return id;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public String getLevels() {
		return levels;
	}

	public String getMixedPath() {
		return mixedPath;
	}

	public List<CosPracticeListVo2> getMyPractice() {
		return myPractice;
	}

	public String getName() {
		return name;
	}

	public void setCosPracticeListVo2(List<CosPracticeListVo2> pricticeInfo) {
		this.pricticeInfo = pricticeInfo;
	}

	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}

	public void setLyricVersion(Integer lyricVersion) {
		this.lyricVersion = lyricVersion;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public void setMixedPath(String mixedPath) {
		this.mixedPath = mixedPath;
	}

	public void setMyPractice(List<CosPracticeListVo2> myPractice) {
		this.myPractice = myPractice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public int getSequenceId() {
		return sequenceId;
	}
}
