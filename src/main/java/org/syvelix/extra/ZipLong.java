/*
 * Converts between a long and four little-endian bytes, the way zip headers store unsigned 32-bit
 * values.
 */
package org.syvelix.extra;

/**
 * Four-byte unsigned values as zip headers store them, little-endian.
 */
public final class ZipLong {

    private ZipLong() {
    }

    public static byte[] getBytes(long value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF)};
    }

    public static long getValue(byte[] bytes, int offset) {
        // Masking with 0xFFL keeps each byte unsigned, so the result stays in 0 to 4294967295.
        return (bytes[offset] & 0xFFL) | ((bytes[offset + 1] & 0xFFL) << 8)
                | ((bytes[offset + 2] & 0xFFL) << 16) | ((bytes[offset + 3] & 0xFFL) << 24);
    }
}
