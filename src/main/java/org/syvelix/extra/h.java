package org.syvelix.extra;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip file read with a given charset for entry names (the listening packs use "gbk"):
 * c() lists the entries as f, a(f) opens one, b() closes the file.
 */
public class h {
    private final ZipFile zipFile;

    public h(String path, String encoding) throws IOException {
        zipFile = new ZipFile(path, Charset.forName(encoding));
    }

    public Enumeration<f> c() throws IOException {
        Vector<f> entries = new Vector<f>();
        Enumeration<? extends ZipEntry> en = zipFile.entries();
        while (en.hasMoreElements()) {
            entries.addElement(new f(en.nextElement()));
        }
        return entries.elements();
    }

    public InputStream a(f entry) throws IOException {
        return zipFile.getInputStream(entry);
    }

    public void b() throws IOException {
        zipFile.close();
    }
}
