// Stand-in for the SDK's start-process tracker: records started and finished start steps and tells listeners when one is done.
package com.sinyee.jalnoren.baseservice.manager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartProcessManager {

    private static final String TAG = "StartProcess";
    private static final StartProcessManager INSTANCE = new StartProcessManager();

    private final Set<String> started = new HashSet<>();
    private final Set<String> done = new HashSet<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onDone(String key);
    }

    public static StartProcessManager getInstance() {
        return INSTANCE;
    }

    public synchronized void markStart(String key) {
        started.add(key);
        done.remove(key);
        Log.i(TAG, "start " + key);
    }

    /**
     * Marks the step done and tells every listener, on the caller's thread.
     */
    public void markDone(String key, Activity activity, Bundle extras) {
        synchronized (this) {
            started.remove(key);
            done.add(key);
        }
        Log.i(TAG, "done " + key + (activity == null ? "" : " in " + activity.getClass().getSimpleName()));
        for (Listener listener : listeners) {
            listener.onDone(key);
        }
    }

    public synchronized boolean isDone(String key) {
        return done.contains(key);
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
