// Stand-in for the Weibo SDK share request (obfuscated field names as the app sets them).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    /** transaction */
    public String a;
    /** multiMessage */
    public WeiboMultiMessage c;
}
