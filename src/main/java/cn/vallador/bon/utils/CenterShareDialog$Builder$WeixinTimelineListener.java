/*
 * Handles a tap on the second WeChat icon: it creates a WeixinShare client on the builder, calls
 * shareAppToTimeline, and closes the dialog.
 */
package cn.vallador.bon.utils;

import android.view.View;

import cn.vallador.bon.api.WeixinShare;

// Anonymous class from CenterShareDialog$Builder.create
class CenterShareDialog$Builder$WeixinTimelineListener implements View.OnClickListener {

    final CenterShareDialog$Builder builder;

    final CenterShareDialog dialog;

    CenterShareDialog$Builder$WeixinTimelineListener(CenterShareDialog$Builder builder, CenterShareDialog dialog)
    {
        super();
        this.builder = builder;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Each tap replaces the builder's client with a new one, so no state is carried over
        // between taps.
        builder.mWxApiClient = new WeixinShare(builder.mActivity);
        builder.mWxApiClient.shareAppToTimeline();
        dialog.dismiss();
    }
}
