package cn.vallador.bon.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend, which can't be had: a small working replacement written from the
 * app's own calls (api/ServerApi, api/ArticleApi and the news URLs of constant/ApiConstants).
 * Plain JDK HTTP server with Gson; data from stubs/server/data, state in memory (fresh per start).
 *
 * Requests: POST (or GET) "/&lt;servlet&gt;.go?method=&lt;name&gt;" with a form or multipart body, answered
 * with JSON carrying "flag" and the keys the app's models read. The WeChat and Weibo sign-in
 * look-ups (/sns/oauth2/access_token, /sns/userinfo, /2/users/show.json) are answered as those
 * platforms answer, from the code and tokens the sign-in stand-ins issue. Any other path is a media file
 * (image, audio, video, listening zip, upload), served by path whatever the host, with
 * Content-Length.
 *
 * Start: java -cp &lt;classes&gt;:gson.jar cn.vallador.bon.server.StandInServer [port] [dataDir]
 * Tests: int port = StandInServer.start(0, dataDir); ... StandInServer.stop();
 */
public class StandInServer implements HttpHandler {

    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final AccountApi accountApi;
    private final WordApi wordApi;
    private final ListenApi listenApi;
    private final TalkApi talkApi;
    private final CourseApi courseApi;

    private StandInServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        accountApi = new AccountApi(store);
        wordApi = new WordApi(store);
        listenApi = new ListenApi(store);
        talkApi = new TalkApi(store);
        courseApi = new CourseApi(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /**
     * Starts the stand-in on port (0 = a free one) with the data of dataDir, stopping one already
     * running; returns the bound port.
     */
    public static synchronized int start(int port, File dataDir) throws IOException {
        stop();
        running = new StandInServer(port, dataDir);
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        int bound = start(port, dataDir);
        System.out.println("Stand-in server on http://127.0.0.1:" + bound + "/ (data " + dataDir.getPath() + ")");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            boolean open = AccountApi.isOpenPlatform(path);
            if (path.endsWith(".go") || open) {
                byte[] body = readAll(ex.getRequestBody());
                Req r = new Req(ex, body);
                JsonObject out;
                if (open) {
                    synchronized (store) {
                        out = accountApi.openPlatform(path, r);
                    }
                } else {
                    out = dispatch(r);
                }
                byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                send(ex, 200, bytes);
            } else {
                byte[] media = store.media(java.net.URLDecoder.decode(path, "UTF-8"));
                if (media == null) {
                    send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.getResponseHeaders().set("Content-Type", Media.contentType(path));
                    send(ex, 200, media);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(Req r) {
        String key = r.servlet + "." + r.method;
        synchronized (store) {
            boolean member = r.servlet.startsWith("appMember");
            r.user = store.session(r.str("token"), r.str("secretKey"));
            if (r.user == null && !member && r.str("secretKey") == null) {
                // 公共接口只带令牌时，仅用于个性化（收藏状态等）
                r.user = store.memberByToken(r.str("token"));
            }
            // 会员接口：未登录或令牌与密钥不符（登录与上传语料自行处理）
            if (member && r.user == null && !key.equals("appMember.login") && !key.equals("appMember.updateCorpus")) {
                return J.flag(5);
            }
            JsonObject out = accountApi.handle(key, r);
            if (out == null) out = wordApi.handle(key, r);
            if (out == null) out = listenApi.handle(key, r);
            if (out == null) out = talkApi.handle(key, r);
            if (out == null) out = courseApi.handle(key, r);
            // 未知接口：失败
            return out != null ? out : J.obj("flag", 1, "msg", "unknown method " + key);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
