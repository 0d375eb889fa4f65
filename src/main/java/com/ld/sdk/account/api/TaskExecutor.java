/*
 * Gives the process one lazily created pool of three daemon threads named ld-task that runs
 * submitted Runnables.
 */
package com.ld.sdk.account.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "ld-task");
        // Daemon threads never keep the JVM alive once only they remain.
        t.setDaemon(true);
        return t;
    });

    public static synchronized TaskExecutor getInstance() {
        // Synchronized, so concurrent first calls still build only one pool.
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
