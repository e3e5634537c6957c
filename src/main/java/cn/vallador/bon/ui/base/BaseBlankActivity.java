/*
 * Base FragmentActivity whose onCreate finishes at once when restored with the "isConflict" flag;
 * otherwise it asks shouldInitialize, then either finishes through finishIfNotReady or sets the
 * subclass layout, calls initView and caches the input method manager. The lifecycle callbacks
 * keep started and resumed flags for subclasses to query, and onStop hides the keyboard from the
 * focused view. A KeyListener set with setKeyListener gets the first chance at key-down events.
 * Subclasses must supply onClick, since the class is abstract and implements View.OnClickListener.
 */
package cn.vallador.bon.ui.base;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import net.brivolio.base.toast.CustomToast;

public abstract class BaseBlankActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set true in onStart and false in onStop; resumed likewise follows onResume and onPause.
     */
    private boolean started = false;
    private boolean resumed = false;
    /**
     * Shared handler, created by the first showSoftInputDelayed call that passes null.
     */
    private Handler handler = null;
    /**
     * Result of shouldInitialize; it stays true if onCreate took the isConflict path.
     */
    private boolean layoutReady = true;
    private KeyListener keyListener;
    private InputMethodManager inputMethodManager;
    /**
     * Set to this in onCreate and used as the context for toasts and intents.
     */
    protected BaseBlankActivity activity;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            finish();
        else {
            this.activity = this;

            layoutReady = shouldInitialize();
            if (!layoutReady) {
                finishIfNotReady();
            } else {
                int layoutId = getLayoutId();
                // A layout id of 0 or less skips setContentView, leaving initView to build the
                // views.
                if (layoutId > 0) {
                    setContentView(layoutId);
                }

                initView();

                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        }
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    protected boolean isLayoutReady() {
        return layoutReady;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        com.umeng.analytics.g.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        com.umeng.analytics.g.b(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.started = false;

		/*hide soft input*/
        View view = getCurrentFocus();
        // Only a focused view gives a window token to hide the keyboard from.
        if (view != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected boolean isStarted() {
        return started;
    }

    protected boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Toggles the soft input after a short delay, on the given handler or on a shared one.
     *
     * @param handler handler to post on, or null
     */
    protected void showSoftInputDelayed(Handler handler) {
        // A null handler falls back to the shared one, which is created on the calling thread.
        if (handler == null) {
            if (this.handler == null)
                this.handler = new Handler();
            handler = this.handler;
        }

        // The toggle runs 500 ms after the call, and the task holds this activity until then.
        handler.postDelayed(new ToggleSoftInputTask(this), 500);
    }

    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hook: returning false makes onCreate skip the layout and initView and call finishIfNotReady,
     * which finishes by default.
     */
    protected boolean shouldInitialize() {
        return true;
    }

    protected void finishIfNotReady() {
        finish();
    }

    protected String getClassName() {
        return getClass().getName();
    }

    protected void openWifiSettings() {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiSettingsIntent);
    }

    /**
     * Subclasses can override this to choose the stream that checkVolumeStream reads.
     */
    protected int getVolumeStream() {
        return AudioManager.STREAM_MUSIC;
    }

    protected boolean isVolumeEnabled() {
        // Passes true, so the result depends only on whether the stream's volume is nonzero.
        return checkVolumeStream(true);
    }

    protected boolean checkVolumeStream(boolean soundSwitch) {
        int stream = getVolumeStream();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Returns false when the switch is off or the stream's current volume is 0.
        return soundSwitch && audioManager.getStreamVolume(stream) != 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true from the listener consumes the key; false lets normal handling run.
        if (keyListener != null && keyListener.onKey(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int msg) {
        // Takes a string resource id and shows it through CustomToast instead of the platform
        // Toast.
        CustomToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivityOf(Class<?> cls) {
        startActivity(new Intent(activity, cls));
    }
}
