/*
 * Starts the current media download when the download button is tapped, but only over Wi-Fi. With
 * no network it shows a no-network tip, and with a non-Wi-Fi connection it shows a mobile-network
 * tip. It stores the detected network state on the activity and records the download start before
 * handing mediaInfo and downloader to DownloadHelper.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;
import cn.vallador.bon.download.DownloadHelper;
import cn.vallador.bon.stats.ActivityHelper;
import cn.vallador.bon.utils.NetworkState;

class IeltsInfoThisSectionActivity$DownloadListener implements View.OnClickListener {
    final IeltsInfoThisSectionActivity activity;

    IeltsInfoThisSectionActivity$DownloadListener(IeltsInfoThisSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if(NetworkState.isNetworkConnected(activity.context)) {
                activity.netState = NetworkState.isConnected(activity.context);
                if(activity.netState == NetworkState.NetState.NET_WIFI) {
                    ActivityHelper.getInstance(activity.context).onDownloadStart();
                    DownloadHelper.start(activity.mediaInfo, activity.downloader);
                    activity.tip(activity.getString(R.string.download_tip, new Object[] {
                        activity.mediaInfo.getName()
                    }));
                } else {
                    activity.tip(activity.getString(R.string.nnew_network4G));
                }
            } else {
                activity.tip(activity.getString(R.string.no_network));
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
