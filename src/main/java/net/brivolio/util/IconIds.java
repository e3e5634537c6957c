/*
 * Exposes one public static icon id that callers can read or reassign.
 */
package net.brivolio.util;

public final class IconIds {
    public static int iconId = 0x7f020000;
}
