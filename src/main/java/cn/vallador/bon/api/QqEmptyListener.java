/*
 * Listener whose callbacks all do nothing; QqShareHelper passes it with every share call, so their
 * outcomes are dropped.
 */
package cn.vallador.bon.api;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqEmptyListener implements IUiListener {
    final QqShareHelper owner;

    QqEmptyListener(QqShareHelper p_owner) {
        this.owner = p_owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object arg0) {

    }

    @Override
    public void onError(UiError arg0) {

    }
}
