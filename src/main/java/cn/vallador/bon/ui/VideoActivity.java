/*
 * Full-screen video player. It sets window flags before the base onCreate runs. In initView it
 * hands every control view to a VideoDownloadPalyUtils helper and starts that helper with the path
 * from the "cousepath" extra. Touch events, onResume and onPause are passed to the helper, and
 * onDestroy stops playback and the helper's event thread before the base teardown.
 */
package cn.vallador.bon.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseBlankActivity;
import cn.vallador.bon.utils.VideoDownloadPalyUtils;

/**
 * 全屏播放已下载的课程视频，路径由 extra "cousepath" 传入；播放控制交给 VideoDownloadPalyUtils。
 */
public class VideoActivity extends BaseBlankActivity {

    private VideoDownloadPalyUtils videoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏、常亮；横屏由清单的 screenOrientation 指定
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The flag is set on the window, so the screen stays on for the activity's whole life, not
        // only while a video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_video_full;
    }

    @Override
    protected void initView() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 横屏播放：宽取长边，高取短边
        int screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        // With portrait metrics of 1080x1920 this still gives width 1920 and height 1080, so the
        // helper gets landscape sizes whichever way the metrics were read.
        int screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The helper is built with the screen size first; every setter below runs before
        // initLayout, which receives the path last.
        videoUtils = new VideoDownloadPalyUtils(this, screenWidth, screenHeight);
        videoUtils.setmBbvideoview((BVideoView) findViewById(R.id.video_view_small));
        videoUtils.setmController((RelativeLayout) findViewById(R.id.controller_small_relat));
        videoUtils.setmSeekbar((SeekBar) findViewById(R.id.ac_video_small_seekbar));
        videoUtils.setmCurrpostion((TextView) findViewById(R.id.ac_video_small_currenttime));
        videoUtils.setmDuration((TextView) findViewById(R.id.ac_video_small_durationtime));
        videoUtils.setmPlaybtn((ImageView) findViewById(R.id.ac_video_small_paly));
        videoUtils.setmPalylayout((RelativeLayout) findViewById(R.id.gesture_paly_layout));
        videoUtils.setmPlayback((ImageView) findViewById(R.id.gesture_paly_background));
        videoUtils.setmPlayimgtwo((ImageView) findViewById(R.id.gesture_paly));
        videoUtils.setmProgresslayout((RelativeLayout) findViewById(R.id.gesture_progress_layout));
        videoUtils.setmProgress((ImageView) findViewById(R.id.gesture_iv_progress));
        videoUtils.setmProgresstime((TextView) findViewById(R.id.geture_tv_progress_time));
        videoUtils.setmVolumelayout((RelativeLayout) findViewById(R.id.gesture_volume_layout));
        videoUtils.setmVolumeimg((ImageView) findViewById(R.id.gesture_iv_player_volume));
        videoUtils.setmVolumepercentage((TextView) findViewById(R.id.geture_tv_volume_percentage));
        // A missing extra passes null to initLayout.
        videoUtils.initLayout(getIntent().getStringExtra("cousepath"));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the helper, and its return value decides whether the event is
        // consumed.
        return videoUtils.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        // Playback and the helper's event thread are stopped before super.onDestroy, so neither
        // keeps running past the activity's teardown.
        videoUtils.getmBbvideoview().stopPlayback();
        videoUtils.stopEventThread();
        super.onDestroy();
    }
}
