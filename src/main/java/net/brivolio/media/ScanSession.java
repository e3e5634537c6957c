/*
 * Scans files one at a time. Opening the connection scans the first path, each finished scan
 * reports to the callback and starts the next, and running out of paths disconnects.
 */
package net.brivolio.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanSession implements MediaScannerConnection.MediaScannerConnectionClient {
    final ScanCallback callback;
    final String[] paths;
    final String[] mimeTypes;
    int index;
    MediaScannerConnection connection;

    ScanSession(String[] paths, String[] mimeTypes, ScanCallback callback) {
        this.paths = paths;
        this.mimeTypes = mimeTypes;
        this.callback = callback;
    }
    public void onMediaScannerConnected() {
        scanNext();
    }

    public void onScanCompleted(String path, Uri uri) {
        if(callback != null)
            callback.onFileScanned(path, uri);
        scanNext();
    }

    void scanNext() {
        // With an empty paths array, the connection is dropped as soon as it opens.
        if(index >= paths.length) {
            connection.disconnect();
            return;
        }
        // When mimeTypes is given, it must be index-matched to paths and at least as long.
        String mimeType = mimeTypes != null ? mimeTypes[index] : null;
        connection.scanFile(paths[index], mimeType);
        index++;
    }
}
