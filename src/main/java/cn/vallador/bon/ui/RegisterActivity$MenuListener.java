/*
 * Handles the toolbar action that submits the entered SMS code. A non-empty code shows the loading
 * view and starts verification with the activity's type. An empty code gets a tip naming whichever
 * field still needs input: the phone if it is empty, otherwise the code. The click is always
 * reported as handled.
 */
package cn.vallador.bon.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.vallador.bon.R;

import net.brivolio.base.util.StringUtils;

class RegisterActivity$MenuListener implements Toolbar.OnMenuItemClickListener {
    final RegisterActivity activity;

    RegisterActivity$MenuListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String phone = activity.phoneEdit.getText().toString();
        String code = activity.codeEdit.getText().toString();
        if (!StringUtils.isEmpty(code)) {
            // VerifyCodeTask hides this view again in its finally block.
            activity.loadingView.setVisibility(View.VISIBLE);
            Integer codeNum = StringUtils.toInteger(code);
            activity.startVerifyCode(codeNum, phone, activity.type);
        } else {
            if (StringUtils.isEmpty(phone))
                activity.tip(activity.getString(R.string.login_phone_isnull));
            else
                activity.tip(activity.getString(R.string.login_code_isnull));
        }
        return true;
    }
}
