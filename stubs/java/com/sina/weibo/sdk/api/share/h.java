// Stand-in for the Weibo SDK share response handler (obfuscated name h).
package com.sina.weibo.sdk.api.share;

public interface h {
    void onResponse(c_2 response);
}
