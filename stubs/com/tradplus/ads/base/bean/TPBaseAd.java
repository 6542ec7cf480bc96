// Stand-in for TradPlus's TPBaseAd: the network ad object handed to onAdLoaded.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
