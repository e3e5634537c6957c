/*
 * Wraps a 16-bit unsigned value and converts it to and from two little-endian bytes; equal values
 * compare and hash equal.
 */
package org.syvelix.extra;

/**
 * A two-byte unsigned value as zip headers store it, little-endian.
 */
public final class ZipShort {
    private final int value;

    public ZipShort(int value) {
        // Keeps only the low 16 bits: 65537 becomes 1 and -1 becomes 65535.
        this.value = value & 0xFFFF;
    }

    public int getValue() {
        return value;
    }

    public byte[] getBytes() {
        return getBytes(value);
    }

    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    public static int getValue(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
    }

    public boolean equals(Object o) {
        return o instanceof ZipShort && ((ZipShort) o).value == value;
    }

    public int hashCode() {
        return value;
    }
}
