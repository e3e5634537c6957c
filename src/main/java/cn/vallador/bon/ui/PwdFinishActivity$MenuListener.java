/*
 * Handles the toolbar action that submits the new password. It reads the phone key from the launch
 * intent, checks the password format, then checks that both fields match, and only then starts the
 * reset task. A failed check ends in a tip, and the item click is always reported as handled.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.vallador.bon.R;

import net.brivolio.base.util.StringUtils;

class PwdFinishActivity$MenuListener implements Toolbar.OnMenuItemClickListener {
    final PwdFinishActivity activity;

    PwdFinishActivity$MenuListener(PwdFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            Intent intent = activity.getIntent();
            String telKey = intent.getStringExtra("telkey");
            String password = activity.passwordEdit.getText().toString();
            String confirm = activity.confirmEdit.getText().toString();
            // With no phone key in the intent, nothing happens at all, not even a tip.
            if (!StringUtils.isEmpty(telKey)) {
                // Format is checked before equality, so a short password such as "abc" gets the
                // minimum-length tip even when both fields match.
                if (!activity.isPasswordNum(password)) {
                    // Length errors get their own tip; a value of 6 to 16 characters that contains
                    // other characters gets the password rule tip.
                    if (password.length() < 6) {
                        activity.tip(activity.getString(R.string.label_password_length_min));
                    } else if (password.length() > 16) {
                        activity.tip(activity.getString(R.string.label_password_length_max));
                    } else {
                        activity.tip(activity.getString(R.string.register_pasword_rue_str));
                    }
                } else {
                    if (!StringUtils.isEquals(password, confirm)) {
                        activity.tip(R.string.errcode_error_pwd_not_equal);
                        return true;
                    }
                    activity.startFindPwd(telKey, confirm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
