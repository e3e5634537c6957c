package org.syvelix.extra;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipOutputStream;

/**
 * A zip output stream writing entry names in GBK, like the packs h reads: a(level) sets the
 * compression level, a(f) starts an entry, c() closes it.
 */
public class m extends ZipOutputStream {

    public m(OutputStream out) {
        super(out, Charset.forName("GBK"));
    }

    public void a(int level) {
        setLevel(level);
    }

    public void a(f entry) throws IOException {
        putNextEntry(entry);
    }

    public void c() throws IOException {
        closeEntry();
    }
}
