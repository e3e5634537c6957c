/*
 * A stateless extra field with no payload: both lengths are zero, both data arrays are empty, and
 * parsing any nonzero length fails. getInstance returns one shared instance for every use.
 */
package org.syvelix.extra;

import java.util.zip.ZipException;

public final class JarMarker implements ZipExtraField {
    private static final ZipShort HEADER_ID = new ZipShort(51966);
    private static final ZipShort ZERO_LENGTH = new ZipShort(0);
    private static final byte[] EMPTY_DATA = new byte[0];
    private static final JarMarker INSTANCE = new JarMarker();

    public static JarMarker getInstance() {
        return INSTANCE;
    }

    public ZipShort getHeaderId() {
        return HEADER_ID;
    }

    public ZipShort getLocalFileDataLength() {
        return ZERO_LENGTH;
    }

    public ZipShort getCentralDirectoryLength() {
        return ZERO_LENGTH;
    }

    public byte[] getLocalFileDataData() {
        return EMPTY_DATA;
    }

    public byte[] getCentralDirectoryData() {
        return EMPTY_DATA;
    }

    public void parseFromLocalFileData(byte[] buffer, int offset, int length) throws ZipException {
        // Any payload is rejected; the buffer and offset are never read.
        if (length != 0)
            throw new ZipException("JarMarker doesn't expect any data");
    }
}
