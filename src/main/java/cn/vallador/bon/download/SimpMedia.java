package cn.vallador.bon.download;

import java.io.Serializable;

import net.brivolio.model.SimpleFile;

public class SimpMedia extends SimpleFile implements Serializable {
	private static final long serialVersionUID = -6393341217940433508L;

	public static final int DEFAULT_SIZE = 1024;

	public SimpMedia() {
		// A new media always starts at DEFAULT_SIZE through setFileSize().
		setFileSize(DEFAULT_SIZE);
	}

	public SimpMedia(SimpleFile file) {
		super(file);
		// A copied file keeps its own value from getFileSize() unless that value is zero, in which case
		// DEFAULT_SIZE is used.
		if (file.getFileSize() == 0)
			setFileSize(DEFAULT_SIZE);
	}

	/**
	 * This is true only when getFileSize() equals DEFAULT_SIZE exactly, so a file that came in with 1024
	 * counts as default too.
	 */
	public static boolean isDefaultSize(SimpleFile file) {
		return (file.getFileSize() == DEFAULT_SIZE);
	}

	public static String getFileName(SimpleFile file) {
		return file.getSavedFileName();
	}

	public void setLength(long length) {
		setSequence(length);
	}

	public void setTimestamp(long timestamp) {
		setFileType(timestamp);
	}

	public void setType(int type) {
		setFileType(type);
	}

	public void setTitle(String title) {
		setName(title);
	}

	public void setAuthor(String author) {
		setFileAuthor(author);
	}

	public void setAlbum(String album) {
		setFileAlbum(album);
	}

	public void setArtist(String artist) {
		setFileArtist(artist);
	}

	public long getLength() {
		return getSequence();
	}

	/**
	 * This returns the same value as the static getFileName().
	 */
	public String getDisplayName() {
		return getSavedFileName();
	}

	public String getTitle() {
		return getName();
	}

	public String getAuthor() {
		return getFileAuthor();
	}

	public String getAlbum() {
		return getFileAlbum();
	}

	public long getTimestamp() {
		return getFileType();
	}

	public int getType() {
		return getFileType();
	}
}
