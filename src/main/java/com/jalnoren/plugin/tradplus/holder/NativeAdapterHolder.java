/*
 * Process-wide singleton that hands the NativeAdapter being shown to the code that displays it.
 * getInstance creates the instance lazily with double-checked locking, and getAdapter returns
 * whatever setAdapter last stored.
 */
package com.jalnoren.plugin.tradplus.holder;

import com.jalnoren.plugin.tradplus.adapter.NativeAdapter;

public class NativeAdapterHolder {

    private NativeAdapterHolder() {

    }

    private static NativeAdapterHolder instance;

    private NativeAdapter adapter;

    public void setAdapter(NativeAdapter adapter) { this.adapter = adapter; }

    public NativeAdapter getAdapter() {
        return adapter;
    }

    public static NativeAdapterHolder getInstance() {
        if (instance == null) {
            synchronized (NativeAdapterHolder.class) {
                if (instance == null) {
                    instance = new NativeAdapterHolder();
                }
            }
        }

        return instance;
    }
}
