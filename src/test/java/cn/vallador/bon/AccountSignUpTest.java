/*
 * Robolectric tests that drive the sign-in, registration and password-reset screens from
 * LoginActivity onward, using the helpers statically imported from AccountTest. Third-party
 * sign-in is prepared by giving an account to the SDK classes Tencent, WXAPIFactory and a_2 before
 * the click, and the @After method resets them. Each flow passes intents from screen to screen
 * with nextStarted and start, reads the SMS code a screen was answered with through smsCode, and
 * checks the outcome in the stored user or with direct ServerApi calls. Failure cases put an
 * interceptor first on the shared OkHttp client and remove it in a finally block.
 */
package cn.vallador.bon;

import static cn.vallador.bon.AccountTest.click;
import static cn.vallador.bon.AccountTest.finished;
import static cn.vallador.bon.AccountTest.menu;
import static cn.vallador.bon.AccountTest.nextStarted;
import static cn.vallador.bon.AccountTest.registerAccount;
import static cn.vallador.bon.AccountTest.smsCode;
import static cn.vallador.bon.AccountTest.start;
import static cn.vallador.bon.AccountTest.store;
import static cn.vallador.bon.AccountTest.storedUser;
import static cn.vallador.bon.AccountTest.text;
import static cn.vallador.bon.AccountTest.toast;
import static cn.vallador.bon.AccountTest.type;
import static cn.vallador.bon.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.ui.FindPwdActivity;
import cn.vallador.bon.ui.LoginActivity;
import cn.vallador.bon.ui.PwdFinishActivity;
import cn.vallador.bon.ui.RegisterActivity;
import cn.vallador.bon.ui.RegisterFinishActivity;
import cn.vallador.bon.utils.AccessTokenKeeper;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.wxapi.WXEntryActivity;

import com.squareup.okhttp.Interceptor;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.brivolio.base.util.json.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in with QQ, WeChat and Weibo, registering with an SMS code, resetting a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignUpTest extends StubServerTest {

    @After
    public void signOutOfTheStandIns() {
        // Resets each SDK class's account to nulls so no test inherits another's account;
        // cancelledSignInsStoreNobody sets none and relies on that.
        Tencent.setAccount(null, null, null, null);
        WXAPIFactory.setAuthCode(null);
        com.sina.weibo.sdk.a.a.a_2.setAccount(null, null, null);
    }

    /**
     * Runs LoginActivity through setup with no intent extras, for flows that begin at the login
     * screen.
     */
    static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** RegisterActivity as a sign-in or the register link opens it: asks for a code and checks it. */
    static Intent verifyPhone(Intent registerIntent, String phone) throws Exception {
        // Builds the register screen from the intent the sign-in or register link queued; start
        // checks that it targets RegisterActivity.
        RegisterActivity register = start(RegisterActivity.class, registerIntent);
        type(register, R.id.edit_register_phone, phone);
        // The code request runs in the background; smsCode polls the screen's verifyModel field
        // until the answer arrives and returns its code.
        click(register, R.id.button_register_get_code);
        type(register, R.id.edit_register_code, smsCode(register, "verifyModel"));
        // The first toolbar action submits the phone and the code.
        menu(register);
        // The verified screen queues the next screen and finishes itself; the caller starts the
        // returned intent.
        Intent next = nextStarted(register);
        assertTrue(register.isFinishing());
        return next;
    }

    @Test
    public void qqSignInBindsANewAccountThenLogsStraightIn() throws Exception {
        // Gives the QQ SDK an openid, a token, a further value and a user-info JSON whose nickname
        // later fills the register form.
        Tencent.setAccount("qq-tacct-01", "qq-token", "7776000", "{\"nickname\":\"企鹅tacct\",\"figureurl_qq_2\":\"\"}");
        LoginActivity login = loginScreen();
        click(login, R.id.action_qq);
        // An openid with no binding sends the user to RegisterActivity with type QQ, the openid
        // and userinfo_register set to binding; the login screen finishes.
        Intent bind = nextStarted(login);
        assertEquals("QQ", bind.getStringExtra("type"));
        assertEquals("qq-tacct-01", bind.getStringExtra("openid"));
        assertEquals("binding", bind.getStringExtra("userinfo_register"));
        assertTrue(login.isFinishing());

        // A phone that is no member yet: bindingMember answers 21 and registration goes on.
        Intent finish = verifyPhone(bind, "13900007701");
        // RegisterFinishActivity is prefilled with the nickname taken from the QQ user-info JSON.
        RegisterFinishActivity details = start(RegisterFinishActivity.class, finish);
        assertEquals("企鹅tacct", text(details, R.id.nickname_input));
        type(details, R.id.password_input, "abc123");
        // Submitting with a password stores the new user with this phone and the QQ flag set to Y.
        click(details, R.id.btn_submit);
        finished(details);
        assertEquals("13900007701", storedUser().getMobile());
        assertEquals("Y", storedUser().getIsQQ());

        // The same QQ account now signs straight in.
        store().remove("user_info");
        LoginActivity again = loginScreen();
        click(again, R.id.action_qq);
        finished(again);
        assertEquals("13900007701", storedUser().getMobile());
    }

    @Test
    public void wechatSignInBindsAnExistingMember() throws Exception {
        // The member exists before the WeChat sign-in, so binding with its phone is expected to
        // log in instead of continuing registration.
        registerAccount("13900007702", "微信绑定tacct");
        WXAPIFactory.setAuthCode("wx-code-tacct-02");
        LoginActivity login = loginScreen();
        click(login, R.id.action_weixin);
        // The WeChat click starts WXEntryActivity, which uses the auth code set above and queues
        // the bind screen; both it and the login screen finish.
        WXEntryActivity entry = start(WXEntryActivity.class, shadowOf(login).getNextStartedActivity());
        Intent bind = nextStarted(entry);
        assertTrue(entry.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("WECHAT", bind.getStringExtra("type"));
        String openId = bind.getStringExtra("openid");
        // The openid extra must match the openid inside the userinfo JSON extra.
        assertEquals(openId, JsonUtils.getString(bind.getStringExtra("userinfo"), "openid"));

        // The phone of a member: bindingMember answers 0 and the member is stored.
        RegisterActivity register = start(RegisterActivity.class, bind);
        type(register, R.id.edit_register_phone, "13900007702");
        click(register, R.id.button_register_get_code);
        type(register, R.id.edit_register_code, smsCode(register, "verifyModel"));
        menu(register);
        finished(register);
        assertEquals("13900007702", storedUser().getMobile());
        assertEquals("Y", storedUser().getIsWechat());
        // A direct server check: verifyBinding for the WeChat openid now answers flag 0.
        assertEquals(0, ServerApi.verifyBinding("WECHAT", openId, null).getFlag());
    }

    @Test
    public void weiboSignInKeepsTheTokenAndAsksToBind() throws Exception {
        // Gives the Weibo SDK an account; its first value must come back as the openid extra and
        // as idstr in the userinfo JSON.
        com.sina.weibo.sdk.a.a.a_2.setAccount("5551230003", "wb-token", "3600");
        LoginActivity login = loginScreen();
        click(login, R.id.action_weibo);
        Intent bind = nextStarted(login);
        // The Weibo token is kept by AccessTokenKeeper and read back through the login screen's
        // context.
        assertEquals("wb-token", AccessTokenKeeper.readAccessToken(login).d());
        assertEquals("MICROBLOG", bind.getStringExtra("type"));
        assertEquals("5551230003", bind.getStringExtra("openid"));
        assertEquals("5551230003", JsonUtils.getString(bind.getStringExtra("userinfo"), "idstr"));

        // The phone is new, so verification goes on to RegisterFinishActivity, whose nickname must
        // equal screen_name from the userinfo extra.
        Intent finish = verifyPhone(bind, "13900007703");
        RegisterFinishActivity details = start(RegisterFinishActivity.class, finish);
        assertEquals(JsonUtils.getString(bind.getStringExtra("userinfo"), "screen_name"),
                text(details, R.id.nickname_input));
    }

    @Test
    public void aQqSignInTheServerFailsStoresNobody() throws Exception {
        Tencent.setAccount("qq-tacct-10", "qq-token", "7776000", "{\"nickname\":\"故障tacct\"}");
        // The interceptor from TestScreens.answering(500) is put first in the shared client's
        // chain, so it sees the QQ sign-in request before any other interceptor.
        Interceptor failing = TestScreens.answering(500);
        OkHttpUtil.mOkHttpClient.interceptors().add(0, failing);
        try {
            LoginActivity login = loginScreen();
            click(login, R.id.action_qq);
            // settle lets the failed request finish; the login screen stays open and nothing is
            // stored.
            TestScreens.settle();
            assertFalse(login.isFinishing());
            assertNull(storedUser());
        } finally {
            // Removed in finally so a failing assertion can't leave it on the shared client for
            // later tests.
            OkHttpUtil.mOkHttpClient.interceptors().remove(failing);
        }
    }

    @Test
    public void cancelledSignInsStoreNobody() throws Exception {
        // No account is set here. The QQ click leaves the login screen open, the WeChat entry
        // screen finishes at once, and the Weibo click finishes the login screen, yet no user is
        // stored.
        LoginActivity login = loginScreen();
        click(login, R.id.action_qq);
        TestScreens.settle();
        assertFalse(login.isFinishing());
        click(login, R.id.action_weixin);
        WXEntryActivity entry = start(WXEntryActivity.class, shadowOf(login).getNextStartedActivity());
        assertTrue(entry.isFinishing());
        click(login, R.id.action_weibo);
        TestScreens.settle();
        assertTrue(login.isFinishing());
        assertNull(storedUser());
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        // The register link opens RegisterActivity with userinfo_register set to info_register
        // instead of binding.
        click(login, R.id.bt_register);
        Intent registerIntent = shadowOf(login).getNextStartedActivity();
        assertEquals("info_register", registerIntent.getStringExtra("userinfo_register"));

        RegisterActivity register = start(RegisterActivity.class, registerIntent);
        type(register, R.id.edit_register_phone, "13900007704");
        click(register, R.id.button_register_get_code);
        String code = smsCode(register, "verifyModel");
        // Right after a code request the button stops taking clicks and shows a countdown label.
        // The label is matched by pattern because its seconds keep dropping.
        Button getCode = (Button) register.findViewById(R.id.button_register_get_code);
        assertFalse(getCode.isClickable());
        assertTrue(getCode.getText().toString().matches("重新获取\\(\\d+\\)"));
        type(register, R.id.edit_register_code, code);
        menu(register);
        Intent finish = nextStarted(register);
        // The verified phone is passed on to RegisterFinishActivity under RegisterActivity.TELKEY.
        assertEquals("13900007704", finish.getStringExtra(RegisterActivity.TELKEY));

        RegisterFinishActivity details = start(RegisterFinishActivity.class, finish);
        type(details, R.id.nickname_input, "注册tacct");
        type(details, R.id.password_input, "pass1234");
        click(details, R.id.btn_submit);
        finished(details);
        assertEquals("注册tacct", storedUser().getNickName());
        // A ServerApi login with the chosen password shows that the server stored the account.
        assertEquals(0, ServerApi.login("13900007704", "pass1234").getFlag());
    }

    @Test
    public void registrationRulesAndServerAnswers() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.bt_register); // the register link sets the phone-only mode
        Intent intent = nextStarted(login);
        RegisterActivity register = start(RegisterActivity.class, intent);
        // checkPhone is called directly. An empty phone toasts login_phone_isnull; 17000001234 is
        // refused, with the tip shown in the register label instead.
        assertFalse(register.checkPhone(""));
        assertEquals(register.getString(R.string.login_phone_isnull), ShadowToast.getTextOfLatestToast());
        assertFalse(register.checkPhone("17000001234"));
        assertEquals(register.getString(R.string.label_checked_yingna), text(register, R.id.label_register_tip));

        // A second RegisterActivity, built from the same intent, is used for the wrong-code case.
        RegisterActivity other = start(RegisterActivity.class, intent);
        type(other, R.id.edit_register_phone, "13900007705");
        click(other, R.id.button_register_get_code);
        String code = smsCode(other, "verifyModel");
        // Types a code that is sure to differ: if the real code is 111111 it types 222222,
        // otherwise 111111.
        type(other, R.id.edit_register_code, code.equals("111111") ? "222222" : "111111");
        menu(other);
        // toast waits, because the failed verification is reported by background work.
        toast(R.string.errcode_error_verify_fail);

        // A member's phone gets its code and passes the check; the register step refuses it.
        RegisterFinishActivity finish = start(RegisterFinishActivity.class, verifyPhone(intent, "13800000004"));
        // Each row is a nickname, a password and the expected toast. The rows cover a two-letter
        // nickname, an eight-character Chinese nickname, a five-character password, a
        // seventeen-character password and a password with an underscore.
        String[][] rules = {
                {"ab", "abc123", finish.getString(R.string.invalid_nickname_str_tips)},
                {"张三李四王五赵六", "abc123", finish.getString(R.string.invalid_nickname_str_tips)},
                {"张三", "abc12", finish.getString(R.string.register_pasword_rue_str)},
                {"张三", "abcdefgh123456789", finish.getString(R.string.login_password_too_max)},
                {"张三", "abc_123", finish.getString(R.string.register_pasword_rue_str)},
        };
        for (String[] rule : rules) {
            type(finish, R.id.nickname_input, rule[0]);
            type(finish, R.id.password_input, rule[1]);
            click(finish, R.id.btn_submit);
            // The nickname is the assertion message, so a failure names its row. No wait comes
            // before the toast read, so these checks must answer at once.
            assertEquals(rule[0], rule[2], ShadowToast.getTextOfLatestToast());
        }
        // The password from the last row is still typed. showedToast passes if the text was
        // toasted at any point in the test, not only last.
        type(finish, R.id.nickname_input, "a b");
        click(finish, R.id.btn_submit);
        assertTrue(ShadowToast.showedToast(finish.getString(R.string.nickname_must_number_and_letter)));
        // Valid input reaches the server, which refuses the member's phone as taken, and no user
        // is stored.
        type(finish, R.id.nickname_input, "规则tacct");
        type(finish, R.id.password_input, "abc123");
        click(finish, R.id.btn_submit);
        toast(R.string.register_phone_number_occupy_str);
        assertNull(storedUser());
    }

    @Test
    public void submittingWithoutANetworkHidesTheLoadingView() throws Exception {
        // The screen is started directly with a telkey extra, skipping the verification screens.
        final RegisterFinishActivity finish = start(RegisterFinishActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), RegisterFinishActivity.class).putExtra("telkey", "13900007708"));
        type(finish, R.id.nickname_input, "离线tacct");
        type(finish, R.id.password_input, "abc123");
        // Put first on the shared client for the submit only, then removed in finally.
        Interceptor down = TestScreens.networkDown();
        OkHttpUtil.mOkHttpClient.interceptors().add(0, down);
        try {
            click(finish, R.id.btn_submit);
            // The loading view must return to GONE after the failed request; until gives it about
            // ten seconds.
            until("the loading view to hide", new Callable<Boolean>() {
                public Boolean call() {
                    return finish.findViewById(R.id.loadingView).getVisibility() == View.GONE;
                }
            });
        } finally {
            OkHttpUtil.mOkHttpClient.interceptors().remove(down);
        }
    }

    @Test
    public void resetScreenFreesThePhoneWhenTheCountdownEnds() throws Exception {
        // registerAccount creates the member, so the reset code request for this phone can
        // succeed.
        registerAccount("13900007709", "倒计时tacct");
        LoginActivity login = loginScreen();
        click(login, R.id.bt_forget_pwd);
        FindPwdActivity find = start(FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
        type(find, R.id.edt_Phonenumber, "13900007709");
        click(find, R.id.bt_getCode);
        smsCode(find, "verificationCode"); // the countdown starts with the server's answer
        View phone = find.findViewById(R.id.edt_Phonenumber);
        // While the countdown runs, the phone field can't take focus.
        assertFalse(phone.isFocusable());
        // Moves the main looper's clock 61 seconds ahead at once, running the countdown's delayed
        // work without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Once the countdown is over, the phone field is focusable in touch mode again.
        assertTrue(phone.isFocusableInTouchMode());
    }

    @Test
    public void resetThePasswordThenLogIn() throws Exception {
        // registerAccount sets the password 123456, which the reset must replace.
        registerAccount("13900007706", "改密tacct");
        LoginActivity login = loginScreen();
        click(login, R.id.bt_forget_pwd);
        FindPwdActivity find = start(FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
        type(find, R.id.edt_Phonenumber, "13900007706");
        click(find, R.id.bt_getCode);
        type(find, R.id.edt_code, smsCode(find, "verificationCode"));
        // After a code arrives, the get-code button shows the countdown pattern.
        assertTrue(text(find, R.id.bt_getCode).matches("重新获取\\(\\d+\\)"));
        menu(find);
        // Submitting the verified code queues PwdFinishActivity.
        Intent next = nextStarted(find);

        PwdFinishActivity finish = start(PwdFinishActivity.class, next);
        type(finish, R.id.edit_findpwd_pwd, "newpass99");
        type(finish, R.id.edit_findpwd_confirm_pwd, "newpass99");
        // The toolbar action submits the matching passwords; the screen finishes and the user is
        // stored, so the reset also logs the user in.
        menu(finish);
        finished(finish);
        assertEquals("13900007706", storedUser().getMobile());
        // The old password now answers flag 2 and the new one answers 0.
        assertEquals(2, ServerApi.login("13900007706", "123456").getFlag());
        assertEquals(0, ServerApi.login("13900007706", "newpass99").getFlag());
    }

    @Test
    public void passwordResetRulesAndServerAnswers() throws Exception {
        // re_password set to changeword is the mode the profile screen's change-password row
        // sends; the toolbar title then shows mine_updatepwd.
        Intent findIntent = new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class)
                .putExtra("re_password", "changeword");
        FindPwdActivity find = start(FindPwdActivity.class, findIntent);
        assertEquals(find.getString(R.string.mine_updatepwd), find.getSupportActionBar().getTitle().toString());
        // A malformed number is refused before any request, so the toast is read without waiting.
        type(find, R.id.edt_Phonenumber, "12345678901");
        click(find, R.id.bt_getCode);
        assertEquals(find.getString(R.string.number_format), ShadowToast.getTextOfLatestToast());
        // No member has this phone.
        type(find, R.id.edt_Phonenumber, "13900007798");
        // The server answers for the unknown phone, so the test waits for the phone_bound tip.
        click(find, R.id.bt_getCode);
        toast(R.string.phone_bound);
        // Submitting a code for that phone gets username_unmatch.
        type(find, R.id.edt_code, "123456");
        menu(find);
        toast(R.string.username_unmatch);

        registerAccount("13900007707", "改密规则tacct");
        Intent finishIntent = new Intent(RuntimeEnvironment.getApplication(), PwdFinishActivity.class)
                .putExtra("telkey", "13900007707");
        // PwdFinishActivity is opened directly with telkey, without a verified code.
        PwdFinishActivity finish = start(PwdFinishActivity.class, finishIntent);
        // Local rules: a three-character password toasts label_password_length_min, and a
        // confirmation that differs toasts errcode_error_pwd_not_equal.
        type(finish, R.id.edit_findpwd_pwd, "abc");
        menu(finish);
        assertEquals(finish.getString(R.string.label_password_length_min), ShadowToast.getTextOfLatestToast());
        type(finish, R.id.edit_findpwd_pwd, "abc1234");
        type(finish, R.id.edit_findpwd_confirm_pwd, "abc1235");
        menu(finish);
        assertEquals(finish.getString(R.string.errcode_error_pwd_not_equal), ShadowToast.getTextOfLatestToast());
        // Without a verified code the server keeps the old password.
        type(finish, R.id.edit_findpwd_confirm_pwd, "abc1234");
        // With matching passwords the request is sent. settle lets it answer; the screen stays
        // open and 123456 still logs in.
        menu(finish);
        TestScreens.settle();
        assertFalse(finish.isFinishing());
        assertEquals(0, ServerApi.login("13900007707", "123456").getFlag());
    }
}
