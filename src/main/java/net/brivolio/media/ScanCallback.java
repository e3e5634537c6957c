/*
 * Receives each scanned path with the content Uri that the media scanner returned for it.
 */
package net.brivolio.media;

import android.net.Uri;

public interface ScanCallback {
    void onFileScanned(String path, Uri uri);
}
