/*
 * Callback that reports upload progress as bytes written so far against the file's total length.
 */
package cn.vallador.bon.utils;

public interface CountingFileRequestBody$ProgressListener {

    public void transferred(long num, long total);
}
