package cn.vallador.bon.download;

import java.io.Serializable;

import net.brivolio.model.SimpleFile;

public class SimpMedia extends SimpleFile implements Serializable {
	private static final long serialVersionUID = -6393341217940433508L;

	public static final int DEFAULT_SIZE = 1024;

	public SimpMedia() {
		// A new media always starts at DEFAULT_SIZE through f().
		f(DEFAULT_SIZE);
	}

	public SimpMedia(SimpleFile file) {
		super(file);
		// A copied file keeps its own value from y() unless that value is zero, in which case
		// DEFAULT_SIZE is used.
		if (file.y() == 0)
			f(DEFAULT_SIZE);
	}

	/**
	 * This is true only when y() equals DEFAULT_SIZE exactly, so a file that came in with 1024
	 * counts as default too.
	 */
	public static boolean isDefaultSize(SimpleFile file) {
		return (file.y() == DEFAULT_SIZE);
	}

	public static String getFileName(SimpleFile file) {
		return file.O();
	}

	public void setLength(long length) {
		d(length);
	}

	public void setTimestamp(long timestamp) {
		i(timestamp);
	}

	public void setType(int type) {
		j(type);
	}

	public void setTitle(String title) {
		q(title);
	}

	public void setAuthor(String author) {
		m(author);
	}

	public void setAlbum(String album) {
		n(album);
	}

	public void setArtist(String artist) {
		o(artist);
	}

	public long getLength() {
		return s();
	}

	/**
	 * This returns the same value as the static getFileName().
	 */
	public String getDisplayName() {
		return O();
	}

	public String getTitle() {
		return K();
	}

	public String getAuthor() {
		return L();
	}

	public String getAlbum() {
		return M();
	}

	public long getTimestamp() {
		return G();
	}

	public int getType() {
		return F();
	}
}
