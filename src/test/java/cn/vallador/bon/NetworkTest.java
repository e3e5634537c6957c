/*
 * Calls ServerApi, ArticleApi and OkHttpUtil directly and checks their results against the server
 * set by the bon.server system property. It covers host rewriting for OkHttp and Picasso, login
 * flags and session checks, HTTPS-only traffic, paged lists, collecting, upload and download round
 * trips, refused replies and upload progress events. Session calls get null or the stored user's
 * values, and the user each test stores under user_info with DownloadManager.get(app).put must be
 * stored before them. ownAccount logs in a phone number per test and registers it on first use.
 * Failures are made by a TestScreens interceptor added at index 0 of the shared client and removed
 * in finally.
 */
package cn.vallador.bon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.event.Event;
import cn.vallador.bon.model.ArticleInfoAllModel;
import cn.vallador.bon.model.ArticleListModel;
import cn.vallador.bon.model.CollectionModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network layer against the in-process stand-in: the server setting, flags, parsing, paging, uploads, downloads. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends StubServerTest {

    /**
     * Module ids for getPlate and postArticle. ASK_MODULE must hold more than one page of 10 posts
     * for the paging test to pass.
     */
    private static final String ASK_MODULE = "402881864cdae414014cdc1584d10002";
    private static final String SUGGESTION_MODULE = "402881864c179fda014c17a06acd0003";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A request to any host must be sent to the scheme, host and port of bon.server with its path
     * kept, and Picasso must load from that same server.
     */
    @Test
    public void serverSettingRewritesEveryRequestAndPicassoSharesTheClient() throws Exception {
        HttpUrl server = HttpUrl.parse(System.getProperty("bon.server"));
        Response r = OkHttpUtil.execute(OkHttpUtil.getByrequest("https://media.other.example:9443/course/icon/c1.png"));
        assertTrue(r.isSuccessful());
        assertEquals(server.scheme(), r.request().httpUrl().scheme());
        assertEquals(server.host(), r.request().httpUrl().host());
        assertEquals(server.port(), r.request().httpUrl().port());
        assertEquals("/course/icon/c1.png", r.request().httpUrl().encodedPath());
        // Closing the body releases the connection back to OkHttp's pool.
        r.body().close();
        assertNotNull(ServerApi.getAboutText());

        // Images shown with Picasso come from the same server.
        final Bitmap[] shown = new Bitmap[1];
        // Picasso's get() blocks and refuses to run on the main thread, so it runs on its own
        // thread. The join waits up to 20 s, and a failed load leaves shown[0] null.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    shown[0] = Picasso.with(app).load("http://www.ielts-app.example/course/icon/c1.png").get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
        t.join(20000);
        assertNotNull(shown[0]);
    }

    @Test
    public void loginFlagsAndMemberCallsCheckTheSession() {
        // A wrong password gives flag 2, and a phone never registered gives 11.
        assertEquals(2, ServerApi.login("13800000003", "654321").getFlag());
        assertEquals(11, ServerApi.login("13911112222", "123456").getFlag());
        UserInfoModel user = ServerApi.login("13800000003", "123456");
        assertEquals(0, user.getFlag());
        assertFalse(user.getToken().isEmpty());
        assertNotNull(user.getNickName());
        assertNotNull(user.getMemberAct());

        DownloadManager.get(app).put("user_info", user);
        // getLoginStatus and queryMemberAct get null arguments, so they work from the user just
        // stored under user_info.
        assertEquals(0, ServerApi.getLoginStatus(null, null));
        assertEquals(0, ServerApi.queryMemberAct(null, null).getFlag());
        // A token the server did not issue (or a wrong secret key) is not logged in.
        UserInfoModel stale = ServerApi.login("13800000003", "123456");
        // The second login's user is given the first login's secret key, and with that pairing
        // both session calls give flag 5.
        stale.setSecretKey(user.getSecretKey());
        DownloadManager.get(app).put("user_info", stale);
        assertEquals(5, ServerApi.getLoginStatus(null, null));
        assertEquals(5, ServerApi.queryMemberAct(null, null).getFlag());
    }

    /**
     * Records the scheme of every request made by login, a session check and an article list, and
     * expects https only.
     */
    @Test
    public void passwordAndSessionGoOnlyOverHttps() {
        final Set<String> schemes = new HashSet<String>();
        Interceptor seen = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                schemes.add(chain.request().httpUrl().scheme());
                return chain.proceed(chain.request());
            }
        };
        // Put at index 0 so it runs before any interceptor already on the client.
        OkHttpUtil.mOkHttpClient.interceptors().add(0, seen);
        try {
            UserInfoModel user = ServerApi.login("13800000003", "123456");
            DownloadManager.get(app).put("user_info", user);
            assertEquals(0, ServerApi.getLoginStatus(null, null));
            assertNotNull(ArticleApi.getStudyAbroad(1, 20));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(seen);
        }
        // A single request over http would add a second entry and fail this check.
        assertEquals(Collections.singleton("https"), schemes);
    }

    /**
     * Pages through ASK_MODULE 10 at a time. Total pages must be the ceiling of total / 10, so 23
     * posts give (23 + 9) / 10 = 3 pages.
     */
    @Test
    public void listsParseIntoModelsAndPageThrough() {
        ArticleListModel first = ServerApi.getPlate(ASK_MODULE, 1, 10);
        assertEquals(0, first.getFlag());
        int total = first.getPage().getTotalSize();
        assertEquals(1, first.getPage().getCurrentPage());
        assertEquals((total + 9) / 10, first.getPage().getTotalPage());
        assertTrue(first.getPage().getTotalPage() > 1);
        Set<String> ids = new HashSet<String>();
        for (int page = 1; page <= first.getPage().getTotalPage(); page++) {
            ArticleListModel list = ServerApi.getPlate(ASK_MODULE, page, 10);
            assertEquals(page, list.getPage().getCurrentPage());
            for (ArticleListModel a : list.getArticleList()) {
                assertNotNull(a.getTitle());
                ids.add(a.getId());
            }
        }
        // The set drops repeats, so its size equals total only if no id was repeated or missed
        // across the pages.
        assertEquals(total, ids.size());

        ArticleListModel top = first.getArticleList().get(0);
        // Fetched with 10 per page, the top post's first page of replies must count exactly its
        // replyNumber.
        ArticleInfoAllModel info = ServerApi.getPostInfo(top.getId(), 1, 10);
        assertEquals(top.getTitle(), info.getPostInfo().getTitle());
        assertEquals(top.getReplyNumber(), info.getReplyPostInfo().size());
    }

    /**
     * Collecting ls01 gives 0, and collecting it again gives 18. isCollected then gives Y for ls01
     * and N for ls02, and with no answer from the server collect and findPassword both give -1.
     */
    @Test
    public void collectReportsCollectedAndFailedRequestsReportNoSuccess() throws Exception {
        UserInfoModel user = ownAccount("13900008801");
        DownloadManager.get(app).put("user_info", user);
        // IeltsInfoListeningActivity: collect(id, token, secretKey, type), isCollected(token, secretKey, id).
        assertEquals(0, ServerApi.collect("ls01", user.getToken(), user.getSecretKey(), "1"));
        assertEquals(18, ServerApi.collect("ls01", user.getToken(), user.getSecretKey(), "1"));
        CollectionModel yes = ServerApi.isCollected(user.getToken(), user.getSecretKey(), "ls01");
        assertEquals("ls01", yes.getId());
        assertEquals("Y", yes.getIsCollection());
        assertEquals("N", ServerApi.isCollected(user.getToken(), user.getSecretKey(), "ls02").getIsCollection());

        // No answer from the server: neither call may report success.
        Interceptor down = TestScreens.networkDown();
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        try {
            assertEquals(-1, ServerApi.collect("ls02", user.getToken(), user.getSecretKey(), "1"));
            assertEquals(-1, ServerApi.findPassword("13900008801", "654321"));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }

    @Test
    public void uploadsArePartsWithContentTypeAndDownloadsCarryTheirLength() throws Exception {
        UserInfoModel user = ownAccount("13900008802");
        DownloadManager.get(app).put("user_info", user);
        byte[] bytes = "not really a png, 33 bytes long.".getBytes("UTF-8");
        File face = new File(Files.createTempDirectory("up").toFile(), "face.png");
        FileOutputStream out = new FileOutputStream(face);
        out.write(bytes);
        out.close();

        // replaceIcon returns the path of the uploaded file on the server, which ends in .png like
        // the source name.
        String url = ServerApi.replaceIcon(user.getToken(), user.getSecretKey(), new String[] {face.getPath()});
        assertTrue(url, url.endsWith(".png"));
        File dir = Files.createTempDirectory("down").toFile();
        // Fetched through a different host, the path must still come from the configured server
        // with the exact bytes uploaded.
        assertTrue(OkHttpUtil.downloadFile("http://www.ielts-app.example" + url, dir.getPath(), "got.png"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "got.png").toPath()));

        // The screens size their progress from Content-Length.
        final String[] length = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The callback form runs asynchronously. The latch waits up to 20 s, and a failure also
        // counts down, leaving length[0] null so the assert fails.
        OkHttpUtil.downloadFile("http://img.vocab.example" + url, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                done.countDown();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                length[0] = response.headers().get("Content-Length");
                response.body().close();
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Content-Length must equal the size uploaded.
        assertEquals(String.valueOf(bytes.length), length[0]);

        // A post without pictures goes out and shows up; one with a picture carries it.
        HashMap<String, Object> plain = ServerApi.postArticle(user.getToken(), user.getSecretKey(), "t-base plain",
                "no pictures", null, SUGGESTION_MODULE);
        // postArticle returns a map, and the new post's id is read from its forarticleId.
        assertEquals(0, plain.get("flag"));
        ArticleInfoAllModel shown = ServerApi.getPostInfo((String) plain.get("forarticleId"), 1, 10);
        assertEquals("t-base plain", shown.getPostInfo().getTitle());
        HashMap<String, Object> pic = ServerApi.postArticle(user.getToken(), user.getSecretKey(), "t-base picture",
                "one picture", new String[] {face.getPath()}, SUGGESTION_MODULE);
        String pictures = ServerApi.getPostInfo((String) pic.get("forarticleId"), 1, 10).getPostInfo().getPictures();
        // Each picture path in the field is followed by a comma, so a single picture ends in
        // .png,.
        assertTrue(pictures, pictures.endsWith(".png,"));
    }

    /**
     * The post itself goes through unobstructed. Only the reply meets a 500 answer, and replyPost
     * must then return -1.
     */
    @Test
    public void aReplyTheServerRefusesIsNoSuccess() throws Exception {
        UserInfoModel user = ownAccount("13900008803");
        DownloadManager.get(app).put("user_info", user);
        String thread = (String) ServerApi.postArticle(user.getToken(), user.getSecretKey(), "t-base refused",
                "no pictures", null, SUGGESTION_MODULE).get("forarticleId");
        Interceptor refused = TestScreens.answering(500);
        OkHttpUtil.mOkHttpClient.interceptors().add(0, refused);
        try {
            assertEquals(-1, ServerApi.replyPost(user.getToken(), user.getSecretKey(), "a reply", thread, "", null,
                    SUGGESTION_MODULE));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(refused);
        }
    }

    /** Hears the upload progress the posting screens show. */
    public static class UploadProgress {
        int percent = -1;

        public void onEvent(Event.EventFileTask event) {
            percent = event.getCurrentSize();
        }
    }

    /**
     * Posts a file of 22 << 20 = 23,068,672 bytes, and the last progress event heard must report
     * 100.
     */
    @Test
    public void aPictureOver21MbReportsItsUploadDone() throws Exception {
        UserInfoModel user = ownAccount("13900008803");
        DownloadManager.get(app).put("user_info", user);
        File big = new File(Files.createTempDirectory("up").toFile(), "big.png");
        RandomAccessFile file = new RandomAccessFile(big, "rw");
        file.setLength(22L << 20);
        file.close();
        UploadProgress progress = new UploadProgress();
        EventBus.getDefault().register(progress);
        try {
            assertEquals(0, ServerApi.postArticle(user.getToken(), user.getSecretKey(), "t-base big picture",
                    "one big picture", new String[] {big.getPath()}, SUGGESTION_MODULE).get("flag"));
        } finally {
            // Unregistered in finally, so the listener hears no events from later tests.
            EventBus.getDefault().unregister(progress);
        }
        // Checked after unregistering, so the 100 must have arrived during the post.
        assertEquals(100, progress.percent);
    }

    /** Logs in this test's own account, registering it (SMS code, check, register) on first use. */
    private static UserInfoModel ownAccount(String phone) {
        UserInfoModel user = ServerApi.login(phone, "123456");
        // Flag 11 from login is the cue to register. The code from getVerificationCode must verify
        // with 0 before register is called.
        if (user.getFlag() == 11) {
            int code = ServerApi.getVerificationCode(phone, "register").getVerificationCode();
            assertEquals(0, ServerApi.verifyVerificationCode(code, phone, null));
            user = ServerApi.register(phone, "123456", "t-base " + phone, null, null, null);
        }
        // Whether the account was logged in or just registered, the user must come back with flag
        // 0.
        assertEquals(0, user.getFlag());
        return user;
    }
}
