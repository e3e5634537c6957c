package cn.vallador.bon.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call of the app: servlet and method from the URL, the form or multipart fields, the files
 * (a multipart part with a Content-Type is a file) and the member its token/secretKey belong to.
 */
class Req {

    static class Upload {
        String name;
        String contentType;
        byte[] data;
    }

    final String servlet;
    final String method;
    final Map<String, String> params = new HashMap<String, String>();
    final List<Upload> files = new ArrayList<Upload>();
    /** 令牌与密钥对应的会员，未登录为 null */
    JsonObject user;

    Req(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        String path = ex.getRequestURI().getRawPath();
        servlet = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, boundary(type));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        method = params.containsKey("method") ? params.get("method") : "";
    }

    /** 非空值，否则 null */
    String str(String key) {
        String v = params.get(key);
        return v == null || v.length() == 0 ? null : v;
    }

    int num(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String boundary(String type) {
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(end, headerEnd + 4));
            String name = null;
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int i = line.indexOf("name=\"");
                    if (i >= 0) name = line.substring(i + 6, line.indexOf('"', i + 6));
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring(13).trim();
                }
            }
            if (contentType != null) {
                Upload u = new Upload();
                u.name = name;
                u.contentType = contentType;
                u.data = data;
                files.add(u);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
