// Stand-in for the Weibo SDK share message (obfuscated field names as the app sets them).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    /** textObject */
    public TextObject a;
    /** imageObject */
    public ImageObject b;
}
