/*
 * Compares the two password fields when the confirm field loses focus (initViews attaches this
 * listener to confirmEdit), and shows a mismatch tip if they differ.
 */
package cn.vallador.bon.ui;

import android.view.View;

import cn.vallador.bon.R;

import net.brivolio.base.util.StringUtils;

class PwdFinishActivity$FocusListener implements View.OnFocusChangeListener {
    final PwdFinishActivity activity;

    PwdFinishActivity$FocusListener(PwdFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Gaining focus is ignored; the comparison happens only on leaving the field.
        if (isFocus)
            return;
        String password = activity.passwordEdit.getText().toString();
        String confirm = activity.confirmEdit.getText().toString();
        if (!StringUtils.isEquals(password, confirm))
            activity.tip(R.string.errcode_error_pwd_not_equal);
    }
}
