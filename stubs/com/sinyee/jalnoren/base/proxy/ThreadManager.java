// Stand-in for the SDK's thread proxy: runs tasks on a background executor.
package com.sinyee.jalnoren.base.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadManager-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public static void run(Runnable task) {
        EXECUTOR.execute(task);
    }
}
