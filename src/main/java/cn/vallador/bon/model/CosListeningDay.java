/*
 * Describes one listening item: audio and lyric references, name, picture path, levels, a click
 * count and a lyric version, plus a nested list of further items of the same type. Each method
 * stores or returns one field.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 每日一听列表
 * 
 */
public class CosListeningDay extends BaseModel {
	private String audio;
	/**
	 * Integer rather than int, so clicks and lyricVersion can be null when absent.
	 */
	private Integer clicks;
	private String id;
	private String levels;
	private String lyric;
	private Integer lyricVersion;
	private String name;
	private String picPath;

	/**
	 * The field is practiceDay, but it is read and written through getListen and setListen, so by
	 * JavaBeans naming the property is listen.
	 */
	private List<CosListeningDay> practiceDay;

	public String getAudio() {
		return audio;
	}

	public Integer getClicks() {
		return clicks;
	}

	public String getId() {
		return id;
	}

	public String getLevels() {
		return levels;
	}

	public List<CosListeningDay> getListen() {
		return practiceDay;
	}

	public String getLyric() {
		return lyric;
	}

	public Integer getLyricVersion() {
		return lyricVersion;
	}

	public String getName() {
		return name;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setClicks(Integer clicks) {
		this.clicks = clicks;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public void setListen(List<CosListeningDay> practiceDay) {
		this.practiceDay = practiceDay;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public void setLyricVersion(Integer lyricVersion) {
		this.lyricVersion = lyricVersion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

}
