/*
 * One process-wide scheduler with two daemon threads runs delayed and repeating tasks; daemon
 * threads do not keep the process from ending.
 */
package com.mobile.myeye.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The app's background threads for delayed and repeating tasks. */
public class BaseThreadPool {
    private static final BaseThreadPool INSTANCE = new BaseThreadPool();
    /**
     * At most two tasks run at once; the rest wait.
     */
    private final ScheduledExecutorService mPool = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "BaseThreadPool");
        t.setDaemon(true);
        return t;
    });

    public static BaseThreadPool getInstance() {
        return INSTANCE;
    }

    /** Runs {@code r} after {@code delay} seconds, then every {@code period} seconds (once if period is 0). */
    public void doTask(Runnable r, long delay, long period) {
        // A failing run is logged, so that a repeating task goes on.
        Runnable safe = () -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
        // At a fixed rate a slow run delays the next one rather than overlapping it; a zero or
        // negative period gives a single run.
        if (period > 0) {
            mPool.scheduleAtFixedRate(safe, delay, period, TimeUnit.SECONDS);
        } else {
            mPool.schedule(safe, delay, TimeUnit.SECONDS);
        }
    }
}
