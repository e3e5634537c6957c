/*
 * Handles a toolbar menu tap on the upload screen by checking the text and starting the corpus
 * update. Empty text shows a tip. A missing logged-in user shows a tip and opens the login screen.
 * Otherwise the user's token and secret key go with the text and the activity's typeId and
 * corposId to startUpload.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.model.UserInfoModel;

import net.brivolio.base.util.StringUtils;

class IeltsInfoUploadDataActivity$MenuItemListener implements Toolbar.OnMenuItemClickListener {
    final IeltsInfoUploadDataActivity activity;

    IeltsInfoUploadDataActivity$MenuItemListener(IeltsInfoUploadDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = false;
        String content = activity.titleEdit.getText().toString();
        if(StringUtils.isEmpty(content)) {
            activity.tip(activity.getString(R.string.ielts_materials_content_null));
        } else {
            String typeId = activity.typeId;
            String corposId = activity.corposId;
            UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
            if(userInfoModel == null) {
                activity.tip(activity.getString(R.string.myinfo_courser_subject));
                Intent intent = new Intent(activity.context, MyinfoLoginActivity.class);
                activity.startActivity(intent);
            } else {
                String token = userInfoModel.getToken();
                String secretKey = userInfoModel.getSecretKey();
                activity.startUpload(token, secretKey, content, typeId, corposId);
                consumed = true;
            }
        }
        return consumed;
    }
}
