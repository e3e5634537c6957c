/*
 * Robolectric tests that drive the app's word-study screens end to end. Each test registers a
 * fresh learner through ServerApi, stores the result under user_info, builds MainActivity, and
 * follows each tap by taking the intent the activity started and building the next activity from
 * it. settle() is called after nearly every step so that background AsyncTask work and the main
 * looper's results finish before anything is asserted. Question checks read the static
 * WPAnswerFragment.mWordStartModel through topic(), so they only hold once a study screen has
 * loaded a question. statistics() also expects question 1 to have been answered, because it
 * requires the word key "w01".
 */
package cn.vallador.bon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.ForWordTopicModel;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.WFirstPalyActivity;
import cn.vallador.bon.ui.WMyWordActivity;
import cn.vallador.bon.ui.WPAnswerFragment;
import cn.vallador.bon.ui.WPMeansActivity;
import cn.vallador.bon.ui.WPOnlyMeansActivity;
import cn.vallador.bon.ui.WPalyWorkActivity;
import cn.vallador.bon.ui.WRecordActivity;
import cn.vallador.bon.ui.WStudyActivity;
import cn.vallador.bon.ui.WordStatisticalActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import net.brivolio.base.util.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The words tab (tab 0), one test a job, from the app's start against the stand-in: the home, the plan,
 * studying a group, reporting an error, the check-in and record, meanings and clips, ignoring a word,
 * statistics and focus, the word book. Each test learns as its own new member (1390007xxxx).
 */
@RunWith(RobolectricTestRunner.class)
public class WordTest extends StubServerTest {

    /** Registers a new learner with the stand-in and stores it the way LoginActivity does. */
    static void signUp(String tel) {
        // The code returned by the request is passed straight back for verification; the test
        // stops here unless verification returns 0.
        int code = ServerApi.getVerificationCode(tel, "register").getVerificationCode();
        assertEquals(0, ServerApi.verifyVerificationCode(code, tel, "register"));
        // Saving the registration result under user_info in the application's DownloadManager is
        // what lets every activity built afterwards start as this learner. The password is fixed,
        // and the nickname is the number prefixed with "w".
        DownloadManager.get(RuntimeEnvironment.getApplication()).put("user_info",
                ServerApi.register(tel, "123456", "w" + tel, null, null, null));
    }

    /** Like TestScreens.settle, but returns once the app's background tasks are done and their results shown. */
    static void settle() throws InterruptedException {
        // The cast exposes the active-thread count and the queue, which the loop below needs in
        // order to tell when background work is over.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The loop runs at most 100 rounds of about 20 ms, so roughly two seconds. It ends early
        // after three calm rounds in a row. If calm is never reached it returns quietly, and the
        // next assertion catches any result that is still missing.
        for (int i = 0, calm = 0; i < 100 && calm < 3; i++) {
            Thread.sleep(20);
            // Running the main looper's pending messages delivers finished task results, such as
            // onPostExecute, to the views.
            shadowOf(Looper.getMainLooper()).idle();
            // A task that is running or queued resets the count to 0. For example, if a result
            // handler posts new work in round 4, the loop needs calm rounds 5, 6 and 7 before it
            // stops.
            calm = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? calm + 1 : 0;
        }
    }

    /**
     * The view must be a TextView; any other view throws ClassCastException, and an id missing
     * from the layout gives a null pointer.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Shown, with a height, and inside the window at its place in the column (a scrolled column counts where it stands). */
    static void assertOnScreen(View v) {
        // Window coordinates are used, so a view inside a scrolled column is measured where it
        // stands, not where the layout first placed it.
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        View root = v.getRootView();
        // Only the left edge is checked against the width, while both top and bottom are checked
        // against the height. For example, a view at y=600 with height 60 fails in a 640-high
        // window because 660 > 640.
        assertTrue(v.isShown() && v.getHeight() > 0 && xy[0] >= 0 && xy[0] < root.getWidth() && xy[1] >= 0
                && xy[1] + v.getHeight() <= root.getHeight());
    }

    static int top(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy[1];
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started activity can be read
     * once. If nothing was started, the chained calls throw a null pointer.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Every call builds a fresh MainActivity, so the home reloads whatever the server now holds,
     * such as a plan saved since the last call.
     */
    static MainActivity home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Home with a plan -> the first-time intro -> the study screen, showing question 1. */
    static WPalyWorkActivity startStudy(String tel, int wordsPerDay) throws Exception {
        signUp(tel);
        // Saving the plan before the home loads makes btn_word_text lead to the first-time intro
        // instead of the plan screen.
        assertEquals(0, ServerApi.saveWordPlan("today", wordsPerDay));
        MainActivity main = home();
        main.findViewById(R.id.btn_word_text).performClick();
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(WFirstPalyActivity.class.getName(), first.getComponent().getClassName());
        WFirstPalyActivity intro = Robolectric.buildActivity(WFirstPalyActivity.class, first).setup().get();
        // The intro's next button starts the study screen, and its intent is handed to openStudy
        // unchanged.
        intro.findViewById(R.id.first_id_next).performClick();
        return openStudy(shadowOf(intro).getNextStartedActivity());
    }

    static WPalyWorkActivity openStudy(Intent work) throws InterruptedException {
        // As on a device, the pager's first layout adds its pages before the first question arrives.
        WPalyWorkActivity w = TestScreens.setupBeforeAnswers(Robolectric.buildActivity(WPalyWorkActivity.class, work)).get();
        // Once settled, the first question has arrived, so topic() is filled in for the caller.
        settle();
        return w;
    }

    static ForWordTopicModel topic() {
        // The model is a static field, so it holds the most recently loaded question across
        // activities. Read it only after a settle.
        return WPAnswerFragment.mWordStartModel.getWordTopicVo();
    }

    /** Taps the option whose text is the given answer. */
    static void choose(Activity a, String answer) {
        // Each pair holds the clickable option and the view showing its text, in order A to D.
        int[][] options = {{R.id.option_a, R.id.option_a_text}, {R.id.option_b, R.id.option_b_text},
                {R.id.option_c, R.id.option_c_text}, {R.id.option_d, R.id.option_d_text}};
        for (int[] o : options) {
            // The first option whose text matches wins, so if two options had the same text, the
            // earlier one would be tapped.
            if (text(a, o[1]).equals(answer)) {
                a.findViewById(o[0]).performClick();
                return;
            }
        }
        // Reaching this line means none of the four options carries the answer.
        throw new AssertionError("no option " + answer);
    }

    /** Answers the shown question right: taps the correct option, or types the word and submits. */
    static void answer(WPalyWorkActivity w) throws InterruptedException {
        // Only the exact type "RADIO" takes the choice path; any other type, including null, is
        // answered by typing.
        if ("RADIO".equals(topic().getType())) {
            choose(w, topic().getCorrectAnswer());
        } else {
            ((EditText) w.findViewById(R.id.answer_input)).setText(topic().getCorrectAnswer());
            w.findViewById(R.id.ans_submit).performClick();
        }
        // Settling after the submission lets the server's verdict reach the result panel before
        // the caller asserts on it.
        settle();
    }

    /** Moves the pager to a page, as a swipe does. */
    static void page(WPalyWorkActivity w, int page) throws InterruptedException {
        ViewPager pager = (ViewPager) w.findViewById(R.id.viewPager);
        // setCurrentItem with one argument scrolls smoothly, which is why the scroll is run to its
        // end below.
        pager.setCurrentItem(page);
        settle();
        // the frames a device draws meanwhile run the pager's scroll to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called by hand because nothing draws frames in the test; calling it
        // applies the scroller's final position to the pager.
        pager.computeScroll();
        pager.computeScroll();
    }

    /** Study, answer question 1 right, tap the result panel's meaning area: the word's statistics. */
    static WordStatisticalActivity statistics(WPalyWorkActivity w) throws Exception {
        // The meaning area belongs to the result panel, so the shown question must already have
        // been answered.
        w.findViewById(R.id.word_detailed_meaning_layout).performClick();
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(WordStatisticalActivity.class.getName(), i.getComponent().getClassName());
        // The key of question 1's word is expected, which ties this helper to the first question
        // of a new group.
        assertEquals("w01", i.getStringExtra("word_meanskey"));
        WordStatisticalActivity s = Robolectric.buildActivity(WordStatisticalActivity.class, i).setup().get();
        settle();
        return s;
    }

    static WPMeansActivity meanings(WordStatisticalActivity s) throws Exception {
        s.findViewById(R.id.word_meansbutton).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(WPMeansActivity.class.getName(), i.getComponent().getClassName());
        WPMeansActivity m = Robolectric.buildActivity(WPMeansActivity.class, i).setup().get();
        settle();
        return m;
    }

    /**
     * Fragments are tagged "WMyWordFragment" plus the tab index. A tab whose fragment has not been
     * created yet gives a null pointer here.
     */
    static ListView wordList(WMyWordActivity a, int tab) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("WMyWordFragment" + tab);
        return (ListView) f.getView().findViewById(R.id.myword_listview);
    }

    static int rows(ListView lv) {
        // Only word rows are counted. For example, an adapter count of 12 with one header and one
        // footer gives 10 rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void homeLoggedOutShowsEmptyStateAndTapOpensLogin() throws Exception {
        // No learner is registered in this test, which is the logged-out case.
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.study_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_layout).getVisibility());
        main.findViewById(R.id.my_word_text).performClick();
        // Opening the word book without a learner leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void planIsPickedAndHomeShowsIt() throws Exception {
        signUp("13900070001");
        MainActivity main = home();
        // With a learner but no plan, tapping study_layout opens the plan screen.
        main.findViewById(R.id.study_layout).performClick();
        Intent study = shadowOf(main).getNextStartedActivity();
        assertEquals(WStudyActivity.class.getName(), study.getComponent().getClassName());
        WStudyActivity s = Robolectric.buildActivity(WStudyActivity.class, study).setup().get();
        settle();
        ((RadioButton) s.findViewById(R.id.study_type_today)).setChecked(true);
        ((EditText) s.findViewById(R.id.study_number_edit)).setText("5");
        // The test chooses today's type with 5 words per day and saves. The plan screen then
        // closes itself, which isFinishing confirms.
        s.findViewById(R.id.study_save).performClick();
        settle();
        assertTrue(s.isFinishing());

        // The home is rebuilt so that it loads the saved plan.
        main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(main.getString(R.string.word_group_desc), text(main, R.id.word_label_text));
        assertEquals("5", text(main, R.id.word_number_text));
        // A screenshot of the home is written under target for inspection.
        TestScreens.show(main, "target/word-home.png");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void studyAnswersRadioThenBlank() throws Exception {
        // Even with a plan of 5 words per day, the counter reads 1 / 10, so a group holds ten
        // questions.
        WPalyWorkActivity w = startStudy("13900070002", 5);
        assertEquals("RADIO", topic().getType());
        assertEquals("1 / 10", text(w, R.id.count));
        // On a 360x640 screen, the question and its first and last options must all fit in the
        // window.
        for (int id : new int[] {R.id.topic, R.id.option_a, R.id.option_d}) {
            assertOnScreen(w.findViewById(id));
        }
        // A choice question hides the text input.
        assertFalse(w.findViewById(R.id.answer_input).isShown());
        // a wrong choice: the panel asks for another below the options, with no guide's 知道了
        choose(w, text(w, R.id.option_a_text).equals(topic().getCorrectAnswer())
                ? text(w, R.id.option_b_text) : text(w, R.id.option_a_text));
        settle();
        assertOnScreen(w.findViewById(R.id.wordDetailedView));
        // The bottom of option D must lie at or above the top of the panel, so the panel sits
        // below the options.
        assertTrue(top(w.findViewById(R.id.option_d)) + w.findViewById(R.id.option_d).getHeight()
                <= top(w.findViewById(R.id.wordDetailedView)));
        assertFalse(w.findViewById(R.id.word_detailed_guide_close).isShown());
        // After the wrong choice, the same question is answered correctly.
        answer(w);
        // the result panel lies over the question
        assertOnScreen(w.findViewById(R.id.wordDetailedView));
        assertOnScreen(w.findViewById(R.id.word_detailed_expression_title));
        assertTrue(text(w, R.id.word_detailed_expression_title).length() > 0);
        // the word's meanings page: eight clips give seven bars
        page(w, 1);
        // Page 1 is the meanings page of the word just answered.
        assertEquals(w.getString(R.string.word_title_means), text(w, R.id.titleText));
        assertEquals("abandon", text(w, R.id.wordpractice_spell_textview));
        assertEquals(7, ((ViewGroup) w.findViewById(R.id.wordpractice_info_container)).getChildCount());
        assertFalse(w.findViewById(R.id.wordDetailedView).isShown());
        assertOnScreen(w.findViewById(R.id.wordpractice_collect_layout));
        assertTrue(w.findViewById(R.id.wordpractice_info_container).isShown());

        // Moving to page 2 brings up question 2, which is a fill-in-the-blank question.
        page(w, 2);
        assertEquals("BLANK", topic().getType());
        assertEquals("2 / 10", text(w, R.id.count));
        assertTrue(text(w, R.id.topic).contains("______"));
        assertOnScreen(w.findViewById(R.id.answer_input));
        assertOnScreen(w.findViewById(R.id.ans_submit));
        assertFalse(w.findViewById(R.id.option_a).isShown());
        answer(w);
        assertOnScreen(w.findViewById(R.id.wordDetailedView));
        // Once answered, the input is disabled so the answer cannot be changed.
        assertFalse(w.findViewById(R.id.answer_input).isEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void groupOfTenSkipsBrokenQuestionAndShowsGroupResult() throws Exception {
        WPalyWorkActivity w = startStudy("13900070003", 5);
        // Questions are counted from 1 to 10; at 5, the counter jumps to 6, so nine questions are
        // answered.
        for (int n = 1; n <= 10; n++) {
            // Question 5 arrives with the skip dialog tagged answerskiptopic already shown,
            // instead of as a question to answer.
            if (n == 5) {
                // question 5 lacks option D: it is reported, and the dialog moves on to 6
                DialogFragment skip = (DialogFragment) w.getFragmentManager().findFragmentByTag("answerskiptopic");
                skip.getDialog().findViewById(R.id.skip_next).performClick();
                settle();
                // n is raised to 6 so that the next check expects 6 / 10, the question the dialog
                // moved on to.
                n++;
            }
            assertEquals(n + " / 10", text(w, R.id.count));
            answer(w);
            page(w, 2);
        }
        // After the tenth question, the pager rests on item 3, the group result.
        assertEquals(3, ((ViewPager) w.findViewById(R.id.viewPager)).getCurrentItem());
        // Nine right out of ten: the skipped question counts as not right.
        assertEquals(w.getString(R.string.right_num) + "9/10", text(w, R.id.tv_rightNum));
        // The first row of the group's word list must be on screen, with its English text shown
        // inside its row.
        View word = ((ViewGroup) w.findViewById(R.id.lv_wcontent)).getChildAt(0);
        assertOnScreen(word);
        assertTrue(TestScreens.showsInside(word.findViewById(R.id.rl_w_g_item), word.findViewById(R.id.tv_w_g_english)));
        TestScreens.show(w, "target/word-group.png");
        // past the result a new group starts at question 1
        page(w, 4);
        assertEquals("1 / 10", text(w, R.id.count));
    }

    @Test
    public void reportErrorOnQuestion() throws Exception {
        WPalyWorkActivity w = startStudy("13900070004", 5);
        // Tapping the title opens the error-report dialog.
        w.findViewById(R.id.titleText).performClick();
        // Idling commits the dialog fragment's transaction, so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) w.getFragmentManager().findFragmentByTag("topicerror");
        View v = d.getDialog().getWindow().getDecorView();
        // Submitting with empty content is refused with a toast, and the dialog stays open.
        v.findViewById(R.id.werror_submit).performClick();
        assertEquals(w.getString(R.string.werror_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.werror_content)).setText("选项重复");
        v.findViewById(R.id.werror_submit).performClick();
        settle();
        assertEquals(w.getString(R.string.werror_thanks), ShadowToast.getTextOfLatestToast());
        // After a successful report, the dialog fragment has been removed.
        assertFalse(d.isAdded());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void checkInAfterTheDaysWordsAndRecordShowsIt() throws Exception {
        // A plan of one word per day means answering one question completes the day's words.
        WPalyWorkActivity w = startStudy("13900070005", 1);
        answer(w);
        // Ten seconds of looper time let the delayed guide and unlock button appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, w.findViewById(R.id.word_detailed_set_guide).getVisibility());
        assertOnScreen(w.findViewById(R.id.word_detailed_unlock_button));
        assertNotNull(((ImageView) w.findViewById(R.id.word_detailed_unlock_button)).getDrawable());
        // The first tap checks in and shows res_2_case_number; the second tap on the same day
        // shows res_2_case_number_again.
        w.findViewById(R.id.word_detailed_unlock_button).performClick();
        settle();
        assertEquals(w.getString(R.string.res_2_case_number), ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.word_detailed_unlock_button).performClick();
        settle();
        assertEquals(w.getString(R.string.res_2_case_number_again), ShadowToast.getTextOfLatestToast());

        // The rebuilt home now shows the after-check-in label and the exam_task_status8 text
        // instead of a word count.
        MainActivity main = home();
        assertEquals(main.getString(R.string.word_group_desc1), text(main, R.id.word_label_text));
        assertEquals(main.getString(R.string.exam_task_status8), text(main, R.id.word_number_text));
        main.findViewById(R.id.txt_word_record).performClick();
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(WRecordActivity.class.getName(), record.getComponent().getClassName());
        WRecordActivity r = Robolectric.buildActivity(WRecordActivity.class, record).setup().get();
        settle();
        assertEquals(r.getString(R.string.wrecord_signed), text(r, R.id.record_sign_text));
        // The record page shows the day as signed and a streak of 1 day.
        assertEquals(String.format(r.getString(R.string.wrecord_continue_days), 1), text(r, R.id.record_continue_days));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void meaningsShowWordClipsAndOneMeaning() throws Exception {
        WPalyWorkActivity w = startStudy("13900070007", 5);
        answer(w);
        WPMeansActivity m = meanings(statistics(w));
        assertEquals("abandon", text(m, R.id.word_spell));
        // The phonetic text must come through exactly as the server sends it.
        assertEquals("əˈbændən", text(m, R.id.word_en_phonetic));
        // eight clips: seven bars, the first clip shown, and the second meaning listed below
        assertEquals(7, ((ViewGroup) m.findViewById(R.id.word_contain)).getChildCount());
        assertEquals(String.format(m.getString(R.string.word_trueorflase), "How is \"abandon\" used here?"),
                text(m, R.id.word_question));
        assertEquals(1, ((ViewGroup) m.findViewById(R.id.ll_meaning)).getChildCount());
        // a clip plays over the ExoPlayer stand-in and brings the controls back when it ends
        Uri clip = Uri.parse("http://www.vocab.example/word/clip/w01-1.mp4");
        // The clip is given a length of 1000 ms and a preparation delay of 0, so it plays and then
        // ends.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m, clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Tapping word_error starts playback, and the controls hide while it runs.
        m.findViewById(R.id.word_error).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, m.findViewById(R.id.word_controllayout).getVisibility());
        // Advancing two seconds, past the clip's 1000 ms, ends playback and brings the controls
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, m.findViewById(R.id.word_controllayout).getVisibility());
        ((ViewGroup) m.findViewById(R.id.word_contain)).getChildAt(1).performClick();
        assertEquals(String.format(m.getString(R.string.word_trueorflase), "Say it again"), text(m, R.id.word_question));

        // The only listed row is the word's second meaning, as the meaningid w01m2 below confirms.
        View meaning = ((ViewGroup) m.findViewById(R.id.ll_meaning)).getChildAt(0);
        assertTrue(TestScreens.showsInside(meaning.findViewById(R.id.wpmean_item_layout), meaning.findViewById(R.id.wpmean_item_en)));
        meaning.findViewById(R.id.wpmean_item_layout).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(WPOnlyMeansActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("w01m2", i.getStringExtra("meaningid"));
        WPOnlyMeansActivity o = Robolectric.buildActivity(WPOnlyMeansActivity.class, i).setup().get();
        settle();
        // The single-meaning page numbers it as meaning 2 and shows its English text, its synonym,
        // one bar and one example.
        assertEquals(String.format(o.getString(R.string.title_paraNum), 2), text(o, R.id.wort_number));
        assertEquals("a way of behaving without thought or control", text(o, R.id.meaning_en_text));
        assertEquals("recklessness", text(o, R.id.synonyms_text));
        assertEquals(1, ((ViewGroup) o.findViewById(R.id.num_bar_container)).getChildCount());
        assertEquals(1, ((ViewGroup) o.findViewById(R.id.example_list)).getChildCount());
        // a report of this meaning names its word
        o.findViewById(R.id.report_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here the report view is reached through the fragment's getView, not through its dialog's
        // window.
        View report = ((android.app.DialogFragment) o.getFragmentManager().findFragmentByTag("topicerror")).getView();
        ((EditText) report.findViewById(R.id.werror_content)).setText("释义有误");
        report.findViewById(R.id.werror_submit).performClick();
        settle();
        assertEquals(o.getString(R.string.werror_thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ignoreTheWordWhileStudying() throws Exception {
        WPalyWorkActivity w = startStudy("13900070008", 5);
        answer(w);
        page(w, 1);
        // On the meanings page, the collect area ignores the word. It confirms with a toast and
        // then disables itself.
        w.findViewById(R.id.wordpractice_collect_layout).performClick();
        settle();
        assertEquals(w.getString(R.string.word_ignored_success), ShadowToast.getTextOfLatestToast());
        assertFalse(w.findViewById(R.id.wordpractice_collect_layout).isEnabled());
        // the word's meanings now know it is ignored
        WPMeansActivity m = meanings(statistics(w));
        // Tapping the status of an ignored word only reminds that it is already ignored.
        m.findViewById(R.id.ll_status).performClick();
        assertEquals(m.getString(R.string.already_ignored_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void statisticsShowAnswersAndFocusTheWord() throws Exception {
        WPalyWorkActivity w = startStudy("13900070006", 5);
        answer(w);
        WordStatisticalActivity s = statistics(w);
        assertEquals("abandon", text(s, R.id.word_espell));
        // Progress reads 1 / 1 after the one question answered for this word.
        assertEquals("1 / 1", text(s, R.id.progress_text));
        assertEquals(s.getString(R.string.word_use), text(s, R.id.word_stagehint));
        // The list holds two entries, and child 1 is the choice question's answer.
        assertEquals(2, ((ListView) s.findViewById(R.id.list)).getAdapter().getCount());
        // the choice question's answer shows its choices, not the blank's input
        View answer = ((ListView) s.findViewById(R.id.list)).getChildAt(1);
        assertTrue(TestScreens.showsInside(answer.findViewById(R.id.choices_layout), answer.findViewById(R.id.choices_item_a)));
        assertFalse(answer.findViewById(R.id.fill_answer).isShown());
        // Focusing the word shows a toast, renames the button to its focused text and disables it.
        s.findViewById(R.id.foucs_button).performClick();
        settle();
        assertEquals(s.getString(R.string.word_focus), ShadowToast.getTextOfLatestToast());
        assertEquals(s.getString(R.string.word_foucsed), text(s, R.id.foucs_button));
        assertFalse(s.findViewById(R.id.foucs_button).isEnabled());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void wordBookPagesAndCancelsFocusInEditMode() throws Exception {
        signUp("13900070009");
        for (int n = 1; n <= 12; n++) {
            // The format gives two-digit keys, such as n=1 giving "w01" and n=12 giving "w12", so
            // twelve words are focused before the book opens.
            assertEquals(0, ServerApi.saveWordStudyFocus(String.format("w%02d", n)));
        }
        MainActivity main = home();
        main.findViewById(R.id.my_word_text).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(WMyWordActivity.class.getName(), i.getComponent().getClassName());
        WMyWordActivity a = Robolectric.buildActivity(WMyWordActivity.class, i).setup().get();
        // One second of looper time lets the pager and its tabs lay out before the lists load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        ListView studying = wordList(a, 0);
        // The first page of the studying list holds 10 rows.
        assertEquals(10, rows(studying));
        // tabs are named after the lists they hold; no edit bar or button on the studying tab
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<String>();
        for (int t = 0; t < tabs.getTabCount(); t++) {
            titles.add(tabs.getTabAt(t).getText().toString());
        }
        assertEquals("[学习中, 已掌握, 关注, 已忽略]", titles.toString());
        // The studying tab shows neither the edit button nor select-all.
        assertFalse(a.findViewById(R.id.tv_edit).isShown());
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("WMyWordFragment0").getView()
                .findViewById(R.id.myword_select_all).isShown());

        // a drag up at the end of the list appends the next page
        studying.setSelection(studying.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The touches go to the list's parent container, which handles pulling.
        View refresh = ((View) studying.getParent());
        // The pointer goes down at y=300, moves to y=100 and lifts: a 200 px drag upward.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100, 0));
        settle();
        // The next page appends the remaining 2 words, giving 12 rows.
        assertEquals(12, rows(studying));

        // the focus tab in edit mode: tick two words and cancel their focus
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
        settle();
        View focusPage = a.getSupportFragmentManager().findFragmentByTag("WMyWordFragment2").getView();
        // Before edit mode, the delete button of the focus tab is hidden.
        assertFalse(focusPage.findViewById(R.id.myword_delete).isShown());
        a.findViewById(R.id.tv_edit).performClick();
        ListView focus = wordList(a, 2);
        assertTrue(focusPage.findViewById(R.id.myword_delete).isShown());
        // 全选 ticks every word, a second tap clears them
        focusPage.findViewById(R.id.myword_select_all).performClick();
        // getView with no view to reuse builds a fresh row, so the checkbox reflects the adapter's
        // own ticked state.
        assertTrue(((CheckBox) focus.getAdapter().getView(1, null, focus).findViewById(R.id.myword_item_checkbox)).isChecked());
        focusPage.findViewById(R.id.myword_select_all).performClick();
        // After the second select-all tap clears everything, rows 0 and 1 are ticked one by one;
        // their checkboxes must be visible in edit mode.
        for (int n = 0; n < 2; n++) {
            View box = focus.getAdapter().getView(n, null, focus).findViewById(R.id.myword_item_checkbox);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
        }
        focusPage.findViewById(R.id.myword_delete).performClick();
        // In this confirmation dialog, negativeButton is the one that cancels focus.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        settle();
        // After the two words lose focus, the list shows 10 rows, and the first row is "adapt".
        assertEquals(10, rows(focus));
        assertEquals("adapt", ((TextView) focus.getAdapter().getView(0, null, focus)
                .findViewById(R.id.myword_item_current_text)).getText().toString());

        // the empty 已忽略 tab in edit mode: its state layer lies over the edit bar, so a tap on 全选 meets the layer
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(3, false);
        settle();
        a.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View all = a.getSupportFragmentManager().findFragmentByTag("WMyWordFragment3").getView().findViewById(R.id.myword_select_all);
        // The tap goes 5 px inside select-all's top-left corner in window coordinates.
        int[] xy = new int[2];
        all.getLocationInWindow(xy);
        View root = a.getWindow().getDecorView();
        // Dispatching from the decor view runs the normal hit testing, so the touch reaches
        // whatever view lies on top at that point, not select-all directly.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + 5, xy[1] + 5, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, xy[0] + 5, xy[1] + 5, 0));
        // No assertion follows; the test passes as long as delivering the tap throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
