/*
 * An OkHttp request body that streams a file to the request sink in chunks. After each chunk is
 * flushed, it tells an optional listener the running byte count and the file's length. The content
 * length and media type come directly from the file and the given content-type string.
 */
package cn.vallador.bon.utils;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public class CountingFileRequestBody extends RequestBody {

    /**
     * Each read takes at most 2048 bytes, so a 5000-byte file typically reports 2048, 4096 and
     * then 5000.
     */
    private static final int SEGMENT_SIZE = 2048;

    private final File file;
    private final CountingFileRequestBody$ProgressListener listener;
    private final String contentType;

    public CountingFileRequestBody(File file, String contentType, CountingFileRequestBody$ProgressListener listener) {
        this.file= file;
        this.contentType= contentType;
        this.listener= listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException, IOException {
        Source source= null;

        try {
            source= Okio.source(file);
            long total= 0;
            long read= 0;

            // read returns -1 at end of file; it reads straight into the sink's buffer, so no
            // bytes are copied through an intermediate array.
            while((read= source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total+= read;
                // Flushing before reporting means the listener counts bytes pushed downstream, not
                // bytes still waiting in the buffer.
                sink.flush();
                if (this.listener != null) {
                    // The total is read from file.length() on every chunk, and the listener is
                    // optional, so null means progress is simply not reported.
                    this.listener.transferred(total, file.length());
                }
            }
        } finally {
            // The file source is closed even when a read or write throws, and any error from
            // closing is swallowed.
            Util.closeQuietly(source);
        }
    }
}
