/*
 * Handles a tap on the QQ share icon: it builds a Tencent instance and a QqShareHelper, stores
 * both on the shared builder, starts an image share tagged "shareapptoqq", then closes the dialog.
 */
package cn.vallador.bon.utils;

import android.view.View;

import cn.vallador.bon.api.QqShareHelper;

import com.tencent.tauth.Tencent;

// Anonymous class from CenterShareDialog$Builder.create
class CenterShareDialog$Builder$QqListener implements View.OnClickListener {

    final CenterShareDialog$Builder builder;

    final CenterShareDialog dialog;

    CenterShareDialog$Builder$QqListener(CenterShareDialog$Builder builder, CenterShareDialog dialog)
    {
        super();
        this.builder = builder;

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // A new instance and helper are made on each tap, and each tap overwrites the builder's
        // previous ones.
        builder.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", builder.mActivity);
        builder.mQqApiClient = new QqShareHelper(builder.mActivity, builder.mTencent);
        builder.mQqApiClient.prepareShareImage("shareapptoqq", null);
        dialog.dismiss();
    }
}
