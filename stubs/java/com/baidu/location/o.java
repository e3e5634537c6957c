// Stand-in for the Baidu location mode (obfuscated name o).
package com.baidu.location;

public enum o {
    Battery_Saving
}
