/*
 * A raw ThreadLocal whose first get on each thread builds a fresh Stopwatch through newStopwatch.
 */
package net.brivolio.concurrent;

/**
 * 每个线程各自持有一个秒表
 * 
 * 
 */
final class StopwatchThreadLocal extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return newStopwatch();
    }

    protected Stopwatch newStopwatch() {
        return new Stopwatch();
    }

}
