package net.brivolio.net.download;

import net.brivolio.download.core.DownloadListener;

/**
 * A download screen's listener for the download manager's events.
 */
public interface DownloadCallback extends DownloadListener {
}
