/*
 * Extends ZipEntry with flags, a platform marker, external attributes, an optional name override
 * and a list of extra fields. Each change to the list goes through refreshExtra, which writes the
 * local serialized form back as the base entry's extra bytes, so getExtra stays in step with the
 * fields. The central form is built on each getCentralExtra call. Equality is by identity, while
 * hashing is by name.
 */
package org.syvelix.extra;

import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public class ExtendedZipEntry extends ZipEntry
        implements Cloneable {
    private int flags = 0;

    private int platform = 0;
    private static final int PLATFORM_FAT = 0;
    private static final int PLATFORM_UNIX = 3;
    private long externalAttributes = 0L;
    private Vector extraFields = null;
    private String fixedName = null;

    protected ExtendedZipEntry() {
        super("");
    }

    public ExtendedZipEntry(String name) {
        super(name);
    }

    public ExtendedZipEntry(ZipEntry e) throws ZipException {
        super(e);

        // Parses the source's extra bytes into field objects. When there are none, the empty list
        // is still written back.
        byte[] extra = e.getExtra();
        if (extra != null)
            setExtraFields(ExtraFieldUtils.parse(extra));
        else
            refreshExtra();
    }

    public ExtendedZipEntry(ExtendedZipEntry e)
            throws ZipException {
        this((ZipEntry) e);
        setFlags(e.getFlags());
        setExternalAttributes(e.getExternalAttributes());
        // Replaces the fields parsed from e's bytes with e's own field objects, which both entries
        // then share.
        setExtraFields(e.getExtraFields());
    }

    public Object clone() {
        ExtendedZipEntry e = (ExtendedZipEntry) super.clone();

        // The clone gets its own Vector, so adding or removing fields on one entry leaves the
        // other unchanged. The field objects themselves stay shared.
        e.extraFields = (this.extraFields != null ? (Vector) this.extraFields.clone() : null);
        e.setFlags(getFlags());
        e.setExternalAttributes(getExternalAttributes());
        e.setExtraFields(getExtraFields());

        return e;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long getExternalAttributes() {
        return this.externalAttributes;
    }

    public void setExternalAttributes(long ea) {
        this.externalAttributes = ea;
    }

    public void setUnixMode(int mode) {
        // The mode goes in the high 16 bits, plus 16 for a directory and 1 when the owner-write
        // bit 0x80 is clear. Mode 420 on a file gives 420 << 16 with both low flags 0. isDirectory
        // reads the name, so set the name first.
        setExternalAttributes((mode << 16 | (!isDirectory() ? 0 : 16) |
                ((mode & 0x80) == 0 ? 1 : 0)));

        this.platform = PLATFORM_UNIX;
    }

    public int getUnixMode() {
        // Masking with 0xFFFF recovers modes with bit 15 set, whose shifted int went negative and
        // was sign-extended: 33188 comes back as 33188.
        return (int) ((getExternalAttributes() >> 16) & 0xFFFF);
    }

    public int getPlatform() {
        return this.platform;
    }

    protected void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setExtraFields(ZipExtraField[] fields) {
        this.extraFields = new Vector();
        for (int i = 0; i < fields.length; i++)
            this.extraFields.addElement(fields[i]);
        refreshExtra();
    }

    public ZipExtraField[] getExtraFields() {
        ZipExtraField[] result;
        if (this.extraFields == null) {
            result = new ZipExtraField[0];
        } else {
            result = new ZipExtraField[this.extraFields.size()];
            this.extraFields.copyInto((Object[]) result);
        }
        return result;
    }

    public void addExtraField(ZipExtraField ze) {
        if (this.extraFields == null) {
            this.extraFields = new Vector();
        }
        ZipShort type = ze.getHeaderId();
        boolean done = false;
        int size = this.extraFields.size();
        for (int i = 0; (!done) && (i < size); i++)
            if (((ZipExtraField) this.extraFields.elementAt(i)).getHeaderId().equals(type)) {
                this.extraFields.setElementAt(ze, i);
                done = true;
            }

        if (!done) this.extraFields.addElement(ze);
        refreshExtra();
    }

    public void removeExtraField(ZipShort type) {
        if (this.extraFields == null)
            this.extraFields = new Vector();
        boolean done = false;
        int size = this.extraFields.size();
        for (int i = 0; (!done) && (i < size); i++)
            if (((ZipExtraField) this.extraFields.elementAt(i)).getHeaderId().equals(type)) {
                this.extraFields.removeElementAt(i);
                done = true;
            }

        // A missing id, including on an empty list, throws before refreshExtra and leaves the
        // bytes unchanged.
        if (!done) throw new NoSuchElementException();
        refreshExtra();
    }

    public void setExtra(byte[] extra) {
        try {
            setExtraFields(ExtraFieldUtils.parse(extra));
        } catch (Exception e) {
            // Parse failures surface as unchecked exceptions that carry only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    protected void refreshExtra() {
        super.setExtra(ExtraFieldUtils.toLocalBytes(getExtraFields()));
    }

    public byte[] getLocalExtra() {
        byte[] b = getExtra();
        // Never null: an entry without extra bytes gives an empty array.
        return (b != null ? b : new byte[0]);
    }

    public byte[] getCentralExtra() {
        return ExtraFieldUtils.toCentralBytes(getExtraFields());
    }

    public void updateCompressedSize(long s) {
        setCompressedSize(s);
    }

    public String getName() {
        return (this.fixedName == null ? super.getName() : this.fixedName);
    }

    public boolean isDirectory() {
        return getName().endsWith("/");
    }

    protected void setFixedName(String name) {
        this.fixedName = name;
    }

    /**
     * The hash follows the possibly overridden name. equals is identity, so two entries with the
     * same name stay distinct in sets.
     */
    public int hashCode() {
        return getName().hashCode();
    }

    public boolean equals(Object o) {
        return this == o;
    }
}
