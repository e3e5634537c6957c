package net.brivolio.net.download.manager;

/**
 * The video screen's name for a download task.
 */
public interface DownloadTask extends net.brivolio.net.download.core.DownloadTask {
}
