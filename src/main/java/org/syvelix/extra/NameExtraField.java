/*
 * An extra field that carries a Unix mode, uid, gid and symbolic link name, checked by a CRC32.
 * The serialized form is a 4-byte checksum followed by a 2-byte mode, 4-byte link length, 2-byte
 * uid, 2-byte gid and the link bytes. Parsing verifies the checksum and the link length before
 * keeping any values. setMode, setLinkName and setDirectory each recompute the type bits of mode
 * from the link name and the directory flag.
 */
package org.syvelix.extra;

import java.util.zip.CRC32;
import java.util.zip.ZipException;

public class NameExtraField
        implements Cloneable, UnixStatConstants, ZipExtraField {
    private static final ZipShort HEADER_ID = new ZipShort(30062);

    private int mode = 0;

    private int uid = 0;

    private int gid = 0;

    private String linkName = "";

    private boolean directory = false;

    private CRC32 crc = new CRC32();

    public ZipShort getHeaderId() {
        return HEADER_ID;
    }

    public ZipShort getLocalFileDataLength() {
        // 10 fixed bytes plus the link bytes plus the 4-byte checksum: a link "target" gives 20.
        return new ZipShort(10 + getLinkName().getBytes().length + 4);
    }

    public ZipShort getCentralDirectoryLength() {
        return getLocalFileDataLength();
    }

    public byte[] getLocalFileDataData() {
        byte[] data = new byte[getLocalFileDataLength().getValue() - 4];
        System.arraycopy(ZipShort.getBytes(getMode()), 0, data, 0, 2);
        // Default-charset bytes, the same call used for the length above.
        byte[] linkArray = getLinkName().getBytes();
        System.arraycopy(ZipLong.getBytes(linkArray.length), 0, data, 2, 4);
        System.arraycopy(ZipShort.getBytes(getUid()), 0, data, 6, 2);
        System.arraycopy(ZipShort.getBytes(getGid()), 0, data, 8, 2);
        System.arraycopy(linkArray, 0, data, 10, linkArray.length);
        // The reused CRC is reset first so earlier updates don't leak in. It covers only the bytes
        // after the checksum.
        this.crc.reset();
        this.crc.update(data);
        long checksum = this.crc.getValue();
        byte[] result = new byte[data.length + 4];
        System.arraycopy(ZipLong.getBytes(checksum), 0, result, 0, 4);
        System.arraycopy(data, 0, result, 4, data.length);
        return result;
    }

    public byte[] getCentralDirectoryData() {
        return getLocalFileDataData();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return this.uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGid() {
        return this.gid;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public boolean hasLinkName() {
        return getLinkName().length() != 0;
    }

    public void setMode(int mode) {
        this.mode = applyTypeBits(mode);
    }

    public int getMode() {
        return this.mode;
    }

    public void setLinkName(String name) {
        this.linkName = name;

        this.mode = applyTypeBits(this.mode);
    }

    public void setDirectory(boolean dir) {
        this.directory = dir;

        this.mode = applyTypeBits(this.mode);
    }

    public boolean isDirectory() {
        // A link name wins over the directory flag.
        return (this.directory) && (!hasLinkName());
    }

    public void parseFromLocalFileData(byte[] data, int offset, int length)
            throws ZipException {
        // 14 is the 4-byte checksum plus the 10 fixed bytes.
        if (length < 14) {
            throw new ZipException("extra field too short: " + length);
        }
        long givenChecksum = ZipLong.getValue(data, offset);
        byte[] tmp = new byte[length - 4];
        System.arraycopy(data, offset + 4, tmp, 0, length - 4);
        this.crc.reset();
        this.crc.update(tmp);
        long realChecksum = this.crc.getValue();
        if (givenChecksum != realChecksum) {
            throw new ZipException(new StringBuffer().append("bad CRC checksum ").append(Long.toHexString(givenChecksum)).append(" instead of ").append(Long.toHexString(realChecksum)).toString());
        }

        int newMode = ZipShort.getValue(tmp, 0);

        long linkLength = ZipLong.getValue(tmp, 2);
        // The declared link length must fit in the bytes after the fixed fields.
        if (linkLength < 0 || linkLength > tmp.length - 10) {
            throw new ZipException("bad symbolic link name length " + linkLength);
        }
        byte[] linkArray = new byte[(int) linkLength];
        this.uid = ZipShort.getValue(tmp, 6);
        this.gid = ZipShort.getValue(tmp, 8);

        if (linkArray.length == 0) {
            this.linkName = "";
        } else {
            System.arraycopy(tmp, 10, linkArray, 0, linkArray.length);
            this.linkName = new String(linkArray);
        }
        // The directory flag is set before the mode so that applyTypeBits in setMode sees it.
        // 16384|493 comes back as a directory with 493 permissions, unless a link name was read.
        setDirectory((newMode & 0x4000) != 0);
        setMode(newMode);
    }

    protected int applyTypeBits(int mode) {
        // Type precedence is symlink, then directory, then regular, matching SYMLINK_TYPE,
        // DIR_TYPE and REGULAR_TYPE. Only the low 12 bits of the input survive. Mode 420 on a
        // plain file gives 33188.
        int type = 32768;
        if (hasLinkName())
            type = 40960;
        else if (isDirectory()) {
            type = 16384;
        }
        return (type | mode & 0xFFF);
    }
}
