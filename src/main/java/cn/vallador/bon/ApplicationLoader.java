/*
 * Android Application subclass that, when the process starts, fills static fields the rest of the
 * app reads: the application context, a main-thread Handler, the singleton instance, the last
 * location and the app signature. onCreate runs its steps in a fixed order: network properties,
 * external dex loading, context and handler, image loading, logging, push and feedback setup,
 * handler registration, location setup, then the signature. The static getters read package info,
 * manifest meta-data, telephony, display metrics and stored user data through appContext, so they
 * depend on onCreate having run first. LocationCallback feeds lastLocation.
 */
package cn.vallador.bon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.push.NotificationClickHandler;
import cn.vallador.bon.push.PushConstants;
import cn.vallador.bon.push.PushMessageHandler;
import cn.vallador.bon.utils.MultiDexUtils;
import cn.vallador.bon.utils.OkHttpUtil;
import cn.vallador.bon.utils.SignaturesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.e_2;
import com.baidu.location.i;
import com.baidu.location.m;
import com.umeng.analytics.g;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.security.NoSuchAlgorithmException;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

public class ApplicationLoader extends MultiDexApplication {
    public static long startTime = 0l;
    /**
     * Assigned once in onCreate. Before that, getVersionCode, getVersion, getImei and
     * getResolution throw NullPointerException, getChannel returns its error text, and
     * getAppPackageName and getUserInfo return null, because of how each one catches exceptions.
     */
    public static volatile Context appContext = null;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    public static volatile Handler mainHandler = null;
    private static volatile boolean initialized = false;

    public static volatile boolean enabled = false;

    public static volatile boolean ready = true;

    // 위치
    public static BDLocation lastLocation;
    public static i locationClient = null;

    // 서명
    public static String signature = null;

    /**
     * Hands each location result to LocationCallback, which overwrites lastLocation with it.
     */
    public e_2 locationListener = new LocationCallback(this);
    NotificationClickHandler notificationClickHandler = new NotificationClickHandler();
    PushMessageHandler messageHandler = new PushMessageHandler();

    private static boolean debug = true;
    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static ApplicationLoader instance;

    public static ApplicationLoader getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Below API 11 the IPv4 stack is preferred through system properties, set before any other
        // startup step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
        }
        loadExternalDex();
        g.f(debug);
        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());
        instance = this;
        // Images go through the app's OkHttp client, so the server setting applies to them too.
        OkHttpUtil.sharePicasso(this);

        Logger.setDebug(debug);
        initPush();
        initFeedback();
        initPlatform();

        // locationClient must exist before initLocation, which dereferences it; here it is built
        // with this application, passed locationListener and has h() called, all before the
        // options are applied.
        locationClient = new i(this);
        locationClient.b(locationListener);
        locationClient.h();
        initLocation();
        // Runs last because it reads appContext through getAppPackageName.
        initSignature();
    }

    private void loadExternalDex() {
        // Failures while loading extra dex classes are printed and swallowed, so the rest of
        // onCreate still runs.
        try {
            new MultiDexUtils().getExternalDexClasses(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // app version code에 대한 method
    public static int getVersionCode() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry is rethrown unchecked, unlike getVersion, which returns a
            // fixed error text instead.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    // app version name에 대한 method
    public static String getVersion() {
        String versionName = "";
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "版本号错误";
        }
        return versionName;
    }

    // 获取渠道号
    public static String getChannel() {
        String channel = null;
        try {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key leaves null, a non-string value becomes text (meta-data 1001 gives
            // "1001"), and any exception, including a null metaData bundle, gives the fixed error
            // text.
            Object value = appInfo.metaData.get("UMENG_CHANNEL");
            if (value != null) {
                channel = value.toString();
            }
        } catch (Exception e) {
            channel = "渠道号错误";
        }
        return channel;
    }

    public static String getImei() {
        try {
            return ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // From Android 10 ordinary apps may not read the device id.
            return null;
        }
    }

    public static String getResolution() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = appContext.getResources().getDisplayMetrics();
        // Width comes first, so a portrait 1080-by-1920 screen gives "1080x1920"; the values
        // follow the current orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getAppPackageName() {
        String packageName = null;
        try {
            packageName = appContext.getPackageName();
            // An empty name falls back to the literal package; any exception, such as appContext
            // still being null, yields null, which initSignature then passes on.
            if (StringUtils.isEmpty(packageName))
                packageName = "cn.vallador.bon";
        } catch (Exception e) {
            packageName = null;
        }
        return packageName;
    }

    public static UserInfoModel getUserInfo() {
        try {
            // Returns the object stored under "user_info" only when its token and secret key are
            // both non-empty; a missing entry or wrong type throws inside the try and also ends in
            // null.
            UserInfoModel u = (UserInfoModel) DownloadManager.get(appContext).getObject("user_info");
            if (!StringUtils.isEmpty(u.getToken()) && !StringUtils.isEmpty(u.getSecretKey()))
                return u;
        } catch (Exception e) {
        }
        return null;
    }

    private void initPush() {
        // Attaches the messageHandler and notificationClickHandler fields to the push agent and
        // logs the registration id.
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.enable();
        Logger.d("##token = " + UmengRegistrar.getRegistrationId(getApplicationContext()));
        g.f(debug);
        mPushAgent.setDebugMode(debug);
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private void initFeedback() {
        com.umeng.fb.h.b_2.a(getApplicationContext()).b(false);
    }

    private void initPlatform() {
        PushConstants.registerHandlers();
    }

    private void initLocation() {
        m locationOption = new m();
        locationOption.a(com.baidu.location.o.Battery_Saving);
        locationOption.a("gcj02");
        locationOption.a(true);
        locationOption.b(false);
        locationOption.c(true);
        locationOption.i(true);
        locationOption.j(false);
        locationOption.e(false);
        locationOption.f(false);
        // All option setters act on the local object first; it reaches locationClient only in this
        // final call.
        locationClient.a(locationOption);
    }

    private void initSignature() {
        try {
            // On any failure the exception is only printed and signature stays null.
            signature = SignaturesUtils.gen(appContext, getAppPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
