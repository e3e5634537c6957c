/*
 * Adds download state for one media item to SimpMedia: paths, URL, quality, position, total, size,
 * ratio, checksum and a callback. setPosition and setTotal change more than their own field, so
 * the order of setter calls matters.
 */
package cn.vallador.bon.download;

public class MediaInfo extends SimpMedia {
	private static final long serialVersionUID = 3466427996634219739L;
	private String path;
	private String url = null;
	private String cachePath = null;
	private int quality, position, total, size;
	private float ratio;
	private String checksum;
	/**
	 * Transient, so it is not serialized and comes back null after deserialization; set it again
	 * before use.
	 */
	private transient DownloadCallback callback = null;

	public MediaInfo() {
		super();
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public int getQuality() {
		return quality;
	}

	/**
	 * Moving to a new position drops the stored URL, so call setUrl after setPosition, not before.
	 */
	public void setPosition(int position) {
		this.position = position;
		url = null;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public float getRatio() {
		return ratio;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public int getPosition() {
		return position;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	/**
	 * Besides storing total, it passes the same value to the inherited setTimestamp, which
	 * forwards it to setFileType.
	 */
	public void setTotal(int total) {
		this.total = total;
		setTimestamp(total);
	}

	public String getUrl() {
		return url;
	}

	public int getSize() {
		return size;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getCachePath() {
		return cachePath;
	}

	public DownloadCallback getCallback() {
		return callback;
	}

	public int getTotal() {
		return total;
	}
}
