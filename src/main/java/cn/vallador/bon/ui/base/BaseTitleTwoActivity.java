/*
 * Like BaseTitleActivity but without swipe back and typed to TwoTitleButtonListener. Unless
 * restored with the "isConflict" flag, onCreate calls the push agent's onAppStart, routes hardware
 * volume keys to the music stream and caches the AudioManager. Home clicks finish the activity
 * unless the listener reports them handled, and starting or leaving an activity plays slide
 * animations.
 */
package cn.vallador.bon.ui.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.vallador.bon.R;

import com.umeng.message.PushAgent;

import net.brivolio.base.ui.base.BaseActivity;

/**
 * 带动作栏的Activity
 */
public abstract class BaseTitleTwoActivity extends BaseActivity {
    /**
     * 标题按钮监听
     */
    private TwoTitleButtonListener titleButtonListener;

    /**
     * Set in onCreate; onKeyDown uses it for the volume keys.
     */
    private AudioManager audioManager = null;

    /**
     * 设置标题按钮监听器
     */
    public void setOnTitleButtonOnClickListener(TwoTitleButtonListener l) {
        // Replaces any earlier listener, so only the last one set receives clicks.
        titleButtonListener = l;
    }


    public void setTitleBackground(int resid) {
        Drawable d = getResources().getDrawable(resid);
        getSupportActionBar().setBackgroundDrawable(d);
    }

    /**
     * 设置是否显示home按钮
     */
    public void setTitleDisplayHome(boolean show) {

    }

    /**
     * 设置是否显示下一步按钮
     */
    public void setTitleDisplayNext(boolean show) {

    }

    /**
     * 设置标题home按钮图标
     */
    public void setTitleHomeIcon(int resId) {

    }

    /**
     * 设置下一步按钮图标
     */
    public void setTitleNextIcon(int resId) {

    }

    protected void setTitleText(CharSequence text) {
        // Does nothing while the activity has no support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(text);
        }
    }

    protected void setTitleRes(int resid) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resid);
        }
    }

    /**
     * title点击事件
     */
    public void onTitleHomeClick() {
        // The activity finishes unless a listener is set and its home handler returns true.
        if (titleButtonListener == null || !titleButtonListener.onTitleHomeClick())
            finish();
    }

    public void onTitleNextClick() {
        // Only the listener acts on a next click.
        if (titleButtonListener != null && titleButtonListener.onTitleNextClick()) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            finish();
        else {
            PushAgent.getInstance(currentActivity).onAppStart();

            // Hardware volume keys then adjust media volume while this activity is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.g.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.g.b(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The system volume panel is shown, and the key is consumed here.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Lowers the music stream by one step with the volume panel shown, and consumes
                // the key.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void goback() {
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The new activity slides in from the right while this one exits to the left; only starts
        // made through this method get the animation.
        overridePendingTransition(R.anim.activity_open_enter_from_right,
                R.anim.activity_open_exit_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 0 gives the revealed activity no enter animation, while this one exits to the right.
        overridePendingTransition(0, R.anim.activity_close_exit_to_right);
    }
}
