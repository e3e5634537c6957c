/*
 * Describes a level entry with id, name, icon, levels and audio, default and lyric paths, plus two
 * child lists: one of CorpusSecondListModel items and one of further CorpusLevelsModel entries, so
 * the type can nest. Each method reads or writes one field; setters store lists by reference
 * without copying.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CorpusLevelsModel extends BaseModel{

	private String id;
	private String audioPath;
	private String defaultPath;
	private String icon;
	private String levels;
	private List<CorpusSecondListModel> list;
	private String lyricPath;
	private String name;
	/**
	 * Same type as the enclosing class, so entries can form a tree; a walk over it ends where this
	 * list is null or empty.
	 */
	private List<CorpusLevelsModel> learningMaterialsInfo;
	
	public List<CorpusLevelsModel> getLearningMaterialsInfo() {
		return learningMaterialsInfo;
	}

	public void setLearningMaterialsInfo(
			List<CorpusLevelsModel> learningMaterialsInfo) {
		this.learningMaterialsInfo = learningMaterialsInfo;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getAudioPath() {
		return audioPath;
	}
	
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	
	public String getDefaultPath() {
		return defaultPath;
	}
	
	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getLevels() {
		return levels;
	}
	
	public void setLevels(String levels) {
		this.levels = levels;
	}
	
	public List<CorpusSecondListModel> getList() {
		return list;
	}
	
	public void setList(List<CorpusSecondListModel> list) {
		this.list = list;
	}
	
	public String getLyricPath() {
		return lyricPath;
	}
	
	public void setLyricPath(String lyricPath) {
		this.lyricPath = lyricPath;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
