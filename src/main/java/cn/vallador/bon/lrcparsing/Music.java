/*
 * Holds one track's data: cover, audio and lyric URLs, credits, language, genre, a sequence
 * number, a duration and a list of text lines. Every method reads or writes one field with no
 * checks, so unset strings and the list stay null and the int fields stay 0.
 */
package cn.vallador.bon.lrcparsing;

import cn.vallador.bon.model.BaseModel;

import java.util.List;

/**
 * 课本对应的联系素材
 * 
 */
public class Music extends BaseModel {
	private String coverUrl;
	private String audioUrl;
	private String lyricUrl;
	/**
	 * Plain int, so an unset sequence reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int sequence;
	private String artist;
	private String album;
	private String composer;
	private String lyricist;
	private String language;
	private String genre;
	private int duration;
	/**
	 * setLines keeps the caller's list object rather than a copy, and getLines returns that same
	 * object, so changes made through either side are visible to both.
	 */
	private List<String> lines;

	public String getLyricUrl() {
		return lyricUrl;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setLyricUrl(String lyricUrl) {
		this.lyricUrl = lyricUrl;
	}

	public void setLines(List<String> lines) {
		this.lines = lines;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public int getSequence() {
		return sequence;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public String getAlbum() {
		return album;
	}

	public void setLyricist(String lyricist) {
		this.lyricist = lyricist;
	}

	public String getComposer() {
		return composer;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLyricist() {
		return lyricist;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public int getDuration() {
		return duration;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getLanguage() {
		return language;
	}

	public String getGenre() {
		return genre;
	}

	public List<String> getLines() {
		return lines;
	}
}
