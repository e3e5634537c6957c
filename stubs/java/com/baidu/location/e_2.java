// Stand-in for the Baidu location listener (obfuscated name e_2).
package com.baidu.location;

public interface e_2 {
    /** onReceiveLocation */
    void a(BDLocation location);
}
