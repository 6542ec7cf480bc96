/*
 * Singleton whose run passes each Runnable unchanged to ThreadManager.run, with no scheduling or
 * state of its own.
 */
package com.jalnoren.managers;

import com.sinyee.jalnoren.base.proxy.ThreadManager;

/**
 * 后台任务：与 ThreadManager 共用同一个后台线程池
 */
public class BBThreadManager {

    private static final BBThreadManager INSTANCE = new BBThreadManager();

    public static BBThreadManager getInstance() {
        return INSTANCE;
    }

    private BBThreadManager() {
    }

    public void run(Runnable runnable) {
        ThreadManager.run(runnable);
    }
}
