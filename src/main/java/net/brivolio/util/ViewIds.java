/*
 * Exposes two public static view ids, one for an image view and one for a progress view.
 */
package net.brivolio.util;

public final class ViewIds {
    public static int imageViewId = 0x7f040000;
    public static int progressViewId = 0x7f040001;
}
