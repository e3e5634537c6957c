/*
 * Drives the topic screen, its practice screen and a recording's detail screen under Robolectric,
 * asserting what a user would see after each tap. Each test picks the active network type, and
 * where it posts, it registers a fresh member so that praise, comments and uploads carry that
 * member's name. Downloads go through OkHttpUtil's shared client. Some tests add an interceptor
 * there to slow, cut or replace answers, and remove it again in a finally block so later tests get
 * the plain client. After any tap that starts background work, TestScreens.settle drains the main
 * looper before the views are read.
 */
package cn.vallador.bon;

import static cn.vallador.bon.SpeakingTest.next;
import static cn.vallador.bon.SpeakingTest.row;
import static cn.vallador.bon.SpeakingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.model.VerificationCodeModel;
import cn.vallador.bon.ui.StartPractActivity;
import cn.vallador.bon.ui.ToPicActivity;
import cn.vallador.bon.ui.TpDetailActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.NetworkDialog;
import cn.vallador.bon.utils.ShareTalkOneselfDialog;
import cn.vallador.bon.utils.ShareToppicTalkDialog;
import cn.vallador.bon.view.LinearListView;

import com.squareup.okhttp.Interceptor;

import java.io.File;
import java.io.FileOutputStream;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Speaking tab, one topic: samples and recordings played after download, praise, share, recording an answer,
 * a recording's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTopicTest extends StubServerTest {

    /**
     * Makes the shadow ConnectivityManager report a connected network of the given type, such as
     * ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, as the active one; a later call replaces it.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, type, subtype 0, available, and state, so the network
        // counts as both available and connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Registers a new member with the SMS code the stand-in issues and stores it as LoginActivity does. */
    static UserInfoModel login(String tel, String nick) {
        VerificationCodeModel code = ServerApi.getVerificationCode(tel, "register");
        // The test treats a 0 return as the code being accepted; registration below relies on that
        // step having passed.
        assertEquals(0, ServerApi.verifyVerificationCode(code.getVerificationCode(), tel, "register"));
        UserInfoModel user = ServerApi.register(tel, "123456", nick, null, null, null);
        assertEquals(0, user.getFlag());
        // Caches the registered member under "user_info", where screens that need a logged-in
        // member look it up.
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", user);
        return user;
    }

    /**
     * Opens ToPicActivity with the topic id and a fixed title through create, start and resume,
     * then settles so the lists loaded in the background are already on screen for the caller.
     */
    static ToPicActivity topic(String id) throws InterruptedException {
        Intent i = new Intent().putExtra(ApiConstants.KEY_TONGUE_PATY_ID, id)
                .putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE, "话题");
        ToPicActivity a = Robolectric.buildActivity(ToPicActivity.class, i).setup().get();
        TestScreens.settle();
        return a;
    }

    static ListView recordings(Activity a) {
        return (ListView) a.findViewById(R.id.fragmentListview);
    }

    /**
     * Returns the resource id the view's background drawable was inflated from, so a test can tell
     * which drawable a button shows after a tap.
     */
    static int backgroundOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Registers a one-second clip with no preparation delay at this path; the shadow MediaPlayer
     * fails on a data source it has no media info for.
     */
    static void playable(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void topicPlaysItsSampleAfterDownloadAndAsksBeforeDownloadingOffWifi() throws Exception {
        // On Wi-Fi, playing a sample downloads it without asking first.
        network(ConnectivityManager.TYPE_WIFI);
        ToPicActivity a = topic("tp01");
        assertTrue(texts(a.getWindow().getDecorView()).contains("Do you work or are you a student?"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("Part1"));
        LinearListView samples = (LinearListView) a.findViewById(R.id.talk_pract_qlist);
        // The topic is expected to have exactly one sample question.
        assertEquals(1, samples.getChildCount());

        String sampleFile = FileUtils.getDowanloadFolder() + "/tp01s1.mp3";
        // Registered before the tap, so playback can start as soon as the download has written the
        // file.
        playable(sampleFile);
        View sample = samples.getChildAt(0).findViewById(R.id.sample_play_layout);
        sample.performClick();
        TestScreens.settle();
        // A non-empty file proves the download wrote its bytes before playback.
        assertTrue(new File(sampleFile).length() > 0);
        // After playing, the sample row's background is expected to be this fixed drawable id.
        assertEquals(2130903155, backgroundOf(sample));

        // A recording off Wi-Fi: the dialog asks first, "go on" downloads and plays it.
        network(ConnectivityManager.TYPE_MOBILE);
        View rec = row(recordings(a), 1);
        String recFile = FileUtils.getDowanloadFolder() + "/r2.mp3";
        playable(recFile);
        rec.findViewById(R.id.talk_item_play).performClick();
        // Read without settling, so the dialog must be raised synchronously by the tap itself.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof NetworkDialog);
        assertTrue(ask.isShowing());
        // On this dialog, the button with the negative id is the one that continues the download.
        ask.findViewById(R.id.btnNeg).performClick();
        TestScreens.settle();
        assertTrue(new File(recFile).length() > 0);
        assertEquals(2130903216, backgroundOf(rec.findViewById(R.id.talk_item_play)));
    }

    @Test
    public void aSampleAndThenARecordingTappedInTurnAreEachSavedUnderItsOwnName() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        File sample = new File(FileUtils.getDowanloadFolder(), "tp01s1.mp3");
        File recording = new File(FileUtils.getDowanloadFolder(), "r2.mp3");
        // Both files are deleted first, so their existence at the end can only come from this
        // test's taps.
        sample.delete();
        recording.delete();
        playable(recording.getPath());
        // Each .mp3 answer is held for 500 ms, so the sample download is still running when the
        // recording is tapped; both files must still end up under their own names.
        Interceptor slow = TestScreens.slowAnswers(".mp3", 500);
        OkHttpUtil.mOkHttpClient.interceptors().add(slow);
        try {
            ToPicActivity a = topic("tp01");
            ((LinearListView) a.findViewById(R.id.talk_pract_qlist)).getChildAt(0)
                    .findViewById(R.id.sample_play_layout).performClick();
            row(recordings(a), 1).findViewById(R.id.talk_item_play).performClick();
            TestScreens.settle();
            assertTrue(sample.exists());
            assertTrue(recording.exists());
        } finally {
            // Removed even on failure, because the client is shared with every later test.
            OkHttpUtil.mOkHttpClient.interceptors().remove(slow);
            sample.delete();
            recording.delete();
        }
    }

    @Test
    public void praiseCountsOnceAndThenSaysAlreadyPraised() throws Exception {
        // Each test uses a new phone number, so this member has not praised anything before.
        login("13900081001", "口语赞1");
        ToPicActivity a = topic("tp02");
        View rec = row(recordings(a), 1);
        int before = Integer.parseInt(((TextView) rec.findViewById(R.id.talk_item_praise_count)).getText().toString());
        rec.findViewById(R.id.talk_item_praise_icon).performClick();
        TestScreens.settle();
        // The row is fetched again because the list may rebuild its views after the count changes.
        rec = row(recordings(a), 1);
        assertEquals(String.valueOf(before + 1),
                ((TextView) rec.findViewById(R.id.talk_item_praise_count)).getText().toString());
        // The praise is also recorded in the local cache as status "Y" under the recording's id,
        // r3 in this case.
        assertEquals("Y", DownloadManager.getCache(a).getStatus("r3"));

        // A second tap is answered with the "praised" toast and no second count.
        rec.findViewById(R.id.talk_item_praise_icon).performClick();
        TestScreens.settle();
        assertEquals(a.getString(R.string.praised), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicAndRecordingShareToWechatWeiboAndQq() throws Exception {
        login("13900081002", "口语分享");
        ToPicActivity a = topic("tp01");
        // The share button is opened again before each choice, and the latest dialog is read every
        // time.
        a.findViewById(R.id.bottom_layout_num1).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareToppicTalkDialog);
        share.findViewById(R.id.sessionLayout).performClick();
        // For WeChat, the start is read from the application's shadow, not the activity's.
        assertEquals("cn.vallador.bon.wxapi.WXEntryActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.bottom_layout_num1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weiboLayout).performClick();
        // Weibo gets a ShareModel carried as the "sharemodel" serializable extra, titled with the
        // topic's question.
        ShareModel weibo = (ShareModel) shadowOf(a).getNextStartedActivity().getSerializableExtra("sharemodel");
        assertEquals("Do you work or are you a student?", weibo.getTitle());
        a.findViewById(R.id.bottom_layout_num1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qqLayout).performClick();
        TestScreens.settle();
        // Sharing to QQ writes share_logo.png into the pictures folder once background work has
        // settled.
        assertTrue(new File(FileUtils.getPicFolder(), "share_logo.png").exists());

        // One's own recording from its detail screen.
        Intent i = new Intent().putExtra(ApiConstants.KEY_TALK_ID, "r1").putExtra(ApiConstants.KEY_TONGUE_PATY_ID, "tp01");
        // The recording's own detail screen offers a different dialog for sharing one's own
        // answer.
        TpDetailActivity d = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
        TestScreens.settle();
        d.findViewById(R.id.detail_share).performClick();
        Dialog own = ShadowDialog.getLatestDialog();
        assertTrue(own instanceof ShareTalkOneselfDialog);
        own.findViewById(R.id.share_sina_layout).performClick();
        ShareModel result = (ShareModel) shadowOf(d).getNextStartedActivity().getSerializableExtra("sharemodel");
        // The Weibo title of one's own recording ends with the result page address for that
        // recording's id.
        assertTrue(result.getTitle().endsWith("view-talk-result.html?id=r1"));
        d.findViewById(R.id.detail_share).performClick();
        own = ShadowDialog.getLatestDialog();
        own.findViewById(R.id.share_qqzone_layout).performClick();
        TestScreens.settle();
        // Choosing QQ Zone closes the dialog.
        assertFalse(own.isShowing());
    }

    @Test
    public void recordedAnswerIsUploadedAndShownOnTheTopic() throws Exception {
        login("13900081003", "口语录音");
        ToPicActivity a = topic("tp05");
        a.findViewById(R.id.bottom_layout_num2).performClick();
        Intent practise = next(a, StartPractActivity.class);
        // The practice screen is given the topic id, so the upload is filed under tp05.
        assertEquals("tp05", practise.getStringExtra(ApiConstants.KEY_TONGUE_PATY_ID));

        StartPractActivity p = Robolectric.buildActivity(StartPractActivity.class, practise).setup().get();
        p.findViewById(R.id.startpra_record).performClick();
        // Leaves some real time between the start and stop taps on the record button.
        Thread.sleep(300);
        p.findViewById(R.id.startpra_record).performClick();
        // The shadow MediaRecorder writes nothing: the microphone's bytes.
        FileOutputStream out = new FileOutputStream(FileUtils.getTemporaryFile() + "/talk_record.m4a");
        // 2048 zero bytes stand where the recorder's output would be, so the upload has a
        // non-empty file to send.
        out.write(new byte[2048]);
        out.close();
        ((EditText) p.findViewById(R.id.startpra_text)).setText("I like reading.");
        p.findViewById(R.id.startpra_upload).performClick();
        TestScreens.settle();
        // A successful upload finishes the practice screen with RESULT_OK.
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        // Hands that result back to the topic screen, which then shows the new answer under the
        // member's nickname.
        shadowOf(a).receiveResult(practise, Activity.RESULT_OK, null);
        TestScreens.settle();
        assertTrue(texts(row(recordings(a), 1)).contains("口语录音"));
    }

    @Test
    public void recordingDetailSavesARecordingSentWithoutALengthAndResetsAFailedOne() throws Exception {
        login("13900081008", "口语无长度");
        network(ConnectivityManager.TYPE_WIFI);
        Intent i = new Intent().putExtra(ApiConstants.KEY_TALK_ID, "r2").putExtra(ApiConstants.KEY_TONGUE_PATY_ID, "tp01");
        File rec = new File(FileUtils.getDowanloadFolder(), "r2.mp3");
        // Clears both the file and DownloadManager's "r2.mp3" entry, so nothing marks the
        // recording as already fetched.
        rec.delete();
        DownloadManager.get(RuntimeEnvironment.getApplication()).remove("r2.mp3");
        playable(rec.getPath());
        Interceptor noLength = TestScreens.answering(".mp3", "a recording sent without its length");
        // Put first in the chain, so the .mp3 download gets a short text body in place of the file
        // while other requests go on.
        OkHttpUtil.mOkHttpClient.interceptors().add(0, noLength);
        try {
            TpDetailActivity d = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
            TestScreens.settle();
            row((ListView) d.findViewById(R.id.listView), 0).findViewById(R.id.play_btn).performClick();
            TestScreens.settle();
            // The answer is saved anyway, as a non-empty file.
            assertTrue(rec.length() > 0);
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(noLength);
        }

        // Cleared again, so the second detail screen has to download once more.
        rec.delete();
        DownloadManager.get(RuntimeEnvironment.getApplication()).remove("r2.mp3");
        TpDetailActivity d = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
        TestScreens.settle();
        View header = row((ListView) d.findViewById(R.id.listView), 0);
        // Every request now fails with an IOException.
        Interceptor down = TestScreens.networkDown();
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        try {
            header.findViewById(R.id.play_btn).performClick();
            TestScreens.settle();
            // After the failure the spinner is hidden and the play button is back to the drawable
            // it shows when the screen opens.
            assertEquals(View.GONE, header.findViewById(R.id.progress).getVisibility());
            assertEquals(R.mipmap.playing_background, backgroundOf(header.findViewById(R.id.play_btn)));
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }

    @Test
    public void recordingDetailShowsCommentsAndAddsOne() throws Exception {
        login("13900081004", "口语评论");
        ToPicActivity a = topic("tp01");
        // r1 is expected in the last row of the topic's list.
        View r1 = row(recordings(a), recordings(a).getAdapter().getCount() - 1);
        r1.findViewById(R.id.talk_item_layout).performClick();
        Intent i = next(a, TpDetailActivity.class);
        assertEquals("r1", i.getStringExtra(ApiConstants.KEY_TALK_ID));

        TpDetailActivity d = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
        TestScreens.settle();
        ListView comments = (ListView) d.findViewById(R.id.listView);
        // Row 0 of the detail list holds the recording itself; comments start at row 1.
        View header = row(comments, 0);
        assertEquals(R.mipmap.playing_background, backgroundOf(header.findViewById(R.id.play_btn)));
        assertTrue(texts(header).contains("口语练习生"));
        assertTrue(texts(header).contains("I am a student at a language school."));
        assertTrue(texts(row(comments, 1)).contains("发音清楚，可以再多展开一点。"));

        ((EditText) d.findViewById(R.id.comment_input)).setText("很好");
        d.findViewById(R.id.send_comment).performClick();
        TestScreens.settle();
        assertEquals(d.getString(R.string.ask_post_successful), ShadowToast.getTextOfLatestToast());
        // The new comment takes row 1, ahead of the comment shown before.
        assertTrue(texts(row(comments, 1)).contains("很好"));

        // A fresh detail screen from the same intent shows the comment as loaded again, with the
        // poster's nickname.
        TpDetailActivity again = Robolectric.buildActivity(TpDetailActivity.class, i).setup().get();
        TestScreens.settle();
        ListView reloaded = (ListView) again.findViewById(R.id.listView);
        assertTrue(texts(row(reloaded, 1)).contains("很好"));
        assertTrue(texts(row(reloaded, 1)).contains("口语评论"));
    }
}
