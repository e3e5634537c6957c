/*
 * Describes one practice item by id, name, difficulty levels, icon, and audio, lyric and default
 * image paths. The myPractice field lists more instances of this type, so one instance can wrap
 * the whole list of items. No accessor loads or checks anything.
 */
package cn.vallador.bon.model;

import java.util.List;

public class MyPracticeModel extends BaseModel {
	private String id;
	private String name;
	/**
	 * A String. Nothing here orders or parses it.
	 */
	private String levels; //难度
	/**
	 * The audio, lyric and image paths are only stored here. Nothing in this class opens or checks
	 * them.
	 */
	private String audioPath; //音频路径
	private String icon;
	private String lyricPath; //歌词路径
	private String defaultPath;//默认图片
	
	/**
	 * Null until set. The setter keeps the caller's list reference.
	 */
	private List<MyPracticeModel> myPractice;

	public String getAudioPath() {
		return audioPath;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getLevels() {
		return levels;
	}

	public String getLyricPath() {
		return lyricPath;
	}

	public List<MyPracticeModel> getMyPractice() {
		return myPractice;
	}

	public String getName() {
		return name;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevels(String levels) {
		this.levels = levels;
	}

	public void setLyricPath(String lyricPath) {
		this.lyricPath = lyricPath;
	}

	public void setMyPractice(List<MyPracticeModel> myPractice) {
		this.myPractice = myPractice;
	}

	public void setName(String name) {
		this.name = name;
	}

}
