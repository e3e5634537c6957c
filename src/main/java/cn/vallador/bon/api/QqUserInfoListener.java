/*
 * On completion, starts the binding check through startQqLogin with type "QQ", the openId that
 * QqAuthListener stored, and the result's text; cancel and error do nothing.
 */
package cn.vallador.bon.api;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUserInfoListener implements IUiListener {
    final QqShareHelper owner;

    QqUserInfoListener(QqShareHelper p_owner) {
        this.owner = p_owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object arg0) {
        owner.startQqLogin("QQ", owner.openId, arg0.toString());
    }

    @Override
    public void onError(UiError arg0) {

    }
}
