// Stand-in for the Baidu location client (obfuscated name i). There is no location service: the
// client delivers no fix unless a test has set one with setLocation, and then hands it to its
// listeners when started (or at once when already started).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class i {
    private static BDLocation fix;
    private static final List<i> started = new CopyOnWriteArrayList<i>();

    private final List<e_2> listeners = new CopyOnWriteArrayList<e_2>();

    public i(Context context) {
    }

    /** The fix every started client delivers; null (the default) delivers nothing. */
    public static void setLocation(BDLocation location) {
        fix = location;
        for (i client : started) {
            client.deliver();
        }
    }

    /** registerLocationListener */
    public void b(e_2 listener) {
        listeners.add(listener);
    }

    /** setLocOption: nothing to tune here */
    public void a(m option) {
    }

    /** start */
    public void h() {
        if (!started.contains(this)) {
            started.add(this);
        }
        deliver();
    }

    /** stop */
    public void i() {
        started.remove(this);
    }

    private void deliver() {
        final BDLocation location = fix;
        if (location == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (e_2 listener : listeners) {
                    listener.a(location);
                }
            }
        });
    }
}
