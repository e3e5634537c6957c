package net.brivolio.model;

import java.io.File;
import java.io.Serializable;

/**
 * A downloadable file as the screens see it: the sequence (also total bytes) is the file's key, the
 * file type (also type, priority) its kind, 2 a course video and 3 a listening zip; the name (also
 * title) its title; then author, album, artist, size and the saved file's name.
 */
public class SimpleFile implements Serializable {
	/**
	 * Fixed value; changing it makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 4087153952271563712L;

	private long   sequence;
	private int    type;
	private int    size;
	private String title;
	private String author;
	private String album;
	private String artist;
	private String id;
	private String defaultPath;
	private String fileUrl;
	private String savePath;

	public SimpleFile() {
	}

	/**
	 * Copies every field. A field added to the class must be copied here too, or copies lose it.
	 */
	public SimpleFile(SimpleFile file) {
		sequence = file.sequence;
		type = file.type;
		size = file.size;
		title = file.title;
		author = file.author;
		album = file.album;
		artist = file.artist;
		id = file.id;
		defaultPath = file.defaultPath;
		fileUrl = file.fileUrl;
		savePath = file.savePath;
	}

	/** The file a download row stands for. */
	public SimpleFile(DownloadItem item) {
		// size, author, album and artist stay unset, since DownloadItem carries none of them.
		sequence = item.getSubId();
		type = item.getSubType();
		title = item.getName();
		id = item.getData1();
		defaultPath = item.getData2();
		fileUrl = item.getUrl();
		savePath = item.getSavePath();
	}

	/** The download row for this file, keyed by (sequence, type). */
	public DownloadItem toDownloadItem() {
		// Inverse of the DownloadItem constructor for these seven fields; size, author, album and
		// artist are not carried over.
		DownloadItem item = new DownloadItem();
		item.setSubId(sequence);
		item.setSubType(type);
		item.setName(title);
		item.setData1(id);
		item.setData2(defaultPath);
		item.setUrl(fileUrl);
		item.setSavePath(savePath);
		return item;
	}

	/**
	 * Keeps the low 32 bits, so only values in int range come through unchanged.
	 */
	public void setFileType(long type) { this.type = (int) type; }

	public void setFileType(int type) { this.type = type; }

	public void setFileSize(int size) { this.size = size; }

	public int getFileSize() { return size; }

	public void setName(String title) { this.title = title; }

	public void setFileAuthor(String author) { this.author = author; }

	public String getFileAuthor() { return author; }

	public void setFileAlbum(String album) { this.album = album; }

	public String getFileAlbum() { return album; }

	public void setFileArtist(String artist) { this.artist = artist; }

	/** The saved file's name, or the title while there is no save path. */
	public String getSavedFileName() { return savePath != null ? new File(savePath).getName() : title; }

	public long getSequence() { return sequence; }

	public void setSequence(long sequence) { this.sequence = sequence; }

	/**
	 * Returns the sequence itself; there is no separate byte count.
	 */
	public long getTotalBytes() { return sequence; }

	public int getType() { return type; }

	public int getFileType() { return type; }

	/**
	 * Same value as getType and getFileType.
	 */
	public int getPriority() { return type; }

	public String getName() { return title; }

	public String getTitle() { return title; }

	public String getId() { return id; }

	public String getDefaultPath() { return defaultPath; }

	public String getDownloadUrl() { return fileUrl; }

	public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }

	public String getSavePath() { return savePath; }

	public void setSavePath(String savePath) { this.savePath = savePath; }
}
