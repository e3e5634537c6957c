/*
 * Builds QQ and Qzone share requests and runs the QQ login chain for one Activity through a single
 * Tencent instance. A share starts at prepareShareImage: its ShareImageTask first makes sure the
 * logo file at imagePath exists, then calls the share method for the type constant. Each share
 * method fills a Bundle and hands it to the Tencent instance with qqEmptyListener. For login,
 * onQqActivityResult passes results to Tencent with qqShareListener, whose completion stores
 * openId, accessToken and expiresIn here before qqUserInfoListener calls startQqLogin.
 * cancelPending stops whichever task is running.
 */
package cn.vallador.bon.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.utils.FileUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

public class QqShareHelper {
    // Share types dispatched by ShareImageTask
    public static final String shareAppQq = "shareapptoqq";
    public static final String shareAppQzone = "shareapptoqzzone";
    public static final String shareTextMation = "sharetotextmation";
    public static final String shareQzoneMation = "sharetoqzoneMation";
    public static final String shareTextTopPic = "sharetotexttoppic";
    public static final String shareQzoneTopPic = "sharetoqzonetoppic";
    public static final String shareTextOneself = "sharetotextoneself";
    /**
     * ShareImageTask maps this value to shareTalkResultToQzone, and shareTextOneself to
     * shareTalkResult.
     */
    public static final String shareTextOneselfAlt = "sharetoqzoneoneself";

    /**
     * Used by every share method, by the tasks for storage and intents, and by the auth listener
     * to build UserInfo.
     */
    Activity activity;
    /**
     * Both task fields are kept so later calls can test whether the previous task is still
     * running, and so cancelPending can cancel it.
     */
    private QqLoginTask loginTask;
    private ShareImageTask imageTask;
    /**
     * Listener passed with activity results in onQqActivityResult; on completion it fills openId,
     * accessToken and expiresIn and creates the UserInfo request.
     */
    public IUiListener qqShareListener = new QqAuthListener(this);
    public IUiListener qqUserInfoListener = new QqUserInfoListener(this);
    public IUiListener qqEmptyListener = new QqEmptyListener(this);
    private String lastTitle = null;

    /**
     * Null until QqAuthListener sets them; openId is then read by QqUserInfoListener when the
     * login task starts.
     */
    String openId = null;
    String accessToken = null;
    String expiresIn = null;
    Tencent tencentApi;
    /**
     * Logo file under the picture folder: ShareImageTask writes it when absent, and the app shares
     * and all Qzone variants send this path as their image.
     */
    String imagePath = FileUtils.getPicFolder().getAbsolutePath()
            + "/share_logo.png";

    /**
     * The Tencent instance comes from the caller and is used by every share call, by the auth
     * listener and by cancelPending.
     */
    public QqShareHelper(Activity activity, Tencent target) {
        this.activity = activity;
        tencentApi = target;
    }

    public void shareAppToQq() {
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", "考通宝-最好用的雅思学习App");
        params.putString("summary", "分享给同是烤鸭的你，大家一起加油屠鸭！");
        params.putString("targetUrl",
                "http://a.app.qq.com/o/simple.jsp?pkgname=cn.vallador.bon");
        params.putString("imageUrl", imagePath);
        tencentApi.e(activity, params, qqEmptyListener);
    }

    public void shareAppToQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", "考通宝-最好用的雅思学习App");
        params.putString("summary", "分享给同是烤鸭的你，大家一起加油屠鸭！");
        params.putString("targetUrl",
                "http://a.app.qq.com/o/simple.jsp?pkgname=cn.vallador.bon");
        ArrayList<String> shareImgUrlList = new ArrayList<String>();
        shareImgUrlList.add(imagePath);
        // Qzone variants put imageUrl as a one-entry string list, where the QQ variants put a
        // single string.
        params.putStringArrayList("imageUrl",
                shareImgUrlList);
        tencentApi.f(activity, params, qqEmptyListener);
    }

    public void shareNews(ShareModel entity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", entity.getTitle());
        params.putString("summary", entity.getRemark());
        params.putString("targetUrl",
                "http://weixin.share.example"
                        + "/weixin/share/app/app-public5/query-news-content.html?id="
                        + entity.getId());
        // A non-empty model URL is appended to the share host; an empty one falls back to a fixed
        // default image.
        if (!StringUtils.isEmpty(entity.getUrl())) {
            params.putString("imageUrl", "http://www.share.example" + entity.getUrl());
        } else {
            params.putString("imageUrl",
                    "http://203.0.113.10:8088/upload/public/BOY/3dc8b5ce389f40c78bf47260a746d83f.png");
        }
        tencentApi.e(activity, params, qqEmptyListener);
    }

    public void shareNewsToQzone(ShareModel entity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", entity.getTitle());
        params.putString("summary", entity.getRemark());
        params.putString("targetUrl",
                "http://weixin.share.example"
                        + "/weixin/share/app/app-public5/query-news-content.html?id="
                        + entity.getId());
        params.putInt("cflag", 1);
        ArrayList<String> imageUrlList = new ArrayList<String>();
        imageUrlList.add(imagePath);
        params.putStringArrayList("imageUrl",
                imageUrlList);
        tencentApi.f(activity, params, qqEmptyListener);
    }

    public void shareTalkSample(ShareModel entity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", entity.getTitle());
        params.putString("summary",
                activity.getString(R.string.share_summary));
        params.putString(
                "targetUrl",
                "http://weixin.share.example"
                        + "/weixin/share/app/part/part/view-talk-sample.html?id="
                        + entity.getId());
        params.putString("imageUrl",
                "http://203.0.113.10:8088/upload/public/BOY/3dc8b5ce389f40c78bf47260a746d83f.png");
        tencentApi.e(activity, params, qqEmptyListener);
    }

    public void shareTalkSampleToQzone(ShareModel entity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", entity.getTitle());
        params.putString("summary",
                activity.getString(R.string.share_summary));
        params.putString(
                "targetUrl",
                "http://weixin.share.example"
                        + "/weixin/share/app/part/part/view-talk-sample.html?id="
                        + entity.getId());
        params.putInt("cflag", 1);
        ArrayList<String> imageUrlList5 = new ArrayList<String>();
        imageUrlList5.add(imagePath);
        params.putStringArrayList("imageUrl",
                imageUrlList5);
        tencentApi.f(activity, params, qqEmptyListener);
    }

    public void shareTalkResult(ShareModel entity) {
        // Needs a logged-in user with a non-null nickname. Equal nicknames mean the user shares
        // their own result: with title T, both title and summary become the R.string.self text
        // followed by T. Otherwise both become the R.string.soandso text followed by T.
        String uid = ApplicationLoader.getUserInfo().getNickName();
        String shareUserId = entity.getNickName();
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (uid.equals(shareUserId)) {
            params.putString("title",
                    activity.getString(R.string.self) + entity.getTitle());
            params.putString("summary",
                    activity.getString(R.string.self) + entity.getTitle());
        } else {
            params.putString("title",
                    activity.getString(R.string.soandso) + entity.getTitle());
            params.putString("summary",
                    activity.getString(R.string.soandso) + entity.getTitle());
        }
        params.putString("targetUrl", "http://weixin.share.example"
                + "/weixin/share/app/part/part/view-talk-result.html?id="
                + entity.getId());
        params.putString("imageUrl",
                "http://203.0.113.10:8088/upload/public/BOY/3dc8b5ce389f40c78bf47260a746d83f.png");
        tencentApi.e(activity, params, qqEmptyListener);
    }

    /**
     * Same self-or-other title and summary as shareTalkResult, but with req_type 6, cflag, and the
     * local logo as a one-entry image list.
     */
    public void shareTalkResultToQzone(ShareModel entity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        String uid = ApplicationLoader.getUserInfo().getNickName();
        String shareUserId = entity.getNickName();
        if (uid.equals(shareUserId)) {
            params.putString("title",
                    activity.getString(R.string.self) + entity.getTitle());
            params.putString("summary",
                    activity.getString(R.string.self) + entity.getTitle());
        } else {
            params.putString("title",
                    activity.getString(R.string.soandso) + entity.getTitle());
            params.putString("summary",
                    activity.getString(R.string.soandso) + entity.getTitle());
        }
        params.putString("targetUrl", "http://weixin.share.example"
                + "/weixin/share/app/part/part/view-talk-result.html?id="
                + entity.getId());
        params.putInt("cflag", 1);
        ArrayList<String> imageUrlList7 = new ArrayList<String>();
        imageUrlList7.add(imagePath);
        params.putStringArrayList("imageUrl",
                imageUrlList7);
        tencentApi.f(activity, params, qqEmptyListener);
    }

    /**
     * Dropped while the previous login task is still running, so a repeated profile callback does
     * not start a second binding check. QqLoginTask's constructor shows a view, so call this on
     * the UI thread.
     */
    void startQqLogin(String loginType, String openId, String userInfo) {
        if (!TaskUtils.isRunning(loginTask)) {
            loginTask = new QqLoginTask(this, loginType, openId, userInfo);
            TaskUtils.execute(loginTask);
        }
    }

    /**
     * The share itself happens later, in ShareImageTask.onPostExecute. A call made while an image
     * task is still running is dropped, along with its type and model.
     */
    public void prepareShareImage(String shareType, ShareModel shareModel) {
        if (!TaskUtils.isRunning(imageTask)) {
            imageTask = new ShareImageTask(this, shareType, shareModel);
            TaskUtils.execute(imageTask);
        }
    }

    /**
     * Each task is cancelled only if still running; b() on the Tencent instance is called in every
     * case.
     */
    public void cancelPending() {
        if (TaskUtils.isRunning(loginTask))
            TaskUtils.cancel(loginTask);
        if (TaskUtils.isRunning(imageTask))
            TaskUtils.cancel(imageTask);
        tencentApi.b();
    }

    /**
     * qqShareListener is handed to Tencent only here, so the QQ login chain depends on the
     * Activity forwarding its results to this method.
     */
    public void onQqActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.a(requestCode, resultCode, data, qqShareListener);
    }
}
