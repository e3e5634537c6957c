/*
 * Wraps the WeChat Open SDK for login and sharing. The constructor puts a new IWXAPI into the
 * static api field and shows a toast if the client is not installed. The static methods perform
 * the OAuth steps over HTTP. requestAccessToken keeps the last successful body in accessResponse,
 * getOpenId and getAccessToken parse it, and fetchUserInfo uses both. Each share method builds a
 * webpage message with the launcher thumbnail, sets sharing to 1 and sends it to a chat session or
 * the timeline. startWechatLogin and cancelWechatLogin manage a single WechatLoginTask per
 * instance.
 */
package cn.vallador.bon.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.model.PubArticleModel;
import cn.vallador.bon.model.TalkAttModel;
import cn.vallador.bon.model.TalkResultModel;
import cn.vallador.bon.utils.OkHttpUtil;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.brivolio.base.util.TaskUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeixinShare {
    /**
     * Every share method sets this to 1; nothing in this class sets it back.
     */
    public static int sharing = 0;
    /**
     * Static and replaced by each constructor call, so the share methods use the IWXAPI from the
     * most recent instance.
     */
    public static IWXAPI api;
    public Activity activity;

    // raw JSON of the last successful access token response
    public static String accessResponse = null;

    /**
     * The single login task this instance tracks, so repeated login requests do not start parallel
     * tasks.
     */
    private WechatLoginTask loginTask;

    public WeixinShare(Activity context) {
        this.activity = context;
        // The API object is created before the install check, so api is set even when the toast is
        // shown and the share methods still send through it.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.not_install_wechat_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exchanges an authorization code for the token response. It returns the body, or null on a
     * non-successful status or any exception. The code is appended to the URL as given.
     */
    public static String requestAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        Request request = OkHttpUtil.getByrequest(url);
        String result = null;
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                // The body can be read only once, so it is kept in result and the same string is
                // stored for the parsing methods.
                result = response.body().string();
                // Updated only on success, and this is the shared state that getOpenId,
                // getAccessToken and fetchUserInfo read.
                accessResponse = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the stored token response afresh on each call. For a body like {"openid":"abc",...}
     * it returns "abc". It returns null when nothing is stored, or when getString throws because
     * the key is missing.
     */
    public static String getOpenId() {
        String result = null;
        if (accessResponse == null) {
            return result;
        }
        JSONTokener accessJsonParser = new JSONTokener(accessResponse);
        try {
            JSONObject accessJsonObject = (JSONObject) accessJsonParser.nextValue();
            result = accessJsonObject.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same parsing as getOpenId, but for the "access_token" key.
     */
    public static String getAccessToken() {
        String result = null;
        if (accessResponse == null) {
            return result;
        }
        JSONTokener accessJsonParser = new JSONTokener(accessResponse);
        try {
            JSONObject accessJsonObject = (JSONObject) accessJsonParser.nextValue();
            result = accessJsonObject.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the userinfo URL from both getters. A null getter result would be concatenated as the
     * text "null". It returns the raw body, or null on a failed status or exception.
     */
    public static String fetchUserInfo() {
        String openId = getOpenId();
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + getAccessToken() + "&openid=" + openId;
        Request request = OkHttpUtil.getByrequest(url);
        String result = null;
        try {
            Response response = OkHttpUtil.execute(request);
            if (response.isSuccessful()) {
                result = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shares the fixed app page with a fixed title and description to a single chat.
     */
    public void shareAppToSession() {
        sharing = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.vallador.bon";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "雅思帮-最好用的雅思学习App";
        msg.description = "分享给同是烤鸭的你，大家一起加油屠鸭！";
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp tags each request, so two requests sent within the same
        // millisecond get the same tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The scene is the only difference from shareAppToTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareAppToTimeline() {
        sharing = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.vallador.bon";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "雅思帮-最好用的雅思学习App";
        msg.description = "分享给同是烤鸭的你，大家一起加油屠鸭！";
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Posts to the timeline instead of a chat session.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * The link is keyed by the talk id, the title is the talk name, and the description comes from
     * a string resource.
     */
    public void shareTalkResultToSession(TalkResultModel model) {
        sharing = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/weixin/share/app/part/part/view-talk-sample.html?id=" + model.getTalkVo().getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.getTalkVo().getName();
        msg.description = activity.getString(R.string.share_content);
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareTalkResultToTimeline(TalkResultModel model) {
        sharing = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/weixin/share/app/part/part/view-talk-sample.html?id=" + model.getTalkVo().getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // On the timeline, the title and description are the same prefixed text, unlike the
        // session variant's plain name.
        msg.title = activity.getString(R.string.share_simulate_examination) + model.getTalkVo().getName();
        msg.description = activity.getString(R.string.share_simulate_examination) + model.getTalkVo().getName();
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void shareTalkAttToSession(TalkAttModel model, String id) {
        sharing = 1;
        // Needs a logged-in user, because it reads the current user's nickname to compare with the
        // result's owner.
        String userNickName = ApplicationLoader.getUserInfo().getNickName();
        String modelNickName = model.getNickName();
        WXWebpageObject webpage = new WXWebpageObject();
        // The link uses the id parameter, not any id on the model.
        webpage.webpageUrl = "http://share.example/weixin/share/app/part/part/view-talk-result.html?id=" + id;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // wording depends on whether the shared result is the current user's own
        if (userNickName.equals(modelNickName)) {
            msg.title = activity.getString(R.string.share_self) + model.getName();
            msg.description = activity.getString(R.string.share_self) + model.getName();
        } else {
            msg.title = activity.getString(R.string.share_other) + model.getName();
            msg.description = activity.getString(R.string.share_other) + model.getName();
        }
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareTalkAttToTimeline(TalkAttModel model, String id) {
        sharing = 1;
        String userNickName = ApplicationLoader.getUserInfo().getNickName();
        String modelNickName = model.getNickName();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/weixin/share/app/part/part/view-talk-result.html?id=" + id;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Makes the same self-or-other choice as shareTalkAttToSession; only the scene differs.
        if (userNickName.equals(modelNickName)) {
            msg.description = activity.getString(R.string.share_self) + model.getName();
            msg.title = activity.getString(R.string.share_self) + model.getName();
        } else {
            msg.description = activity.getString(R.string.share_other) + model.getName();
            msg.title = activity.getString(R.string.share_other) + model.getName();
        }
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Links to the article page by model id, using the model's title and remark as the message
     * text.
     */
    public void shareArticleToSession(PubArticleModel model) {
        sharing = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/weixin/share/app/app-public5/query-news-content.html?id=" + model.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.getTitle();
        msg.description = model.getRemark();
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void shareArticleToTimeline(PubArticleModel model) {
        sharing = 1;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/weixin/share/app/app-public5/query-news-content.html?id=" + model.getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.getTitle();
        msg.description = model.getRemark();
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_circle_cut);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Identical to shareArticleToSession apart from the timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void startWechatLogin(String code) {
        // While TaskUtils reports the current task as running, the call does nothing and this code
        // is not used.
        if (!TaskUtils.isRunning(loginTask)) {
            loginTask = new WechatLoginTask(this, code);
            TaskUtils.execute(loginTask);
        }
    }

    public void cancelWechatLogin() {
        // Cancels only a task reported as running; otherwise the call has no effect.
        if (TaskUtils.isRunning(loginTask)) TaskUtils.cancel(loginTask);
    }
}
