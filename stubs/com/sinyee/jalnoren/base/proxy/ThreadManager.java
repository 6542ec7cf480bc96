// Stand-in for the SDK's thread proxy: runs tasks on one background thread, in the order they were queued.
package com.sinyee.jalnoren.base.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ThreadManager");
        t.setDaemon(true);
        return t;
    });

    public static void run(Runnable task) {
        EXECUTOR.execute(task);
    }
}
