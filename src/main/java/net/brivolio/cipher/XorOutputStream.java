/*
 * Encodes each written byte with the same KEY and counter sequence that XorInputStream uses, which
 * is why XOR applied twice gives the original back.
 */
package net.brivolio.cipher;

import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends OutputStream {
    private OutputStream target;
    private static final byte KEY = 's';
    private int counter = 2;

    public XorOutputStream(OutputStream target) {
        this.target = target;
    }

    @Override
    public void write(int data) throws IOException {
        byte cipher = (byte) data;
        byte key = (byte) ((counter * counter * counter) >> 1);
        cipher = (byte) (cipher ^ KEY ^ key);
        target.write(cipher);
        // The counter advances only after the target write returns, so a failed write leaves the
        // key sequence unchanged.
        counter++;
    }

    @Override
    public void close() throws IOException {
        super.close();
        target.close();
    }
}
