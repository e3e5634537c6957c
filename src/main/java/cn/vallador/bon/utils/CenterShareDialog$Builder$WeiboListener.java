/*
 * Handles a tap on the Weibo share icon by starting WBShareActivity. The intent's extras carry a
 * fresh ShareModel whose weibo field is set to 0, stored under the key "sharemodel". After
 * launching the activity, the handler closes the dialog.
 */
package cn.vallador.bon.utils;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.vallador.bon.model.ShareModel;
import cn.vallador.bon.ui.WBShareActivity;

// Anonymous class from CenterShareDialog$Builder.create
class CenterShareDialog$Builder$WeiboListener implements View.OnClickListener {

    final CenterShareDialog$Builder builder;

    final CenterShareDialog dialog;

    CenterShareDialog$Builder$WeiboListener(CenterShareDialog$Builder builder, CenterShareDialog dialog)
    {
        super();
        this.builder = builder;

        this.dialog = dialog;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view)
    {
        Intent intent = new Intent(builder.mActivity, WBShareActivity.class);
        Bundle b = new Bundle();
        ShareModel model = new ShareModel();
        model.setWeibo(0);
        // putSerializable only accepts ShareModel because it is Serializable; the started activity
        // must read the model back under this same key.
        b.putSerializable("sharemodel", model);
        intent.putExtras(b);
        // The activity is launched from the builder's Activity, not from the dialog's context.
        builder.mActivity.startActivity(intent);
        dialog.dismiss();
    }
}
