/*
 * Carries an extra field's bytes uninterpreted under whatever header id is set. Central data falls
 * back to local data when none is set.
 */
package org.syvelix.extra;

public class RawExtraField implements ZipExtraField {
    private ZipShort headerId;

    public void setHeaderId(ZipShort headerId) {
        this.headerId = headerId;
    }

    public ZipShort getHeaderId() {
        return headerId;
    }

    private byte[] localData;

    public void setLocalData(byte[] b) {
        // Stores the array itself, so later changes to it show in the output. Set it before asking
        // for lengths.
        localData = b;
    }

    public ZipShort getLocalFileDataLength() {
        return new ZipShort(localData.length);
    }

    public byte[] getLocalFileDataData() {
        return localData;
    }

    private byte[] centralData;

    public void setCentralData(byte[] c) {
        centralData = c;
    }

    public ZipShort getCentralDirectoryLength() {
        if (centralData != null)
            return new ZipShort(centralData.length);
        return getLocalFileDataLength();
    }

    public byte[] getCentralDirectoryData() {
        if (centralData != null)
            return centralData;
        return getLocalFileDataData();
    }

    public void parseFromLocalFileData(byte[] data, int offset, int length) {
        // Copies the slice so the field does not keep the caller's buffer.
        byte[] tmp = new byte[length];
        System.arraycopy(data, offset, tmp, 0, length);
        setLocalData(tmp);
    }
}
