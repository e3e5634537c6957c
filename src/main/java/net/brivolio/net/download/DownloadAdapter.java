package net.brivolio.net.download;

/**
 * A list adapter's listener for the download manager's events.
 */
public interface DownloadAdapter extends DownloadCallback {
}
