/*
 * Unix mode values: file type bits above the low 12 permission bits (PERM_MASK). The defaults are
 * octal 755 and 644.
 */
package org.syvelix.extra;

public abstract interface UnixStatConstants {
    public static final int PERM_MASK = 4095;
    public static final int SYMLINK_TYPE = 40960;
    public static final int REGULAR_TYPE = 32768;
    public static final int DIR_TYPE = 16384;
    public static final int PERM_ALL = 511;
    public static final int DEFAULT_DIR_PERM = 493;
    public static final int DEFAULT_FILE_PERM = 420;
}
