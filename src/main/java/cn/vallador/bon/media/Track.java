/*
 * A plain data holder for a playable item, with metadata fields, getters and setters, and no
 * validation. PlayerManager reads path to choose between streaming and a local file, and LrcLoader
 * reads lyricPath to find the lyric file.
 */
package cn.vallador.bon.media;

import cn.vallador.bon.model.BaseModel;

import java.util.List;

public class Track extends BaseModel {

	private String title;
	/**
	 * An existing file path is played directly; any other value is handed to
	 * MediaPlayer.setDataSource as a stream, and null or empty makes playTrack return null.
	 */
	private String path;
	private String album;
	private String artist;
	private String genre;
	private int duration;
	private String url;
	private String fileName;
	private String coverPath;
	/**
	 * Read by LrcLoader; null means no lyrics, and a path to a missing file also gives null.
	 */
	private String lyricPath;
	private int trackNumber;
	private List<String> tags;

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public int getTrackNumber() {
		return trackNumber;
	}

	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	public String getLyricPath() {
		return lyricPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getPath() {
		return path;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public int getDuration() {
		return duration;
	}

	public void setLyricPath(String lyricPath) {
		this.lyricPath = lyricPath;
	}

	public String getArtist() {
		return artist;
	}

	public String getGenre() {
		return genre;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
