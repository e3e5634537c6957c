/*
 * Reverses XorOutputStream's encoding. Each byte read is XORed with the fixed KEY and with a key
 * taken from a running counter, so bytes decode only when both streams start counting at the
 * stream's first byte.
 */
package net.brivolio.cipher;

import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends InputStream {
    private InputStream source;
    private static final byte KEY = 's';
    private int counter = 2;

    public XorInputStream(InputStream source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        int data = source.read();
        if (data != -1) {
            // The per-byte key is the counter cubed, halved, then cut to a byte: the first three
            // bytes use 4, 13 and 32.
            byte key = (byte) ((counter * counter * counter) >> 1);
            byte cipher = (byte) data;
            cipher = (byte) (cipher ^ KEY ^ key);
            counter++;
            return cipher & 0xff;
        } else {
            return -1;
        }
    }

    @Override
    public int available() throws IOException {
        if (source != null) {
            return source.available();
        } else {
            return 0;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        source.close();
    }
}
