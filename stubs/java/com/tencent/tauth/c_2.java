// Stand-in for the QQ SDK entry point under its obfuscated name c_2: the same as Tencent.
package com.tencent.tauth;

import android.content.Context;

public class c_2 extends Tencent {
    /** createInstance */
    public static c_2 a(String appId, Context context) {
        return new c_2();
    }
}
