/*
 * A single eager instance passes each event id to AnalysisManager.recordEvent, with "umeng" as the
 * second argument and an empty third.
 */
package com.jalnoren.umeng;

import com.sinyee.jalnoren.base.proxy.AnalysisManager;

/**
 * 友盟事件：记录到分析SDK
 */
public class UmengAnalytics {

    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    private UmengAnalytics() {
    }

    public void sendEvent(String eventId) {
        AnalysisManager.recordEvent(eventId, "umeng", "");
    }
}
