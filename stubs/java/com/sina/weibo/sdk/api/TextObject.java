// Stand-in for the Weibo SDK text share object (obfuscated field names as the app sets them).
package com.sina.weibo.sdk.api;

public class TextObject {
    /** text */
    public String n;
    /** actionUrl */
    public String h;
    /** description */
    public String l_3;
}
