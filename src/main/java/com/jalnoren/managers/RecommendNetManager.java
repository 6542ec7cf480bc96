package com.jalnoren.managers;

import android.net.TrafficStats;

/**
 * Network traffic of the device since boot, from TrafficStats.
 */
public class RecommendNetManager {

    private RecommendNetManager() {
    }

    /** Received plus sent bytes in megabits (10^6 bits); 0 when the counters are unsupported. */
    public static long getTrafficMegabit() {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return (rx + tx) * 8 / 1000000L;
    }
}
