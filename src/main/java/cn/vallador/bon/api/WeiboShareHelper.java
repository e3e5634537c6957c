/*
 * Composes Weibo share content and runs the Weibo login chain for one Activity. Given a
 * ShareModel, the constructor builds the share text once. sendShare pairs that text with the
 * launcher icon and passes it, with the saved token and a WeiboShareListener, to the
 * IWeiboShareAPI. For login, authListener starts WeiboUserInfoTask, which fetches the user JSON
 * through fetchWeiboUser and then starts WeiboLoginTask.
 */
package cn.vallador.bon.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.vallador.bon.R;
import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.utils.AccessTokenKeeper;
import cn.vallador.bon.utils.OkHttpUtil;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import cn.vallador.bon.api.WeiboAuthListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

public class WeiboShareHelper {
    Activity activity;
    /**
     * Set by WeiboLoginListener from the login callback's bundle; null before that.
     */
    Oauth2AccessToken weiboToken;
    public WeiboAuthListener authListener = new WeiboLoginListener(this);

    private WeiboUserInfoTask userInfoTask;
    private WeiboLoginTask loginTask;
    private ShareModel shareModel;
    private TextObject textObject;

    private String part = null;
    private String title = null;
    private String remark = null;

    /**
     * With a null model no text object is built; such an instance serves the login chain.
     */
    public WeiboShareHelper(Activity activity, ShareModel shareModel) {
        this.activity = activity;
        this.shareModel = shareModel;
        if (shareModel != null) {
            this.buildTextObject();
        }
    }

    /**
     * Copies part, title and remark from the model only when non-empty; otherwise each keeps its
     * previous value, which starts as null.
     */
    private void buildTextObject() {
        textObject = new TextObject();
        if (!StringUtils.isEmpty(shareModel.getPart()))
            part = shareModel.getPart();
        if (!StringUtils.isEmpty(shareModel.getTitle()))
            title = shareModel.getTitle();
        if (!StringUtils.isEmpty(shareModel.getRemark()))
            remark = shareModel.getRemark();

        String shareUrl;
        // The weibo kind picks the text. Kind 0 is fixed app text and link; 1 joins title, a
        // full-width comma, remark and the link; 2 fills R.string.wei_topic_sample with part,
        // title and link; 3 uses the title alone. Each sets h to the link. For example, kind 1
        // with title T, remark R and id 7 gives T，R followed by the link ending id=7. Other values
        // leave the fields unset.
        switch (shareModel.getWeibo()) {
            case 0:
                textObject.n = "考通宝-最好用的雅思学习App！分享给同是烤鸭的你，大家一起加油屠鸭！http://a.app.qq.com/o/simple.jsp?pkgname=cn.vallador.bon";
                textObject.h = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.vallador.bon";
                break;
            case 1:
                shareUrl = "http://weixin.share.example/weixin/share/app/app-public5/query-news-content.html?id=" + shareModel.getId();
                String newsContent = title + "，" + remark + shareUrl;
                textObject.n = newsContent;
                textObject.l_3 = remark;
                textObject.h = shareUrl;
                break;
            case 2:
                shareUrl = "http://weixin.share.example/weixin/share/app/part/part/view-talk-sample.html?id=" + shareModel.getId();
                String sampleContent = String.format(
                        activity.getString(R.string.wei_topic_sample), part, title, shareUrl);
                textObject.n = sampleContent;
                textObject.h = shareUrl;
                break;
            case 3:
                shareUrl = "http://weixin.share.example/weixin/share/app/part/part/view-talk-result.html?id="
                        + shareModel.getId();
                textObject.n = title;
                textObject.h = shareUrl;
        }
    }

    /**
     * Always uses the launcher icon, whatever the share kind.
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(
                activity.getResources(), R.mipmap.ic_launcher);
        imageObject.b(bitmap);
        return imageObject;
    }

    public void sendShare(IWeiboShareAPI weiboShareApi) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.a = textObject;
        weiboMessage.b = buildImageObject();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = weiboMessage;

        AuthInfo authInfo = new AuthInfo(activity,
                "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // When no token is saved, an empty string is passed.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
        String token = "";
        if (accessToken != null) {
            token = accessToken.d();
        }

        weiboShareApi.a(activity, request, authInfo, token, new WeiboShareListener(this));
    }

    /**
     * Blocking GET of the user record for uid and token. Returns the body on a successful response
     * and null on a failed one or any exception, so it must run off the UI thread, as
     * WeiboUserInfoTask does.
     */
    public static String fetchWeiboUser(String userId, String accessToken) {
        String result = null;

        Request requestU = OkHttpUtil.getByrequest("https://api.weibo.com/2/users/show.json?access_token=" + accessToken + "&uid=" + userId);
        try {
            Response response = OkHttpUtil.execute(requestU);
            if (response.isSuccessful()) {
                result = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Called by WeiboLoginListener; a call made while the previous user-info task runs is dropped.
     */
    final void startUserInfoTask(String userId, String accessToken) {
        if (!TaskUtils.isRunning(userInfoTask)) {
            userInfoTask = new WeiboUserInfoTask(this, userId, accessToken);
            TaskUtils.execute(userInfoTask);
        }
    }

    /**
     * Called by WeiboUserInfoTask.onPostExecute with uid and user JSON. The WeiboLoginTask
     * constructor shows a view, so this must run on the UI thread.
     */
    final void startLoginTask(String userId, String userJson) {
        if (!TaskUtils.isRunning(loginTask)) {
            loginTask = new WeiboLoginTask(this, userId, userJson);
            TaskUtils.execute(loginTask);
        }
    }

    /**
     * Only the login task is cancelled; a running user-info task is left alone.
     */
    public void cancelLogin() {
        if (TaskUtils.isRunning(loginTask)) {
            TaskUtils.cancel(loginTask);
        }
    }
}
