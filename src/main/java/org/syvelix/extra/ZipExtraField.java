/*
 * Contract for one zip extra field: its header id, its local and central data and lengths, and
 * parsing from local bytes.
 */
package org.syvelix.extra;

import java.util.zip.ZipException;

public interface ZipExtraField {
    ZipShort getHeaderId();

    void parseFromLocalFileData(byte[] data, int offset, int length)
            throws ZipException;

    ZipShort getLocalFileDataLength();

    ZipShort getCentralDirectoryLength();

    byte[] getLocalFileDataData();

    byte[] getCentralDirectoryData();
}
