package net.brivolio.net.download;

/**
 * Base class for a list's listener of the download manager's events.
 */
public abstract class DownloadUiListener implements DownloadCallback {
}
