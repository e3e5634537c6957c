/*
 * Keeps a boolean guarded by a private empty byte-array lock, so every read and write of flag
 * happens inside a synchronized block on it.
 */
package net.brivolio.concurrent;

/**
 * 维护系统布尔变量，多线程情况下，使用同步的方式
 * 
 */
public class SyncFlag {

    private byte[] lock = new byte[0];

    private boolean flag = false;

    public void enable() {
        synchronized (lock) {
            flag = true;
        }
    }

    public void disable() {
        synchronized (lock) {
            flag = false;
        }
    }

    public boolean isEnabled() {
        synchronized (lock) {
            return flag;
        }
    }

}
