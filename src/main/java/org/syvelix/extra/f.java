package org.syvelix.extra;

import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

/**
 * A zip entry as h lists it and m writes it; the members are ExtendedZipEntry's.
 */
public class f extends ExtendedZipEntry {

    public f(String name) {
        super(name);
    }

    public f(ZipEntry entry) throws ZipException {
        super(entry);
    }
}
