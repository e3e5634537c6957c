/*
 * Measures wall-clock milliseconds between start and stop; instance returns the calling thread's
 * own Stopwatch, which StopwatchThreadLocal creates on first use.
 */
package net.brivolio.concurrent;

/**
 * 用来计算时间记录的秒表
 * 
 */
public class Stopwatch {

    public static final long ONE_SECOND = 1000;

    private static ThreadLocal<Stopwatch> local = new StopwatchThreadLocal();

    public static Stopwatch instance() {
        return local.get();
    }

    private long startTime = 0;
    private long endTime = 0;

    public Stopwatch(long ms) {
        this.startTime = ms;
    }

    public Stopwatch() {
        this(0);
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        endTime = System.currentTimeMillis();
    }

    /**
     * Plain difference of the two stamps: after start then stop it is the run time, but read
     * before stop it subtracts startTime from 0.
     */
    public long elapsed() {
        return endTime - startTime;
    }

    public String format() {
        return elapsed() + "ms";
    }

}
