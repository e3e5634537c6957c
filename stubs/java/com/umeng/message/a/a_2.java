// Stand-in for the Umeng push message (obfuscated name a.a_2, as the app reads it).
package com.umeng.message.a;

import java.util.Map;

public class a_2 {
    /** custom content (JSON the app parses) */
    public String o;
    /** text shown to the user */
    public String u;
    /** extra key/value pairs */
    public Map<String, String> B;
}
