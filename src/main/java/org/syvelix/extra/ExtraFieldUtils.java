/*
 * Converts extra-field bytes to ZipExtraField objects and back. parse reads the bytes as records,
 * each a two-byte id, a two-byte length and that many data bytes. By id, each record becomes a
 * NameExtraField, the JarMarker instance, or a RawExtraField that keeps its own id. toLocalBytes
 * and toCentralBytes first add up 4 plus each field's declared length to size the result exactly,
 * then write the records in array order through write.
 */
package org.syvelix.extra;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

/**
 * Splits raw extra data into fields and joins fields back into bytes. Each field is a header id
 * (2 bytes), a data length (2 bytes) and the data. Ids this package knows get their own field
 * class; any other id is kept as a RawExtraField.
 */
public class ExtraFieldUtils {

    /**
     * Both ids are read once from field instances, and parse matches each record's id against
     * them.
     */
    private static final ZipShort NAME_FIELD_ID = new NameExtraField().getHeaderId();
    private static final ZipShort JAR_MARKER_ID = JarMarker.getInstance().getHeaderId();

    public static ZipExtraField[] parse(byte[] data) throws ZipException {
        List<ZipExtraField> fields = new ArrayList<ZipExtraField>();
        int start = 0;
        // Loops while a full four-byte header remains. For 9 bytes holding one record of length 3,
        // start becomes 7, and 7 > 5, so the last two bytes are skipped without error. An empty
        // array gives an empty result.
        while (start <= data.length - 4) {
            ZipShort headerId = new ZipShort(ZipShort.getValue(data, start));
            int length = ZipShort.getValue(data, start + 2);
            // E.g. start 0 and length 10 in 12 bytes: 14 > 12, so it throws.
            if (start + 4 + length > data.length) {
                throw new ZipException("bad extra field starting at " + start + ": length "
                        + length + " runs past the data");
            }
            ZipExtraField field;
            if (headerId.equals(NAME_FIELD_ID)) {
                field = new NameExtraField();
            } else if (headerId.equals(JAR_MARKER_ID)) {
                field = JarMarker.getInstance();
            } else {
                RawExtraField raw = new RawExtraField();
                raw.setHeaderId(headerId);
                field = raw;
            }
            field.parseFromLocalFileData(data, start + 4, length);
            fields.add(field);
            start += 4 + length;
        }
        return fields.toArray(new ZipExtraField[fields.size()]);
    }

    public static byte[] toLocalBytes(ZipExtraField[] fields) {
        int total = 0;
        for (ZipExtraField field : fields) {
            total += 4 + field.getLocalFileDataLength().getValue();
        }
        byte[] result = new byte[total];
        int start = 0;
        for (ZipExtraField field : fields) {
            start = write(result, start, field.getHeaderId(), field.getLocalFileDataLength(),
                    field.getLocalFileDataData());
        }
        return result;
    }

    public static byte[] toCentralBytes(ZipExtraField[] fields) {
        int total = 0;
        for (ZipExtraField field : fields) {
            total += 4 + field.getCentralDirectoryLength().getValue();
        }
        byte[] result = new byte[total];
        int start = 0;
        for (ZipExtraField field : fields) {
            start = write(result, start, field.getHeaderId(), field.getCentralDirectoryLength(),
                    field.getCentralDirectoryData());
        }
        return result;
    }

    /**
     * The data array must hold at least the declared length; the return value is the offset where
     * the next record starts.
     */
    private static int write(byte[] result, int start, ZipShort id, ZipShort length, byte[] data) {
        System.arraycopy(id.getBytes(), 0, result, start, 2);
        System.arraycopy(length.getBytes(), 0, result, start + 2, 2);
        System.arraycopy(data, 0, result, start + 4, length.getValue());
        return start + 4 + length.getValue();
    }
}
