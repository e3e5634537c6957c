/*
 * Reads and writes zip archives through the Apache Ant zip classes, using GBK for entry names in
 * both directions. unZip extracts every entry into a folder named after the archive, next to it.
 * compressFile, zip and zipFile each write one file as a single entry named after that file. The
 * methods share no state except the two buffer-size constants, and they handle errors differently:
 * unZip and zip print IOExceptions and carry on, compressFile wraps them in RuntimeException, and
 * zipFile throws them.
 */
package cn.vallador.bon.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Read chunk size for compressFile, 8 KiB.
     */
    static final int BUFFER = 8192;
    /**
     * Copy size for unZip, used for both the byte array and the BufferedOutputStream, 2 KiB.
     */
    private final static int buffer = 2048;

    /**
     * 解压文件
     */
    @SuppressWarnings("rawtypes")
    public static void unZip(String filePath) {
        // The destination is the archive path minus its last extension, plus a separator, so
        // /sdcard/a.zip gives /sdcard/a/. With no dot in the path, lastIndexOf returns -1 and
        // substring throws before anything is opened.
        String destFileName = filePath.substring(0, filePath.lastIndexOf("."))
                + File.separator;
        File dir = new File(destFileName);
        // mkdir creates only the last level, so the parent folder must already exist; its result
        // is not checked.
        dir.mkdir();

        ZipFile zipFile = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            // Entry names are decoded as GBK, which matches the encoding the writing methods below
            // set.
            zipFile = new ZipFile(filePath, "gbk");

            Enumeration en = zipFile.getEntries();
            ZipEntry zipEntry = null;
            while (en.hasMoreElements()) {
                byte[] buff = new byte[buffer];
                zipEntry = (ZipEntry) en.nextElement();
                String entryName = zipEntry.getName();
                // Zip entry names use forward slashes, so a slash means the entry sits in a
                // subfolder whose parents may not exist yet.
                boolean inSubfolder = entryName.lastIndexOf("/") != -1;
                String filepath = destFileName + entryName;
                // An entry whose canonical path falls outside the destination, such as a name
                // containing ../, is skipped and not written.
                if (!isWithinDir(dir, new File(filepath))) {
                    continue;
                }
                if ((zipEntry.isDirectory())) {
                    File dirFile = new File(filepath);
                    dirFile.mkdirs();
                } else {
                    File outFile = new File(filepath);
                    // Parent folders are built from the text before the last slash, so
                    // createNewFile and FileOutputStream can open the file.
                    if (!outFile.exists() && inSubfolder) {
                        String fp = filepath.substring(0,
                                filepath.lastIndexOf("/"));
                        new File(fp).mkdirs();
                    }
                    outFile.createNewFile();
                    is = zipFile.getInputStream(zipEntry);
                    fos = new FileOutputStream(outFile);
                    bos = new BufferedOutputStream(fos, buffer);
                    int len = 0;
                    // Copies until read returns -1.
                    while ((len = is.read(buff)) > -1) {
                        bos.write(buff, 0, len);
                    }
                    bos.flush();
                    // Each entry's streams are closed here, and the same variables are closed
                    // again in finally, which covers an exception partway through an entry.
                    bos.close();
                    fos.close();
                    is.close();
                }
            }
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments. The separator is appended so that a
     * sibling sharing a prefix fails: base /sd/a rejects /sd/ab/x but accepts /sd/a/x.
     */
    private static boolean isWithinDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * 压缩一个文件
     *
     * @param srcFile     ：要压缩的文件
     * @param zipFileName ：压缩后的文件名
     */
    public static void compressFile(File srcFile, String zipFileName) {
        // If the source file is missing, the method returns without creating the archive.
        if (srcFile.exists()) {
            try {

                ZipOutputStream out = new ZipOutputStream(
                        new FileOutputStream(new File(zipFileName))
                );// 文件压缩输出流
                // GBK entry-name encoding matches what unZip uses when reading back.
                out.setEncoding("GBK");
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));

                ZipEntry entry = new ZipEntry(srcFile.getName());
                out.putNextEntry(entry);


                int count;
                byte data[] = new byte[BUFFER];
                while ((count = bis.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);

                }
                bis.close();
                out.close();

            } catch (Exception ioe) {
                // Any failure, including a missing folder for the archive, surfaces as an
                // unchecked exception.
                throw new RuntimeException(ioe);
            }

        }
    }

    public static void zip(String sourceFilePath, String destFilePath) {
        File sourceFile = new File(sourceFilePath);
        // The whole source is read into one array sized by File.length. A missing file has length
        // 0, so after the printed error the archive gets an empty entry.
        byte[] buff = new byte[(int) sourceFile.length()];
        try {
            InputStream is = new FileInputStream(sourceFile);
            is.read(buff);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ZipOutputStream zos = new ZipOutputStream(
                    new FileOutputStream(new File(destFilePath))
            );
            zos.setEncoding("GBK");
            // Level 0 turns compression off, so the entry is about the size of the source.
            zos.setLevel(0);
            ZipEntry zipEntry = new ZipEntry(sourceFile.getName());
            zos.putNextEntry(zipEntry);
            zos.write(buff);
            zos.closeEntry();
            zos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 压缩文件
     *
     * @param resFile //需要压缩的文件
     * @param zipFile //压缩后的文件
     * @throws IOException
     */
    public static void zipFile(File resFile, File zipFile) throws IOException {
        // Copies in 1 KiB chunks and stops when read returns 0 or -1.
        byte[] buffer = new byte[1024];
        ZipOutputStream zipout = new ZipOutputStream(
                new FileOutputStream(zipFile));
        zipout.setEncoding("GBK");
        zipout.putNextEntry(new ZipEntry(resFile.getName()));
        int temp = 0;

        InputStream is = new FileInputStream(resFile);
        while ((temp = is.read(buffer)) > 0) {
            zipout.write(buffer, 0,
                    temp);
        }
        is.close();
        zipout.close();
    }


}
