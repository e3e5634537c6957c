/*
 * Runs a media scan of several paths through one ScanSession. The session gets its connection
 * before connect() because its callbacks use it.
 */
package net.brivolio.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScannerHelper {
    public static void scanFiles(Context context, String[] paths, String[] mimeTypes, ScanCallback callback) {
        ScanSession session = new ScanSession(paths, mimeTypes, callback);
        MediaScannerConnection connection = new MediaScannerConnection(context, session);
        session.connection = connection;
        connection.connect();
    }

}
