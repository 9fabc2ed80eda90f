package com.meizu.comm.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's background work, one task at a time.
 */
public final class AdTaskManager {

    private static final AdTaskManager INSTANCE = new AdTaskManager();

    /**
     * One thread and an unbounded queue, so tasks run one at a time in the order they were
     * submitted.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    private AdTaskManager() {
    }

    public static AdTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Drops the tasks that have not started yet.
     */
    public void clearTasks() {
        // A task that is already running goes on to its end; only queued tasks are removed.
        executor.getQueue().clear();
    }
}
