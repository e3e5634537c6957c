/*
 * Shows a settings screen with the app version, a Wi-Fi preference toggle, the cache size and an
 * update check. On start the size of the temporary file and the lrc folder is computed and sent
 * back through mHandlers as message 1. Clearing deletes both on a background thread and reports
 * back with message 2. The Wi-Fi choice is kept as the string "0" or "1" under the "h_wifi"
 * preference, and the icon is redrawn from it in onResume. Update checks go through the Umeng
 * update agent with its automatic popup turned off, so the listener decides what to show.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.NetworkState;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

public class MyInfoSysSettingActivity extends BaseTitleActivity {
    @ViewInject(id = R.id.systemsettingtwo_one)
    private RelativeLayout updateRow;
    @ViewInject(id = R.id.systemsettingtwo_two)
    private RelativeLayout cacheRow;
    @ViewInject(id = R.id.systemsettingtwo_one_rtext)
    private TextView versionText;
    @ViewInject(id = R.id.systemsettingtwo_two_rtext)
    TextView cacheSizeText;
    /**
     * Formatted total from the last size calculation, reused in the tip shown after clearing.
     */
    String cacheSize;
    @ViewInject(id = R.id.fm_systemsetting_tbar)
    private Toolbar toolbar;
    @ViewInject(id = R.id.systemsettingone_one_rimg)
    ImageView wifiIcon;
    private NetworkState networkState;
    Integer networkType;
    @ViewInject(id = R.id.systemsettingone_one)
    private RelativeLayout wifiRow;
    private boolean wifiEnabled = true;
    private boolean cacheEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_myinfo_systemsetting;
    }

    @Override
    protected void initViews() {
        ViewInjector.inject(context, this);
        // Posted rather than run directly, so the size is computed on the handler's thread after
        // initViews returns and comes back as message 1.
        mHandlers.post(mRunablesFileSize);
        toolbar.setNavigationIcon(R.mipmap.ys_shipin_back);
        toolbar.setTitle(R.string.ac_myinfo_systemsettings);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        networkState = new NetworkState();
        versionText.setText(getVersion());
        updateRow.setOnClickListener(updateListener);
        wifiRow.setOnClickListener(wifiListener);
        cacheRow.setOnClickListener(clearCacheListener);
    }

    /**
     * Prefixes the package versionName with the version_name string. If the package lookup throws,
     * the can_not_find_version_name text is returned instead.
     */
    public String getVersion() {
        String versionName;
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionName = this.getString(R.string.version_name) + versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = this.getString(R.string.can_not_find_version_name);
        }
        return versionName;
    }

    /**
     * Created while the activity is being built, so messages sent from the clearing thread are
     * handled on that thread, where views can be updated. Message 1 carries the formatted size in
     * obj, and message 2 marks a finished clear.
     */
    public Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String catchSize = (String) msg.obj;
                    cacheSizeText.setText(catchSize);
                    break;
                case 2:
                    cacheSizeText.setText("0B");
                    // cacheSize still holds the size measured before clearing, and that size is
                    // passed into the tip while the row text is reset to 0B.
                    tip(getString(R.string.no_update_cached, cacheSize));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public Runnable mRunablesFileSize = new Runnable() {
        @Override
        public void run() {
            try {
                File lrcAdressTmpFile = new File(FileUtils.getTemporaryFile());
                File baseFile = new File(FileUtils.getLrcFolderAdress());
                long fileSizetmp = FileUtils.getFileSizes(lrcAdressTmpFile);
                long fileSizebase = FileUtils.getFileSizes(baseFile);
                // Both sizes are added in bytes before formatting, so the row shows one total for
                // the two locations.
                String foldesize = FileUtils.FormetFileSize(fileSizetmp + fileSizebase);
                cacheSize = foldesize;
                Message msg = mHandlers.obtainMessage();
                msg.obj = foldesize;
                msg.what = 1;
                mHandlers.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public Runnable mRunables = new Runnable() {
        @Override
        public void run() {
            try {
                File lrcAdressTmpFile = new File(FileUtils.getTemporaryFile());
                File baseFile = new File(FileUtils.getLrcFolderAdress());
                // Runs on its own thread. Message 2 is sent only if both deletions finish without
                // throwing.
                FileUtils.deleteFilesByDirectory(lrcAdressTmpFile);
                FileUtils.deleteFilesByDirectory(baseFile);
                Message msg = mHandlers.obtainMessage();
                msg.what = 2;
                mHandlers.sendMessage(msg);
            } catch (Exception e) {
                // On failure no message is sent, so the row keeps showing its old size.
                Thread.currentThread().interrupt();
            }
        }
    };
    View.OnClickListener clearCacheListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                File lrcAdressTmpFile = new File(FileUtils.getTemporaryFile());
                File baseFile = new File(FileUtils.getLrcFolderAdress());
                long fileSizetmp = FileUtils.getFileSizes(lrcAdressTmpFile);
                long fileSizebase = FileUtils.getFileSizes(baseFile);
                String foldesize = FileUtils.FormetFileSize(fileSizetmp + fileSizebase);
                // A formatted size of zero in any of the four units counts as empty, so no dialog
                // appears and only a tip is shown. The size is measured again here rather than
                // taken from cacheSize, so files added since the screen opened are counted.
                if (!foldesize.equals("0B") && !foldesize.equals("0KB") && !foldesize.equals("0MB") && !foldesize.equals("0GB")) {
                    showAlertDialog(v, getString(R.string.systemsettings_clearmemory_now));
                } else {
                    tip(getString(R.string.no_update_cache));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnClickListener updateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With the automatic popup off, the listener below decides what to show. Status 0
            // opens the update dialog, 1 shows a tip, and any other status shows nothing.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus,
                                             UpdateResponse updateInfo) {
                    switch (updateStatus) {
                        case 0: // has update
                            UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                            break;
                        case 1: // has no update
                            tip(getString(R.string.no_update_version));
                            break;
                    }
                }
            });
            // The listener must be registered before this call, which starts the update check on
            // each tap.
            UmengUpdateAgent.forceUpdate(context);

        }
    };
    View.OnClickListener wifiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadManager preferencesUtil = DownloadManager
                    .getInstance(context);
            // The stored string is converted to an int. Only 0 and 1 change anything, and each tap
            // flips the stored value.
            String strWifi = preferencesUtil.getString("h_wifi");
            int wifi_set = StringUtils.toInt((Object) strWifi);
            switch (v.getId()) {
                case R.id.systemsettingone_one:
                    // Trace: a stored "0" shows the closed icon and saves "1"; the next tap sees
                    // 1, shows the open icon and saves "0". The icon drawn here matches what
                    // select draws for the newly stored value.
                    if (wifi_set == 0) {
                        wifiIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_wifi_close));
                        tip(getString(R.string.new_network));
                        preferencesUtil.putString("h_wifi", "1");
                    } else if (wifi_set == 1) {
                        wifiIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_wifi_open));
                        tip(getString(R.string.new_networkwifi));
                        preferencesUtil.putString("h_wifi", "0");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the size calculation if it is still waiting in the queue when the screen is
        // destroyed; a clear already running on its own thread is not stopped.
        mHandlers.removeCallbacks(mRunablesFileSize);
        mHandlers.removeCallbacks(mRunables);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish and the key is then also passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the Wi-Fi icon from the stored preference each time the screen comes back to the
        // front.
        select();
    }


    public void select() {
        DownloadManager preferencesUtil = DownloadManager
                .getInstance(context);
        String strWifi = preferencesUtil.getString("h_wifi");
        int wifi_set = StringUtils.toInt((Object) strWifi);

        // Any other value, including one that does not convert to 0 or 1, leaves the icon as the
        // layout set it.
        if (wifi_set == 0) {
            wifiIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_wifi_open));
        }
        if (wifi_set == 1) {
            wifiIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_wifi_close));
        }
    }

    /**
     * Builds a two-button dialog whose action depends on the id of the clicked view v. The
     * positive button, labelled with the cancel string, only dismisses the dialog. The negative
     * button, labelled with the determine string, performs the action.
     */
    public void showAlertDialog(final View v, String promptMessage) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setMessage(promptMessage);
        builder.setTitle(getString(R.string.alertdialog_prompt));
        builder.setPositiveButton(getString(R.string.alertdialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.alertdialog_determine),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // In this file the dialog is opened only from the cache row, so the
                        // systemsettingtwo_two branch is the one reached.
                        switch (v.getId()) {
                            case R.id.systemsettingone_one:
                                switch (networkType) {
                                    case 0:
                                        dialog.dismiss();
                                        tip(getString(R.string.replace_networkwifi));
                                        wifiIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_wifi_open));
                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        tip(getString(R.string.replace_network3G));
                                        wifiIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_wifi_open));
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                                break;
                            case R.id.systemsettingtwo_one:
                                dialog.dismiss();
                                tip(R.string.systemsettings_update);
                                break;
                            case R.id.systemsettingtwo_two:
                                // The clear runs on a background thread, and the dialog is closed straight away.
                                // When the clear finishes, message 2 resets the text to 0B.
                                new Thread(mRunables).start();
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.show();
    }
}
