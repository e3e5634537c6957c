/*
 * Drives the account screens under Robolectric. Each test starts a screen from an intent, types
 * into its fields and presses its menu or buttons through the helpers imported from AccountTest.
 * It then checks the stored user, the next started intent or the server's own answer from
 * ServerApi. Members are created with registerAccount and switched with logIn before the ServerApi
 * calls made for them, so the order of those calls decides who posts and who replies. Tests that
 * replace answers put an interceptor at the front of OkHttpUtil's static client and take it out in
 * finally, because later tests share that client.
 */
package cn.vallador.bon;

import static cn.vallador.bon.AccountTest.click;
import static cn.vallador.bon.AccountTest.finished;
import static cn.vallador.bon.AccountTest.logIn;
import static cn.vallador.bon.AccountTest.menu;
import static cn.vallador.bon.AccountTest.nextStarted;
import static cn.vallador.bon.AccountTest.registerAccount;
import static cn.vallador.bon.AccountTest.smsCode;
import static cn.vallador.bon.AccountTest.start;
import static cn.vallador.bon.AccountTest.storedUser;
import static cn.vallador.bon.AccountTest.text;
import static cn.vallador.bon.AccountTest.type;
import static cn.vallador.bon.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.model.MyArticleModel;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.MyInfoFeedbackActivity;
import cn.vallador.bon.ui.MyInfoFindPwdActivity;
import cn.vallador.bon.ui.MyInfoFinishPwdActivity;
import cn.vallador.bon.ui.MyInfoFinishRegisterActivity;
import cn.vallador.bon.ui.MyInfoPostActivity;
import cn.vallador.bon.ui.MyInfoRegisterActivity;
import cn.vallador.bon.ui.MyinfoLoginActivity;
import cn.vallador.bon.ui.SelectPictureActivity;
import cn.vallador.bon.ui.SuggestionActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other generation's account screens, started from their intents, working through ArticleApi. */
@RunWith(RobolectricTestRunner.class)
public class AccountOtherScreensTest extends StubServerTest {
    /**
     * Module id given to both postArticle and replyPost, so each thread and its replies are
     * created in the same module.
     */
    private static final String SUGGESTION_MODULE = "402881864c179fda014c17a06acd0003";

    /**
     * Intent for a screen with no extras; screens that need data from an earlier step are started
     * from the intent that step fired instead.
     */
    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void myinfoLoginStoresTheUser() throws Exception {
        MyinfoLoginActivity login = start(MyinfoLoginActivity.class, intent(MyinfoLoginActivity.class));
        type(login, R.id.myinfo_login_textphone, "13800000007");
        type(login, R.id.myinfo_login_editpassword, "123456");
        // menu fires the screen's menu action, which submits; the test needs both the screen
        // closed and the typed phone in the stored user.
        menu(login);
        finished(login);
        assertEquals("13800000007", storedUser().getMobile());
    }

    @Test
    public void myinfoRegisterWithAnSmsCodeThenLogsIn() throws Exception {
        // Registration spans two screens: this one requests and checks the SMS code, then starts
        // the next one with the phone in the telkey extra.
        MyInfoRegisterActivity register = start(MyInfoRegisterActivity.class, intent(MyInfoRegisterActivity.class));
        type(register, R.id.myinfo_register_textphone, "13900007720");
        click(register, R.id.fm_myinfo_reg_button);
        // The code is typed only after the send-code click, since that click is what requests it.
        type(register, R.id.myinfo_register_editverification, smsCode(register, "verificationCode"));
        // While the countdown runs, the button text ends in the remaining seconds in parentheses;
        // the pattern accepts any number of digits.
        assertTrue(text(register, R.id.fm_myinfo_reg_button).matches("重新获取\\(\\d+\\)"));
        menu(register);
        Intent next = nextStarted(register);
        assertEquals("13900007720", next.getStringExtra("telkey"));

        MyInfoFinishRegisterActivity finish = start(MyInfoFinishRegisterActivity.class, next);
        type(finish, R.id.fm_myinfo_resiterfinish_niname, "旧版tacct");
        type(finish, R.id.fm_myinfo_resiterfinish_password, "abc123");
        menu(finish);
        finished(finish);
        assertEquals("旧版tacct", storedUser().getNickName());
    }

    @Test
    public void myinfoFindPasswordSetsANewOneThenLogsIn() throws Exception {
        registerAccount("13900007721", "旧版改密tacct");
        MyInfoFindPwdActivity find = start(MyInfoFindPwdActivity.class, intent(MyInfoFindPwdActivity.class));
        type(find, R.id.fm_myinfo_findpwd_editphone, "13900007721");
        click(find, R.id.fm_myinfo_findpwd_button);
        type(find, R.id.fm_myinfo_findpwd_verification, smsCode(find, "verificationCode"));
        menu(find);
        Intent next = nextStarted(find);

        MyInfoFinishPwdActivity finish = start(MyInfoFinishPwdActivity.class, next);
        type(finish, R.id.fm_myinfo_finishpwd_editphone, "xyz789");
        type(finish, R.id.fm_myinfo_finishpwd_verification, "xyz789");
        menu(finish);
        finished(finish);
        assertEquals("13900007721", storedUser().getMobile());
        // A direct login with the new password that returns flag 0 shows the server took the
        // change, not only that the screen closed.
        assertEquals(0, ServerApi.login("13900007721", "xyz789").getFlag());
    }

    @Test
    public void myinfoFindPasswordFreesThePhoneWhenTheCountdownEnds() throws Exception {
        MyInfoFindPwdActivity find = start(MyInfoFindPwdActivity.class, intent(MyInfoFindPwdActivity.class));
        type(find, R.id.fm_myinfo_findpwd_editphone, "13900007724");
        click(find, R.id.fm_myinfo_findpwd_button);
        View phone = find.findViewById(R.id.fm_myinfo_findpwd_editphone);
        // Right after the click the phone field no longer takes focus, so the number is locked
        // while the countdown runs.
        assertFalse(phone.isFocusable());
        // Advancing the main looper's clock by 61 seconds runs the countdown's delayed callbacks
        // to the end, after which the field takes focus in touch mode again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(phone.isFocusableInTouchMode());
    }

    @Test
    public void myPostsListsRepliesToMeAndRepliesBack() throws Exception {
        // Two members: the owner posts a thread, the replier answers it, and the owner logs back
        // in so the screen lists the reply addressed to the owner.
        registerAccount("13900007722", "帖主tacct");
        registerAccount("13900007723", "回帖tacct");
        logIn("13900007722", "123456");
        // postArticle returns a map; the new thread id under forarticleId is what replyPost needs
        // to answer that thread.
        String thread = (String) ServerApi.postArticle(null, null, "tacct 我的帖子", "求备考建议", null,
                SUGGESTION_MODULE).get("forarticleId");
        logIn("13900007723", "123456");
        ServerApi.replyPost(null, null, "先背单词", thread, "", null, SUGGESTION_MODULE);
        logIn("13900007722", "123456");

        MyInfoPostActivity posts = start(MyInfoPostActivity.class, intent(MyInfoPostActivity.class));
        // Looper time is advanced before polling so delayed work posted during start-up runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final ListView list = AccountTest.find(posts.findViewById(R.id.mypost_listview), ListView.class);
        // Once headers or footers exist, the adapter is a HeaderViewListAdapter, so the check
        // unwraps it and waits for exactly one data row, the one reply.
        until("my posts", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
                        && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        });
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("先背单词", ((MyArticleModel) rows.getItem(0)).getContent());

        // getView builds a fresh row for item 0 with no convertView, so its reply button can be
        // clicked without a layout pass.
        View row = rows.getView(0, null, list);
        row.findViewById(R.id.mypost_comment_replybtn).performClick();
        type(posts, R.id.emoji_paste_edittext, "谢谢建议");
        click(posts, R.id.emoji_text_send);
        TestScreens.settle();

        logIn("13900007723", "123456");
        // The replier's first page of 15 starts with the owner's answer, so the sent reply reached
        // the server.
        List<MyArticleModel> toOther = ServerApi.getMyPost(null, null, null, 1, 15).getArticles();
        assertEquals("谢谢建议", toOther.get(0).getContent());
    }

    @Test
    public void myPostsAskForTheNextPageAtTheEnd() throws Exception {
        registerAccount("13900007728", "翻页tacct");
        logIn("13900007728", "123456");
        final List<String> asked = new ArrayList<String>();
        // answering serves this JSON, page 1 of 2, for getMyPost and records each such request in
        // asked, so the requests can be counted and read.
        com.squareup.okhttp.Interceptor pages = TestScreens.answering("getMyPost", "{\"flag\":0,\"myPost\":[{\"id\":\"p1\","
                + "\"content\":\"第一页\"}],\"page\":{\"currentPage\":1,\"totalPage\":2}}", asked);
        // Index 0 puts it ahead of the client's other interceptors; the finally block takes it out
        // again so later tests reach the normal server.
        cn.vallador.bon.utils.OkHttpUtil.mOkHttpClient.interceptors().add(0, pages);
        try {
            MyInfoPostActivity posts = start(MyInfoPostActivity.class, intent(MyInfoPostActivity.class));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            final cn.vallador.bon.ui.pullrefresh.PullToRefreshListView pull =
                    (cn.vallador.bon.ui.pullrefresh.PullToRefreshListView) posts.findViewById(R.id.mypost_listview);
            // Waits for the first request and for the initial refresh to end before scrolling.
            until("the first page", () -> asked.size() == 1 && !pull.isPullRefreshing());
            // Scrolled to the end, as a user would.
            pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // SCROLL_STATE_IDLE at the last row is the list's trigger for loading more, as
            // BaseRulesTest checks on its own.
            pull.onScrollStateChanged(pull.getRefreshableView(), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            until("the second page", () -> asked.size() == 2);
            // The second request asks for page 2, one past the currentPage of the served answer.
            assertTrue(asked.get(1).contains("currentPage=2"));
        } finally {
            cn.vallador.bon.utils.OkHttpUtil.mOkHttpClient.interceptors().remove(pages);
        }
    }

    /** My posts of a new member whose thread has one reply from another member, loaded, its reply button tapped. */
    static MyInfoPostActivity myPostsWithOneReply(String owner, String replier) throws Exception {
        // Nicknames take the phone from index 7 on, so 13900007724 gives a nickname ending in
        // 7724, and each caller's pair of phones gives distinct names.
        registerAccount(owner, "帖主" + owner.substring(7));
        registerAccount(replier, "回帖" + replier.substring(7));
        logIn(owner, "123456");
        String thread = (String) ServerApi.postArticle(null, null, "tacct 帖子" + owner, "求备考建议", null,
                SUGGESTION_MODULE).get("forarticleId");
        logIn(replier, "123456");
        ServerApi.replyPost(null, null, "先背单词", thread, "", null, SUGGESTION_MODULE);
        logIn(owner, "123456");
        MyInfoPostActivity posts = start(MyInfoPostActivity.class, intent(MyInfoPostActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final ListView list = AccountTest.find(posts.findViewById(R.id.mypost_listview), ListView.class);
        until("the reply row", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount();
            }
        });
        // The reply button of the row opens the input for a reply to it.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.mypost_comment_replybtn).performClick();
        // The screen comes back with the owner logged in and the reply input open for that reply.
        return posts;
    }

    @Test
    public void myPostsHeaderTapsOpenNothingAndARefusedReplyKeepsItsText() throws Exception {
        MyInfoPostActivity posts = myPostsWithOneReply("13900007724", "13900007725");
        ListView list = AccountTest.find(posts.findViewById(R.id.mypost_listview), ListView.class);
        // Position 0 is a header and the last position a footer; neither may start an activity.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, list.getCount() - 1, 0);
        assertNull(shadowOf(posts).getNextStartedActivity());

        // A stale token in the stored user makes the server refuse the reply that follows.
        UserInfoModel me = storedUser();
        me.setToken("stale");
        AccountTest.store().put("user_info", me);
        type(posts, R.id.emoji_paste_edittext, "被拒的回复");
        click(posts, R.id.emoji_text_send);
        TestScreens.settle();
        // On refusal the typed text stays in the input, so it can be sent again.
        assertEquals("被拒的回复", text(posts, R.id.emoji_paste_edittext));
    }

    @Test
    public void myPostsRepliesCarryNineAndEightPictures() throws Exception {
        MyInfoPostActivity posts = myPostsWithOneReply("13900007726", "13900007727");
        // Nine pictures leave no room for the add tile; with eight the tile follows them.
        for (int count : new int[] {9, 8}) {
            // The picture button starts the picker for a result; its captured intent is what the
            // result is returned against.
            click(posts, R.id.emoji_pic_img);
            Intent pick = shadowOf(posts).getNextStartedActivityForResult().intent;
            ArrayList<String> picked = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                picked.add(ForumTest.picture("reply" + i + ".jpg"));
            }
            // The picked paths go back under intent_selected_picture with RESULT_OK, and a short
            // idle lets the screen take them in before the text is sent.
            shadowOf(posts).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("intent_selected_picture", picked));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            type(posts, R.id.emoji_paste_edittext, count + "张图");
            click(posts, R.id.emoji_text_send);
            TestScreens.settle();
        }

        logIn("13900007727", "123456");
        List<MyArticleModel> mine = ServerApi.getMyPost(null, null, null, 1, 15).getArticles();
        // Newest first: index 0 is the eight-picture reply sent last and index 1 the nine-picture
        // one. The pictures come back comma-joined, so split gives their count.
        assertEquals("8张图", mine.get(0).getContent());
        assertEquals(8, mine.get(0).getPictures().split(",").length);
        assertEquals(9, mine.get(1).getPictures().split(",").length);
    }

    @Test
    public void myinfoFeedbackOpensTheSuggestionFormAndThePicturePicker() throws Exception {
        MyInfoFeedbackActivity feedback = start(MyInfoFeedbackActivity.class, intent(MyInfoFeedbackActivity.class));
        menu(feedback);
        assertEquals(SuggestionActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        click(feedback, R.id.ask_keynote_img);
        assertEquals(SelectPictureActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        // Starting the suggestion form and the picker must leave the feedback screen running.
        assertTrue(!feedback.isFinishing());
    }
}
