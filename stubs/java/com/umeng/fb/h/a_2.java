// Stand-in for the Umeng feedback push message (obfuscated name h.a_2): wraps a push text.
package com.umeng.fb.h;

public class a_2 {
    final String text;

    public a_2(String text) {
        this.text = text;
    }
}
