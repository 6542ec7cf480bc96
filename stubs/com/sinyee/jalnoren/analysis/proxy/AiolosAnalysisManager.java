// Stand-in for the SDK's aiolos analytics: logs each tracked event with tag "Analytics".
package com.sinyee.jalnoren.analysis.proxy;

import android.util.Log;

import java.util.Map;

public class AiolosAnalysisManager {

    private static final AiolosAnalysisManager INSTANCE = new AiolosAnalysisManager();

    public static AiolosAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void startTrack(String id, Map<String, String> params) {
        Log.i("Analytics", "startTrack " + id + " " + params);
    }
}
