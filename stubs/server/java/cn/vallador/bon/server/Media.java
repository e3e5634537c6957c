package cn.vallador.bon.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The stand-in's media: the data names images, clips and videos by path only, so each is made
 * small on first request (a solid PNG, a short silent WAV, a bare MP4 header); listening sets are
 * zips of their sentence clips with a GBK LRC as the last file.
 */
final class Media {

    private Media() {
    }

    static boolean isMedia(String path) {
        return path.matches("/[\\w./-]+\\.(png|jpg|jpeg|gif|mp3|wav|amr|aac|mp4|zip)");
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".amr")) return "audio/amr";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    /** Content for a path the data names (zips are built from their sets instead). */
    static byte[] generate(String path) throws IOException {
        String p = path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
            return image(path);
        }
        if (p.endsWith(".mp4")) return mp4();
        return wav(1);
    }

    /** A 64x64 solid image whose colour follows the path, with a darker frame. */
    static byte[] image(String path) throws IOException {
        int h = path.hashCode();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c.darker());
        g.fillRect(0, 0, 64, 64);
        g.setColor(c);
        g.fillRect(4, 4, 56, 56);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    /** Silence: 8 kHz, 8 bit, mono PCM in a RIFF/WAVE header. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        put(b, 0, "RIFF");
        le(b, 4, 36 + n, 4);
        put(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4);
        le(b, 20, 1, 2);
        le(b, 22, 1, 2);
        le(b, 24, 8000, 4);
        le(b, 28, 8000, 4);
        le(b, 32, 1, 2);
        le(b, 34, 8, 2);
        put(b, 36, "data");
        le(b, 40, n, 4);
        for (int i = 44; i < b.length; i++) b[i] = (byte) 0x80;
        return b;
    }

    /** An MP4 that holds only its file-type box. */
    static byte[] mp4() {
        byte[] b = new byte[24];
        b[3] = 24;
        put(b, 4, "ftypisom");
        b[15] = 1;
        put(b, 16, "isommp41");
        return b;
    }

    /**
     * The listening zip: "01.mp3", "02.mp3" ... one clip per sentence, then the LRC (GBK) as the
     * last file in name order, each sentence starting where the previous clip ends.
     */
    static byte[] listeningZip(List<String> sentences, int clipSeconds) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        StringBuilder lrc = new StringBuilder();
        byte[] clip = wav(clipSeconds);
        for (int i = 0; i < sentences.size(); i++) {
            zip.putNextEntry(new ZipEntry(String.format("%02d.mp3", i + 1)));
            zip.write(clip);
            zip.closeEntry();
            int t = i * clipSeconds;
            lrc.append(String.format("[%02d:%02d.00]%s\r\n", t / 60, t % 60, sentences.get(i)));
        }
        zip.putNextEntry(new ZipEntry(String.format("%02d.lrc", sentences.size() + 1)));
        zip.write(lrc.toString().getBytes(Charset.forName("GBK")));
        zip.closeEntry();
        zip.close();
        return bos.toByteArray();
    }

    private static void put(byte[] b, int at, String ascii) {
        for (int i = 0; i < ascii.length(); i++) b[at + i] = (byte) ascii.charAt(i);
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) b[at + i] = (byte) (v >> (8 * i));
    }
}
