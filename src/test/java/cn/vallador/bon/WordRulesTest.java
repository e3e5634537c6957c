package cn.vallador.bon;

import static cn.vallador.bon.WordTest.answer;
import static cn.vallador.bon.WordTest.choose;
import static cn.vallador.bon.WordTest.home;
import static cn.vallador.bon.WordTest.openStudy;
import static cn.vallador.bon.WordTest.page;
import static cn.vallador.bon.WordTest.rows;
import static cn.vallador.bon.WordTest.settle;
import static cn.vallador.bon.WordTest.signUp;
import static cn.vallador.bon.WordTest.startStudy;
import static cn.vallador.bon.WordTest.started;
import static cn.vallador.bon.WordTest.statistics;
import static cn.vallador.bon.WordTest.text;
import static cn.vallador.bon.WordTest.topic;
import static cn.vallador.bon.WordTest.wordList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.ForWordTopicModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.WFirstPalyActivity;
import cn.vallador.bon.ui.WMyWordActivity;
import cn.vallador.bon.ui.WPalyWorkActivity;
import cn.vallador.bon.ui.WRecordActivity;
import cn.vallador.bon.ui.WStudyActivity;
import cn.vallador.bon.ui.WordFragment;
import cn.vallador.bon.ui.WordStatisticalActivity;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and branches the words jobs rest on: plan states, answer outcomes, login, caching, empty lists. */
@RunWith(RobolectricTestRunner.class)
public class WordRulesTest extends StubServerTest {

    @Test
    public void homeSendsToThePlanUntilThereIsOneThenSkipsTheIntroOnTheSecondStudy() throws Exception {
        signUp("13900070101");
        MainActivity main = home();
        // A new account has no plan, so the status shows word_group_status3 and the word button
        // leads to the plan screen.
        assertEquals(main.getString(R.string.word_group_status3), text(main, R.id.btn_status_text));
        main.findViewById(R.id.btn_word_text).performClick();
        assertEquals(WStudyActivity.class.getName(), started(main));

        // A return value of 0 is read as success; home() is built again so the screen loads the
        // new plan.
        assertEquals(0, ServerApi.saveWordPlan("today", 5));
        main = home();
        main.findViewById(R.id.btn_word_text).performClick();
        // Both taps go to the same MainActivity: the first opens the intro and the second goes
        // straight to the study screen.
        assertEquals(WFirstPalyActivity.class.getName(), started(main));
        main.findViewById(R.id.btn_word_text).performClick();
        assertEquals(WPalyWorkActivity.class.getName(), started(main));
    }

    @Test
    public void homeOfflineShowsEmptyStateAndTapsOnlyWarn() throws Exception {
        signUp("13900070102");
        assertEquals(0, ServerApi.saveWordPlan("today", 5));
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.study_layout).getVisibility());
        main.findViewById(R.id.my_word_text).performClick();
        // No activity starts; the tap only raises the net_disconnected toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.net_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void planNeedsANumberAndShowsTheCurrentPlanByDays() throws Exception {
        signUp("13900070103");
        WStudyActivity s = Robolectric.buildActivity(WStudyActivity.class).setup().get();
        settle();
        assertEquals(s.getString(R.string.wstudy_no_plan), text(s, R.id.study_plan_text));
        // The number field is still empty, so saving only toasts and the screen stays open.
        s.findViewById(R.id.study_save).performClick();
        assertEquals(s.getString(R.string.wstudy_number_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        ((RadioButton) s.findViewById(R.id.study_type_total)).setChecked(true);
        ((EditText) s.findViewById(R.id.study_number_edit)).setText("10");
        // Saving with a number does finish the screen, once the request has been answered in
        // settle().
        s.findViewById(R.id.study_save).performClick();
        settle();
        assertTrue(s.isFinishing());

        s = Robolectric.buildActivity(WStudyActivity.class).setup().get();
        settle();
        // A fresh screen reads the saved plan back. It expects the arguments 25, 10 and 0, and the
        // total type still checked, for the 10 entered under that type above.
        assertEquals(String.format(s.getString(R.string.wstudy_current_plan), 25, 10, 0), text(s, R.id.study_plan_text));
        assertTrue(((RadioButton) s.findViewById(R.id.study_type_total)).isChecked());
        // 25 words in 10 days: 3 a day
        assertEquals("3", text(home(), R.id.word_number_text));
    }

    @Test
    public void wrongChoiceShowsWrongResultAndTheQuestionStaysOpen() throws Exception {
        WPalyWorkActivity w = startStudy("13900070104", 5);
        // Takes option B when A is the correct one, otherwise A, so the choice is wrong whatever
        // order the options come in.
        String wrong = text(w, R.id.option_a_text).equals(topic().getCorrectAnswer())
                ? text(w, R.id.option_b_text) : text(w, R.id.option_a_text);
        choose(w, wrong);
        settle();
        // A wrong choice opens the detail view with its title in the wrong-answer red.
        assertEquals(View.VISIBLE, w.findViewById(R.id.wordDetailedView).getVisibility());
        TextView title = (TextView) w.findViewById(R.id.word_detailed_expression_title);
        assertEquals(w.getResources().getColor(R.color.answer_wrong_red), title.getCurrentTextColor());
        // the right option is still taken, and only then is the answer sent: two tries, not right first time
        choose(w, topic().getCorrectAnswer());
        settle();
        assertEquals(w.getResources().getColor(R.color.answer_right_green), title.getCurrentTextColor());
        WordStatisticalActivity s = statistics(w);
        // One word answered, none right on the first try: the progress reads 0 / 1 and the stage
        // hint stays at recognize.
        assertEquals("0 / 1", text(s, R.id.progress_text));
        assertEquals(s.getString(R.string.word_recognize), text(s, R.id.word_stagehint));
    }

    @Test
    public void blankWrongEntryIsNotSentAndGivingUpFillsTheWord() throws Exception {
        WPalyWorkActivity w = startStudy("13900070105", 5);
        answer(w);
        // The first page is answered, then the test moves to the second, which has the
        // typed-answer input.
        page(w, 2);
        EditText input = (EditText) w.findViewById(R.id.answer_input);
        input.setText("abandoned");
        // An entry that differs from the answer leaves the input enabled, so it can still be
        // edited.
        w.findViewById(R.id.ans_submit).performClick();
        settle();
        assertTrue(input.isEnabled());
        w.findViewById(R.id.ans_giveup).performClick();
        settle();
        // Giving up writes the correct answer into the input.
        assertEquals(topic().getCorrectAnswer(), input.getText().toString());
        page(w, 2);
        // After moving on, the counter shows the third question of the ten.
        assertEquals("3 / 10", text(w, R.id.count));
    }

    @Test
    public void studyWithAnExpiredLoginOpensLogin() throws Exception {
        UserInfoModel stale = new UserInfoModel();
        stale.setToken("expired");
        stale.setSecretKey("expired");
        // A token and secret the server does not know, stored as user_info, stand for an expired
        // login.
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info", stale);
        // These static flags hold for the whole JVM, so they are set here rather than left as an
        // earlier test set them.
        WordFragment.ISVIEWSTATE = "N";
        ApiConstants.PENDING_TEXT = null;
        ApiConstants.FLAG_ACTIVE = 1;
        WPalyWorkActivity w = Robolectric.buildActivity(WPalyWorkActivity.class).setup().get();
        settle();
        // The server rejects the token, so the study screen sends the user to login.
        assertEquals(LoginActivity.class.getName(), started(w));
    }

    @Test
    public void recordBeforeAnyCheckInShowsNotSigned() throws Exception {
        signUp("13900070106");
        WRecordActivity r = Robolectric.buildActivity(WRecordActivity.class).setup().get();
        settle();
        // With no check-in yet, the record shows the unsigned text and a total of 0 days.
        assertEquals(r.getString(R.string.wrecord_unsigned), text(r, R.id.record_sign_text));
        assertEquals(String.format(r.getString(R.string.wrecord_total_days), 0), text(r, R.id.record_total_days));
    }

    @Test
    public void statisticsShowTheCachedWordAtOnceAndKeepTheFocus() throws Exception {
        WPalyWorkActivity w = startStudy("13900070107", 5);
        answer(w);
        WordStatisticalActivity s = statistics(w);
        // Marks the word answered above as focused before the statistics screen is opened again.
        s.findViewById(R.id.foucs_button).performClick();
        settle();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), WordStatisticalActivity.class)
                .putExtra("word_meanskey", "w01");
        // Reopens the statistics for key w01, the word whose spelling is expected to be abandon.
        s = Robolectric.buildActivity(WordStatisticalActivity.class, again).setup().get();
        // Checked before any settle() or idle, so the spelling must come from the cache and not
        // from a server answer.
        assertEquals("abandon", text(s, R.id.word_espell));
        // Idling lets the server's answer arrive; the focus button must stay disabled, matching
        // the focus set earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertFalse(s.findViewById(R.id.foucs_button).isEnabled());
    }

    @Test
    public void emptyMasteredTabShowsTheStudyTotals() throws Exception {
        signUp("13900070108");
        WMyWordActivity a = Robolectric.buildActivity(WMyWordActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        settle();
        // With no words to edit, the edit action is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_edit).getVisibility());
        View tab = a.getSupportFragmentManager().findFragmentByTag("WMyWordFragment1").getView();
        // The empty tab shows the study totals, 0 and 0 for an account that has studied nothing.
        assertEquals(String.format(a.getString(R.string.myword_study_stat), 0, 0),
                ((TextView) tab.findViewById(R.id.empty_stat_text)).getText().toString());
    }

    @Test
    public void statisticsServerErrorOffersRetryAndAsksOnlyOnce() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        Interceptor failing = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (!chain.request().urlString().contains("viewWordTopicDetail")) {
                    return chain.proceed(chain.request());
                }
                asked.incrementAndGet();
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500)
                        .body(ResponseBody.create(MediaType.parse("text/plain"), "error")).build();
            }
        };
        OkHttpUtil.mOkHttpClient.interceptors().add(failing);
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), WordStatisticalActivity.class)
                    .putExtra("word_meanskey", "w02");
            WordStatisticalActivity s = Robolectric.buildActivity(WordStatisticalActivity.class, i).setup().get();
            TestScreens.settle();
            // The error shows the network container, which offers the retry.
            assertTrue(s.findViewById(R.id.network_container).isShown());
            // Exactly one request shows that the failure is not retried on its own.
            assertEquals(1, asked.get());
        } finally {
            // Removed in finally, so a failed assertion cannot leave the shared client failing
            // these requests in later tests.
            OkHttpUtil.mOkHttpClient.interceptors().remove(failing);
        }
    }

    @Test
    public void cancellingTheLastFocusedWordEmptiesTheFocusList() throws Exception {
        signUp("13900070161");
        // Focuses one word on the server, so the focus tab starts with exactly one row.
        assertEquals(0, ServerApi.saveWordStudyFocus("w01"));
        WMyWordActivity a = Robolectric.buildActivity(WMyWordActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
        // The second of main-looper time and settle() let the tab load its list before edit mode
        // is switched on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        a.findViewById(R.id.tv_edit).performClick();
        ListView focus = wordList(a, 2);
        assertEquals(1, rows(focus));
        // getView builds the row for position 0 from the adapter, and its checkbox is ticked
        // through that view.
        focus.getAdapter().getView(0, null, focus).findViewById(R.id.myword_item_checkbox).performClick();
        a.getSupportFragmentManager().findFragmentByTag("WMyWordFragment2").getView()
                .findViewById(R.id.myword_delete).performClick();
        // The test expects the click on negativeButton to carry out the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        settle();
        // Footer views are subtracted, so only word rows are counted.
        assertEquals(0, focus.getCount() - focus.getFooterViewsCount());
    }

    @Test
    public void wordSoundTheServerLacksIsNotKeptAsTheWordsAudio() throws Exception {
        WPalyWorkActivity w = startStudy("13900070162", 5);
        Interceptor missing = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request r = chain.request();
                return chain.proceed(r.urlString().endsWith(".mp3") ? r.newBuilder().url(r.urlString() + ".gone").build() : r);
            }
        };
        OkHttpUtil.mOkHttpClient.interceptors().add(missing);
        try {
            w.findViewById(R.id.audio_button).performClick();
            TestScreens.settle();
        } finally {
            // The interceptor is removed before the check, so the file test runs on the result of
            // the failed download alone.
            OkHttpUtil.mOkHttpClient.interceptors().remove(missing);
        }
        // The path is built from save area 20, the word's id and en.mp3; no file may stay there
        // after the failed download.
        assertFalse(new File(FileUtils.getSavePath(20) + topic().getCosWordId() + "en.mp3").exists());
    }

    @Test
    public void aFinishedGroupNotYetSeenOpensOnItsResult() throws Exception {
        signUp("13900070109");
        assertEquals(0, ServerApi.saveWordPlan("today", 5));
        // Calling with a null group starts a new group and returns its id; the loop then uses that
        // id.
        String group = ServerApi.startStudy(1, null).getForWordTopicGroupId();
        for (int n = 1; n <= 10; n++) {
            ForWordTopicModel t = ServerApi.startStudy(n, group).getWordTopicVo();
            // Each of the ten topics is answered with its correct answer at position n, so the
            // group ends with all ten right.
            ServerApi.saveWordTopicResult(t.getForWordTopicId(), group, t.getCorrectAnswer(), n, t.getType(), null);
        }
        // The wordpalyshow entry is put in the store before the tap, and the started intent is
        // then opened as the study screen.
        DownloadManager.get(RuntimeEnvironment.getApplication()).putString("wordpalyshow", "wordpalyshow");
        MainActivity main = home();
        main.findViewById(R.id.btn_word_text).performClick();
        WPalyWorkActivity w = openStudy(shadowOf(main).getNextStartedActivity());
        // The pager opens on index 3, the result page, and not on a question.
        assertEquals(3, ((ViewPager) w.findViewById(R.id.viewPager)).getCurrentItem());
        // The result shows all ten answered right, as sent in the loop.
        assertEquals(w.getString(R.string.right_num) + "10/10", text(w, R.id.tv_rightNum));
    }
}
