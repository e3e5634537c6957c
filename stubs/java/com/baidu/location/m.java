// Stand-in for the Baidu location client options (obfuscated name m). The stand-in client has no
// positioning to tune, so the options are accepted and not used.
package com.baidu.location;

public class m {
    /** setLocationMode */
    public void a(o mode) {
    }

    /** setCoorType */
    public void a(String coorType) {
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void e(boolean value) {
    }

    public void f(boolean value) {
    }

    public void i(boolean value) {
    }

    public void j(boolean value) {
    }
}
