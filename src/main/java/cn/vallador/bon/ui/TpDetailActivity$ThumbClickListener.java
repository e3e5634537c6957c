/*
 * Praise button handler. An already liked talk only shows a tip. Otherwise a logged-in user starts
 * the thumb task, of which only one runs at a time, and a user without login info is sent to the
 * login screen.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.ApplicationLoader;
import cn.vallador.bon.R;
import cn.vallador.bon.model.UserInfoModel;

class TpDetailActivity$ThumbClickListener implements View.OnClickListener {
    final TpDetailActivity activity;

    TpDetailActivity$ThumbClickListener(TpDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.liked) {
            this.activity.tip(this.activity.getString(R.string.praised));
        } else {
            UserInfoModel userInfoModel = ApplicationLoader.getUserInfo();
            if (userInfoModel != null) {
                TpDetailActivity.callStartThumbTask(this.activity, this.activity.talkId);
            } else {
                Intent loginIntent = new Intent(this.activity.currentActivity, LoginActivity.class);
                this.activity.startActivity(loginIntent);
            }
        }

    }
}
