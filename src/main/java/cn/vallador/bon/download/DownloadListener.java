package cn.vallador.bon.download;

/**
 * Implemented by the download screen's pages: told when the task lists changed.
 */
public interface DownloadListener {
	/**
	 * Carries no task; the page has to read the lists again itself.
	 */
	void onRemoveTask();
}
