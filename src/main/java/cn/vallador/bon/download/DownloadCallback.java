/*
 * Interface with one no-argument callback, onStart, for implementers to handle.
 */
package cn.vallador.bon.download;

public interface DownloadCallback {
	void onStart();
}
