// Stand-in for TradPlus's TPAdInfo: the ad unit an event belongs to.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String tpAdUnitId;

    public TPAdInfo(String tpAdUnitId) {
        this.tpAdUnitId = tpAdUnitId;
    }
}
