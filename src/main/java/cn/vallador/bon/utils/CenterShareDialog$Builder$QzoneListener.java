/*
 * Handles a tap on the Qzone share icon. It works like the QQ handler, but passes the tag
 * "shareapptoqzzone" to prepareShareImage, stores the new Tencent instance and helper on the
 * builder, and then closes the dialog.
 */
package cn.vallador.bon.utils;

import android.view.View;

import cn.vallador.bon.api.QqShareHelper;

import com.tencent.tauth.Tencent;

// Anonymous class from CenterShareDialog$Builder.create
class CenterShareDialog$Builder$QzoneListener implements View.OnClickListener {

    final CenterShareDialog$Builder builder;

    final CenterShareDialog dialog;

    CenterShareDialog$Builder$QzoneListener(CenterShareDialog$Builder builder, CenterShareDialog dialog)
    {
        super();
        this.builder = builder;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        builder.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", builder.mActivity);
        builder.mQqApiClient = new QqShareHelper(builder.mActivity, builder.mTencent);
        // Apart from the tag string, this matches the QQ handler's call.
        builder.mQqApiClient.prepareShareImage("shareapptoqzzone", null);
        dialog.dismiss();
    }
}
