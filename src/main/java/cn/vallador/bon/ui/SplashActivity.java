/*
 * Shows the splash layout for 1.5 seconds, then starts the guide when no flag is stored under
 * KEY_GUIDE_SHOWN and the main screen otherwise, finishing itself in both cases.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.os.Handler;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;

import net.brivolio.base.util.DownloadManager;

/**
 * 启动页：首次启动进入引导页，之后直接进入主页。
 */
public class SplashActivity extends BaseTitleTwoActivity {
    /**
     * Read by MainActivity's setting-dialog timer: "N" shows WSettingDialog.
     */
    public static String S_SETTING = null;
    /**
     * Stored once the guide has been opened, so later starts go straight to MainActivity.
     */
    static final String KEY_GUIDE_SHOWN = "guide_shown";
    /**
     * Milliseconds before openNext runs.
     */
    private static final long SPLASH_DELAY = 1500;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash;
    }

    @Override
    protected void initViews() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNext();
            }
        }, SPLASH_DELAY);
    }

    void openNext() {
        // The user may leave during the delay, and a finishing splash must not open the next
        // screen.
        if (isFinishing()) {
            return;
        }
        DownloadManager store = DownloadManager.of(currentActivity);
        Intent intent;
        if (store.get(KEY_GUIDE_SHOWN) == null) {
            // The flag is written before the guide starts, so even a guide closed at once is not
            // shown again.
            store.put(KEY_GUIDE_SHOWN, "Y");
            intent = new Intent(currentActivity, NewGuideActivity.class);
        } else {
            intent = new Intent(currentActivity, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
