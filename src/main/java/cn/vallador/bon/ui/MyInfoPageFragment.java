/*
 * Shows the personal-center tab: the stored user's avatar and nickname or a login prompt, badges
 * for course, practice and post activity, and entries that open other screens. refreshUserInfo
 * runs on every resume and reloads the user from ApplicationLoader. When someone is logged in, it
 * calls select(), which sets the course and practice badges from counters saved in DownloadManager
 * and schedules loadMemberAct on a Timer to update the post badge. loadLoginStatus runs once after
 * the activity is created. Taps go through onClick, which sends logged-out users to the login
 * screen for member-only entries.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.common.TabSelection;
import cn.vallador.bon.model.UserInfoModel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.view.CircularImage;

import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

/**
 * 该界面为个人中心的界面
 */
public class MyInfoPageFragment extends BaseTitleFragment implements View.OnClickListener {
    @ViewInject(R.id.toolbar_myinfo)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_myinfo_text)
    private TextView titleText;
    @ViewInject(R.id.user_login_user)
    private RelativeLayout userLoginLayout;
    @ViewInject(R.id.my_headportrait)
    private CircularImage headPortrait;
    @ViewInject(R.id.my_mycourse_frame)
    private LinearLayout courseFrame;
    @ViewInject(R.id.my_mytiez_frame)
    private LinearLayout postFrame;
    @ViewInject(R.id.my_mypractice_frame)
    private LinearLayout practiceFrame;
    @ViewInject(R.id.interface_midone_dowmload)
    private RelativeLayout downloadLayout;
    @ViewInject(R.id.interface_midone_systemsettings)
    private RelativeLayout settingsLayout;
    @ViewInject(R.id.interface_midtwo_feedback)
    private RelativeLayout feedbackLayout;
    @ViewInject(R.id.interface_midtwo_aboutbond)
    private RelativeLayout aboutLayout;
    @ViewInject(R.id.my_username)
    private TextView usernameText;
    @ViewInject(R.id.my_mycourse_img1)
    private ImageView courseBadge;
    @ViewInject(R.id.my_mycourse_img2)
    private ImageView practiceBadge;
    @ViewInject(R.id.my_mycourse_img3)
    ImageView postBadge;


    //登录用户信息 如果未用户未登录 则该用户信息为null
    UserInfoModel userInfo = null;
    /**
     * Kept so loadLoginStatus starts no second check while one is running.
     */
    private MyInfoPageFragment$getLoginStatus loginStatusTask;
    private MyInfoPageFragment$getMembarAct memberActTask;
    /**
     * A single timer drives the post-badge polling. Once cancel() is called, a Timer takes no
     * further tasks; refreshUserInfo does this on logout and onDestroy does it too.
     */
    private final Timer timer = new Timer();
    private TimerTask refreshTask;

    /**
     * 刷新用户头像.
     */
    final void refreshUserInfo() {
        // Re-read on each call, so a login or logout made on another screen shows up here.
        userInfo = ApplicationLoader.getUserInfo();
        // The default icon is decoded once and cached in a shared static field on TabSelection.
        if (TabSelection.defaultUserIcon == null) {
            TabSelection.defaultUserIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.user_icon);
        }
        if (userInfo != null) {
            // Badges and polling are set up only for a logged-in user.
            select();
            if (StringUtils.isEmpty(userInfo.getIcon())) {
                headPortrait.setImageBitmap(TabSelection.defaultUserIcon);
                String name = userInfo.getNickName();
                usernameText.setText(name);
            } else {
                // The stored icon value is a path appended to a fixed base address.
                Picasso.with(getActivity()).load("http://www.media.example" + userInfo.getIcon()).into(headPortrait);
                String name = userInfo.getNickName();
                usernameText.setText(name);
            }
        } else {
            usernameText.setText(R.string.login_register);
            headPortrait.setImageBitmap(TabSelection.defaultUserIcon);
            // Logging out stops the polling, so no member request is made without a token.
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * 更新互动消息数量
     */
    final void loadMemberAct() {
        // Called from the timer's thread through refreshTask; if the previous request is still
        // running, that tick does nothing.
        if (!AsyncTaskUtils.isRunning(memberActTask)) {
            memberActTask = new MyInfoPageFragment$getMembarAct(this);
            AsyncTaskUtils.execute(memberActTask);
        }
    }

    /**
     * 验证登陆状态
     */
    private void loadLoginStatus() {
        userInfo = ApplicationLoader.getUserInfo();
        // Skipped when nobody is logged in, because the check needs the stored token and secret
        // key.
        if (userInfo != null && !AsyncTaskUtils.isRunning(loginStatusTask)) {
            loginStatusTask = new MyInfoPageFragment$getLoginStatus(this, userInfo.getToken(), userInfo.getSecretKey());
            AsyncTaskUtils.execute(loginStatusTask);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_myinfo_interface;
    }

    @Override
    protected void initViews() {
        // Binds the @ViewInject fields from this fragment's root view; they stay null until then.
        ViewInjector.injectView(getView(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText(R.string.tablmy);
        //监听
        courseFrame.setOnClickListener(this);
        practiceFrame.setOnClickListener(this);
        postFrame.setOnClickListener(this);
        //头像
        headPortrait.setOnClickListener(this);
        //中间内容
        downloadLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        //登录/个人资料
        userLoginLayout.setOnClickListener(this);

        // The session is verified once per activity creation, not on each resume.
        loadLoginStatus();
    }

    @Override
    public void onClick(View v) {
        Intent t = null;
        switch (v.getId()) {
        /*登陆/个人资料*/
            case R.id.user_login_user:
                // Logged-out users get the login screen; logged-in users get their profile screen.
                if (userInfo == null) {
                    t = new Intent(getActivity(), MyinfoLoginActivity.class);
                } else {
                    t = new Intent(getActivity(), MyInfoMationActivity.class);
                }
                break;
            /*头像*/
            case R.id.my_headportrait:
                if (userInfo == null) {
                    t = new Intent(getActivity(), MyinfoLoginActivity.class);
                } else {
                    t = new Intent(getActivity(), SelectPictureActivity.class);
                    t.putExtra("intent_location", 1);
                }
                break;
            /*我的课程*/
            case R.id.my_mycourse_frame:
                if (userInfo == null) {
                    tip(getString(R.string.myinfo_courser_subject));
                    t = new Intent(getActivity(), MyinfoLoginActivity.class);
                } else {
                    // Resetting "l_fav_class" to "0" hides the course badge the next time select()
                    // runs.
                    DownloadManager.getInstance(getActivity()).putString("l_fav_class", "0");
                    t = new Intent(getActivity(), MyInfoCourseActivity.class);
                }
                break;
            /*我的练习*/
            case R.id.my_mypractice_frame:
                if (userInfo == null) {
                    tip(getString(R.string.myinfo_courser_subject));
                    t = new Intent(getActivity(), MyinfoLoginActivity.class);
                } else {
                    try {
                        t = new Intent(getActivity(), MyInfoPracticeActivity.class);
                        // Resetting the counter and hiding the badge now keeps it hidden both
                        // right away and on the next select().
                        DownloadManager.getInstance(getActivity()).putString("l_fav_listener", "0");
                        practiceBadge.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            /*我的帖子*/
            case R.id.my_mytiez_frame:
                if (userInfo == null) {
                    tip(getString(R.string.myinfo_courser_subject));
                    t = new Intent(getActivity(), MyinfoLoginActivity.class);
                } else {
                    t = new Intent(getActivity(), MyInfoPostActivity.class);
                }
                break;
            /*下载专区*/
            case R.id.interface_midone_dowmload:
                t = new Intent(getActivity(), DownLoadActivity.class);
                break;
            /*系统设置*/
            case R.id.interface_midone_systemsettings:
                t = new Intent(getActivity(), MyInfoSysSettingActivity.class);
                break;
            /*意见抚反馈*/
            case R.id.interface_midtwo_feedback:
                t = new Intent(getActivity(), SuggestionActivity.class);
                break;
            /*关于BON*/
            case R.id.interface_midtwo_aboutbond:
                t = new Intent(getActivity(), AboutActivity.class);
                break;
        }
        startActivity(t);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so the header reflects a login or logout done
        // elsewhere.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        // Stops the polling so no member request runs for a destroyed fragment.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 判断消息是否存在
     */
    public void select() {
        // Both counters are stored as strings; any value above 0 shows its badge, so "3" shows it
        // and "0" hides it.
        String sel = DownloadManager.getInstance(getActivity()).getString("l_fav_listener");
        String se2 = DownloadManager.getInstance(getActivity()).getString("l_fav_class");
        int se = StringUtils.toInt((Object) sel);
        int ses2 = StringUtils.toInt((Object) se2);
        if (se > 0) {
            practiceBadge.setVisibility(View.VISIBLE);
        } else {
            practiceBadge.setVisibility(View.GONE);
        }
        if (ses2 > 0) {
            courseBadge.setVisibility(View.VISIBLE);
        } else {
            courseBadge.setVisibility(View.GONE);
        }
        // The task calls loadMemberAct, which reads userInfo, so polling starts only from here,
        // while a user is loaded.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                loadMemberAct();
            }
        };
        try {
            // The first run comes after 5000 ms, then one every 500000 ms (500 s). schedule throws
            // once the timer has been cancelled, and the catch keeps that exception from reaching
            // refreshUserInfo.
            timer.schedule(refreshTask, 5000L, 500000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
