/*
 * Exposes one public static layout id that callers can read or reassign.
 */
package net.brivolio.util;

public final class LayoutIds {
    public static int layoutId = 0x7f030000;
}
