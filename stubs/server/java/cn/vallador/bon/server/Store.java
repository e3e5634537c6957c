package cn.vallador.bon.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's data (the JSON files of the data folder, copied so each start is fresh), its
 * members and sessions, and its media by path.
 */
class Store {

    private final Map<String, JsonObject> data = new HashMap<String, JsonObject>();
    /** 会员（含种子会员），按 id */
    final Map<String, JsonObject> members = new HashMap<String, JsonObject>();
    /** token -> {memberId, secretKey} */
    private final Map<String, String[]> sessions = new HashMap<String, String[]>();
    /** 会员的学习与社区状态，按会员 id */
    private final Map<String, JsonObject> states = new HashMap<String, JsonObject>();
    /** 评论（新闻、课程章节），按对象 id */
    private final Map<String, JsonArray> comments = new HashMap<String, JsonArray>();
    private final Map<String, byte[]> media = new HashMap<String, byte[]>();
    private final Set<String> knownMedia = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Store(File dataDir) throws IOException {
        File[] files = dataDir.listFiles();
        if (files == null) throw new IOException("no data folder: " + dataDir.getAbsolutePath());
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                data.put(f.getName().substring(0, f.getName().length() - 5), o);
                scanMedia(o);
            }
        }
        for (JsonElement e : data("members").getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            members.put(J.s(m, "id"), m);
        }
    }

    /** One data file by name (without .json). */
    JsonObject data(String name) {
        JsonObject o = data.get(name);
        if (o == null) throw new IllegalStateException("missing data file " + name + ".json");
        return o;
    }

    private void scanMedia(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) scanMedia(en.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) scanMedia(c);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (Media.isMedia(s)) knownMedia.add(s);
        }
    }

    /** The bytes served for a path: uploads and built zips, else made for paths the data names. */
    synchronized byte[] media(String path) throws IOException {
        byte[] b = media.get(path);
        if (b == null && knownMedia.contains(path) && !path.endsWith(".zip")) {
            b = Media.generate(path);
            media.put(path, b);
        }
        return b;
    }

    synchronized void putMedia(String path, byte[] bytes) {
        media.put(path, bytes);
    }

    /** Keeps an uploaded file under /upload/&lt;dir&gt;/ and returns its path. */
    String saveUpload(Req.Upload u, String dir) {
        String ext = ".bin";
        String ct = u.contentType == null ? "" : u.contentType.toLowerCase();
        String name = u.name == null ? "" : u.name.toLowerCase();
        if (name.matches(".*\\.\\w{2,4}")) {
            ext = name.substring(name.lastIndexOf('.'));
        } else if (ct.contains("jp")) {
            ext = ".jpg";
        } else if (ct.contains("png")) {
            ext = ".png";
        } else if (ct.contains("audio") || ct.contains("octet")) {
            ext = ".mp3";
        }
        String path = "/upload/" + dir + "/" + newId("f") + ext;
        media.put(path, u.data);
        return path;
    }

    String newId(String prefix) {
        return prefix + (seq++);
    }

    String secret() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    int code() {
        return 100000 + random.nextInt(900000);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String today() {
        return now("yyyy-MM-dd");
    }

    // ---- members and sessions ----

    JsonObject memberByMobile(String mobile) {
        if (mobile == null) return null;
        for (JsonObject m : members.values()) {
            if (mobile.equals(J.s(m, "mobile"))) return m;
        }
        return null;
    }

    /** The member whose session the token and secretKey are, or null. */
    JsonObject session(String token, String secretKey) {
        String[] s = token == null ? null : sessions.get(token);
        if (s == null || !s[1].equals(secretKey)) return null;
        return members.get(s[0]);
    }

    /** The member of a token alone (public calls that send no secretKey), or null. */
    JsonObject memberByToken(String token) {
        String[] s = token == null ? null : sessions.get(token);
        return s == null ? null : members.get(s[0]);
    }

    /** A new session: the member as the app keeps it ("member"), with token and secretKey. */
    JsonObject login(JsonObject m) {
        String token = secret();
        String key = secret();
        sessions.put(token, new String[] {J.s(m, "id"), key});
        return J.with(publicMember(m), "token", token, "secretKey", key);
    }

    void logout(String token) {
        sessions.remove(token);
    }

    /** A member without password and bindings. */
    static JsonObject publicMember(JsonObject m) {
        JsonObject c = m.deepCopy();
        c.remove("password");
        c.remove("bindings");
        return c;
    }

    static String nick(JsonObject m) {
        return m == null ? null : J.s(m, "nickName");
    }

    static String icon(JsonObject m) {
        return m == null ? null : J.s(m, "icon");
    }

    /** The member's state (collections, practice, words ...), created empty. */
    JsonObject state(JsonObject m) {
        String id = J.s(m, "id");
        JsonObject s = states.get(id);
        if (s == null) {
            s = new JsonObject();
            states.put(id, s);
        }
        return s;
    }

    /** The list kept under key in o (created empty). */
    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The object kept under key in o (created empty). */
    static JsonObject map(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    /** Comments on a news article or a course chapter, oldest first. */
    JsonArray comments(String targetId) {
        JsonArray a = comments.get(targetId);
        if (a == null) {
            a = new JsonArray();
            comments.put(targetId, a);
        }
        return a;
    }
}
