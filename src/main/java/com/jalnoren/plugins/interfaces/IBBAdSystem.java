package com.jalnoren.plugins.interfaces;

/**
 * The ad system plug-in: ad data by position and the recommend page.
 */
public interface IBBAdSystem {
    String getADData(String position);

    boolean showRecommendAd(String position);
}
