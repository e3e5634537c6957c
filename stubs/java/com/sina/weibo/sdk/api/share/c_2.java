// Stand-in for the Weibo SDK share response (obfuscated name c_2). b: 0 done, 1 cancelled,
// 2 failed.
package com.sina.weibo.sdk.api.share;

public class c_2 {
    public int b;

    public c_2(int errCode) {
        b = errCode;
    }
}
