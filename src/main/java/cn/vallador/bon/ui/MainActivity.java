/*
 * Hosts the main screen: a ViewPager with four fragments and four tab layouts whose icons show the
 * selected page. initViews binds the views, closes the guide screen if it is open, runs the Umeng
 * update check, builds the fragments and listeners, and handles push extras; onNewIntent does the
 * push handling again for later intents. The static ApiConstants.CURRENT_STATE holds the selected
 * page index: the page-change listener writes it and the tab clicks read it. On each resume with a
 * network connection, a background task checks the session and removes the stored user info if the
 * server rejects it. Pressing Back twice within two seconds runs a logout task and then ends the
 * process.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.push.PushMessage;
import cn.vallador.bon.push.PushNavigator;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;
import cn.vallador.bon.utils.WSettingDialog;
import cn.vallador.bon.view.pager.ExtraPageChangeListener;
import cn.vallador.bon.view.pager.TabPagerAdapter;

import com.baidu.location.i;
import com.umeng.fb.h.b_2;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;
import net.brivolio.base.util.log.Logger;
import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

public class MainActivity extends BaseTitleActivity implements OnClickListener {

    @BindId(R.id.view_pager)
    ViewPager viewPager;

    @BindId(R.id.layout_study)
    private LinearLayout homeTab;
    /**
     * Icon arrays indexed like tabLayouts, tabImageViews and fragments: 0 study, 1 tongue, 2
     * listening, 3 me.
     */
    protected Integer[] tabIconsNormal;
    protected Integer[] tabIconsSelected;
    @BindId(R.id.study_image_view)
    private ImageView homeIcon;

    @BindId(R.id.layout_tongue)
    private LinearLayout tongueTab;
    @BindId(R.id.tongue_image_view)
    private ImageView tongueIcon;

    @BindId(R.id.layout_listening)
    private LinearLayout listeningTab;
    @BindId(R.id.listening_image_view)
    private ImageView listeningIcon;

    @BindId(R.id.layout_my)
    private LinearLayout myTab;
    @BindId(R.id.my_image_view)
    private ImageView myIcon;

    private LinearLayout[] tabLayouts;
    protected ImageView[] tabImageViews;

    private WordFragment wordFragment;
    private TongueFragment tongueFragment;
    private ListeningFragment listeningFragment;
    private MyFragment myFragment;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private NetState netState;


    private MainActivity.getLoginStatus loginStatusTask;
    private MainActivity.AppOutTime appOutTimeTask;
    /**
     * Static flag that the first Back press sets and a timer clears 2000 ms later. A Back press
     * while it is true starts the exit.
     */
    static Boolean exitPending = false;
    private String pendingTag = null;
    /**
     * Read when the activity is constructed and read again in every checkLoginStatus call.
     */
    private UserInfoModel userInfo = ApplicationLoader.getUserInfo();
    /**
     * Page indices, stored as strings, whose first-visit work in loadFragmentData has already been
     * done. "0" is added in initFragments.
     */
    List<String> shownTabs = new ArrayList<String>();
    /**
     * Taken from ApplicationLoader in initViews; onDestroy calls i() on it.
     */
    private i locationService = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(currentActivity, this);
        // Finishes the guide screen through its static reference, if one is set.
        if (NewGuideActivity.NewGuideActivity != null) {
            NewGuideActivity.NewGuideActivity.finish();
        }

        UmengUpdateAgent.update(currentActivity);
        initFragments();
        initListeners();
        locationService = ApplicationLoader.locationClient;

        ApiConstants.FLAG_ENABLED = true;
        handlePushIntent();

        initFeedback();

    }

    /**
     * 启动定时器，定时判断是否显示启动弹框
     */

    private void showSettingDialog() {
        // Schedules a single check 1000 ms later on the Timer's own thread. The dialog is shown
        // only when SplashActivity.S_SETTING is non-empty and equals "N"; any other value is only
        // logged.
        try {
            TimerTask task = new TimerTask() {
                public void run() {
                    if (!StringUtils.isEmpty(SplashActivity.S_SETTING)) {
                        if (SplashActivity.S_SETTING.toString().equals("N")) {
                            WSettingDialog wSettingDialog = new WSettingDialog();
                            wSettingDialog.show(getFragmentManager(),
                                    "setting  ");
                        } else {
                            Logger.log("settting", "setting");
                        }
                    }
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handlePushIntent reads getIntent(), so the new intent must be stored first. Otherwise
        // the extras of the old intent would be handled again.
        setIntent(intent);
        handlePushIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any state other than NET_NO, checked on every resume, triggers the session check.
        netState = NetworkState.isConnected(currentActivity);
        if (netState != NetState.NET_NO) {
            checkLoginStatus();
        }

    }

    /**
     * 初始化fragment和viewpager
     */
    private void initFragments() {
        swipeBackEnabled = false;
        // All four arrays and the fragment list have to keep the same order, because
        // updateTabIcons and the tab clicks rely on a shared index.
        tabLayouts = new LinearLayout[]{homeTab, tongueTab, listeningTab, myTab};
        tabIconsNormal = new Integer[]{R.drawable.tab_study, R.drawable.tab_tongue, R.drawable.tab_listen, R.drawable.tab_me};
        tabIconsSelected = new Integer[]{R.drawable.tab_study_on, R.drawable.tab_tongue_on, R.drawable.tab_listen_on, R.drawable.tab_me_on};
        tabImageViews = new ImageView[]{homeIcon, tongueIcon, listeningIcon, myIcon};

        // Page 0 starts selected: its icon is highlighted, CURRENT_STATE is 0, and "0" is marked
        // as shown, so loadFragmentData skips it.
        updateTabIcons(0);
        ApiConstants.CURRENT_STATE = 0;

        shownTabs.add(String.valueOf(0));
        fragments = new ArrayList<Fragment>();
        wordFragment = new WordFragment();
        tongueFragment = new TongueFragment();
        listeningFragment = new ListeningFragment();
        myFragment = new MyFragment();
        fragments.add(wordFragment);
        fragments.add(tongueFragment);
        fragments.add(listeningFragment);
        fragments.add(myFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, fragments, null);

    }

    private void initListeners() {
        pagerAdapter.setOnExtraPageChangeListener(pageChangeListener);
        homeTab.setOnClickListener(this);
        tongueTab.setOnClickListener(this);
        listeningTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.layout_study:
                    // A click on the tab that is already selected does nothing; any other tab sets
                    // the pager to that tab's index.
                    if (ApiConstants.CURRENT_STATE != 0) {
                        viewPager.setCurrentItem(0);
                    }
                    break;

                case R.id.layout_tongue:
                    if (ApiConstants.CURRENT_STATE != 1) {
                        viewPager.setCurrentItem(1);
                    }
                    break;

                case R.id.layout_listening:
                    if (ApiConstants.CURRENT_STATE != 2) {
                        viewPager.setCurrentItem(2);
                    }
                    break;

                case R.id.layout_my:
                    if (ApiConstants.CURRENT_STATE != 3) {
                        viewPager.setCurrentItem(3);
                    }
                    break;

                default:
                    break;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * viewpager滚动时tab改变状态的监听
     */
    ExtraPageChangeListener pageChangeListener = new ExtraPageChangeListener() {
        @Override
        public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onExtraPageScrollStateChanged(int state) {
            super.onExtraPageScrollStateChanged(state);
        }

        @Override
        public void onExtraPageSelected(int position) {
            super.onExtraPageSelected(position);
            // Stores the index first, so that the tab clicks compare against the new page; then it
            // updates the icons, does the first-visit work, and sets the pager to the same index.
            ApiConstants.CURRENT_STATE = position;
            updateTabIcons(position);
            loadFragmentData(String.valueOf(position));
            viewPager.setCurrentItem(ApiConstants.CURRENT_STATE);
        }
    };

    private void loadFragmentData(String position) {
        // Work happens only on the first selection of each page. Selecting page 2 for the first
        // time calls listeningFragment.onActivityCreated() and records "2"; later selections skip
        // it. Pages "0" and "1" are only recorded.
        if (!shownTabs.contains(position)) {
            switch (position) {
                case "0":

                    break;
                case "1":
                    break;

                case "2":
                    listeningFragment.onActivityCreated();
                    break;
            }
            shownTabs.add(position);
        }
    }

    /**
     * 更新tab状态
     *
     * @param index 点击的tab
     */
    private void updateTabIcons(int index) {
        // The loop runs over tabLayouts.length (4), so each icon and image array needs at least
        // four entries. Example: index 1 gives the tongue icon its selected image and the other
        // three their normal images.
        for (int i = 0; i < tabLayouts.length; i++) {
            if (i == index) {
                tabImageViews[i].setBackgroundResource(tabIconsSelected[i]);
            } else {
                tabImageViews[i].setBackgroundResource(tabIconsNormal[i]);
            }
        }
    }

    /**
     * 检查登录状态
     */
    private void checkLoginStatus() {
        userInfo = ApplicationLoader.getUserInfo();
        // Nothing happens when no user info is stored or a check is already running. Otherwise the
        // stored token and secret key go to a new task.
        if (userInfo != null && !TaskUtils.isRunning(loginStatusTask)) {
            loginStatusTask = new MainActivity.getLoginStatus(userInfo.getToken(), userInfo.getSecretKey());
            TaskUtils.execute(loginStatusTask);

        }
    }

    private void startAppOutTimer() {
        // Only one logout task runs at a time, so repeated Back presses do not start a second one.
        if (!TaskUtils.isRunning(appOutTimeTask)) {
            appOutTimeTask = new MainActivity.AppOutTime();
            TaskUtils.execute(appOutTimeTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With one back-stack entry or none, the exit logic runs; otherwise one fragment entry
            // is popped. Back returns true either way and never reaches super.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                handleBackPress();
            } else {
                getSupportFragmentManager().popBackStack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按返回键的处理方式，双击后退才退出程序
     */
    private void handleBackPress() {
        // Example: a press at 0 ms sets the flag and shows the tip, and a second press at 1500 ms
        // starts AppOutTime. A second press at 2500 ms instead finds the flag already cleared and
        // only shows the tip again.
        if (!exitPending) {
            exitPending = true;
            tip("再按一次退出程序");
            TimerTask task = new TimerTask() {
                public void run() {
                    exitPending = false;
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 2000);
        } else {
            // The AppOutTime task calls ServerApi.logout, then finishes and ends the process.
            startAppOutTimer();
        }
    }

    /**
     * 处理从推送跳转到相应的模块
     */
    private void handlePushIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushMessage pushMessage;
            pushMessage = new PushMessage();
            // The PushMessage created above is replaced by the bundle value, which is null when
            // the extras contain no "pushmessage".
            pushMessage = (PushMessage) bundle.getSerializable("pushmessage");
            String rid = bundle.getString(PushNavigator.typeKey);

            // The type string chooses one PushNavigator target. A null or unrecognized type opens
            // nothing.
            if (rid != null && rid.equals("pushurl")) {
                PushNavigator.openUrl(currentActivity, pushMessage);
            } else if (rid != null && rid.equals("pushpractice")) {
                PushNavigator.openListening(currentActivity, pushMessage);
            } else if (rid != null && rid.equals("pushtraining")) {
                PushNavigator.openOutline(currentActivity, pushMessage);
            } else if (rid != null && rid.equals("pushinquiry")) {
                PushNavigator.openInquiry(currentActivity, pushMessage);
            } else if (rid != null && rid.equals("pushotnguepic")) {
                PushNavigator.openTonguePic(currentActivity, pushMessage);
            } else if (rid != null && rid.equals("pushotnguepred")) {
                PushNavigator.openTonguePred(currentActivity, pushMessage);
            }
        }
    }

    /**
     * 初始化自有反馈
     */
    private void initFeedback() {
        com.umeng.fb.a_2 fb = new com.umeng.fb.a_2(this.getApplicationContext());
        fb.c();
        fb.j();
        b_2.a(this.getApplicationContext()).b(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the session check, then calls i() on the location client taken in initViews.
        TaskUtils.cancel(loginStatusTask);
        locationService.i();
    }

    /**
     * 只有登陆后才调用如下接口进行session验证
     */
    class getLoginStatus extends AsyncTask<Void, Void, Integer> {

        private String token;
        private String secretKey;

        public getLoginStatus(String token, String secretKey) {
            this.token = token;
            this.secretKey = secretKey;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer login) {
            onLoginStatusResult(login);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return requestLoginStatus(voids);
        }

        protected Integer requestLoginStatus(Void[] voids) {
            return ServerApi.getLoginStatus(token, secretKey);
        }

        protected void onLoginStatusResult(Integer login) {
            super.onPostExecute(login);
            // Any non-zero status removes the saved "user_info"; only 0 keeps it.
            if (login != 0) {
                DownloadManager.get(currentActivity).remove("user_info");
            }

        }
    }

    /**
     * 多久没使用APP，后台记录
     */
    class AppOutTime extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return fetchOutTime(params);
        }

        protected Integer fetchOutTime(Void[] voids) {
            // The task's result is not used; onPostExecute finishes the activity whatever logout
            // returns.
            return ServerApi.logout();
        }

        @Override
        protected void onPostExecute(Integer result) {
            finish();
            // Ends the whole process after finishing, so the app exits completely rather than
            // staying in the background.
            System.exit(0);
        }

    }
}
