package cn.vallador.bon.api;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Answer of a Weibo authorization: a(Bundle) with uid, access_token and expires_in when granted,
 * a(WeiboException) on failure, a() when the user cancels.
 */
public interface WeiboAuthListener {

    void a(Bundle values);

    void a(WeiboException error);

    /**
     * Cancel carries neither values nor an error, hence the no-argument overload.
     */
    void a();
}
