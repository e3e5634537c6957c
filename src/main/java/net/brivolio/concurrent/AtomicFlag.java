/*
 * Wraps an AtomicBoolean that starts false; enable and disable write it and isEnabled reads it,
 * with each change visible across threads.
 */
package net.brivolio.concurrent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 维护系统布尔变量，多线程情况下，使用原子变量的方式
 */
public class AtomicFlag {

    private AtomicBoolean flag = new AtomicBoolean(false);

    public void enable() {
        flag.set(true);
    }

    public void disable() {
        flag.set(false);
    }

    public boolean isEnabled() {
        return flag.get();
    }

}
