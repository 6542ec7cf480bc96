package com.jalnoren.bean;

import java.util.List;

/**
 * An app to open from an ad: installed app, market page or web URL (see MarketUtil).
 */
public class OpenAppBean {

    public String url;
    public String appKey;
    public String appName;
    /**
     * Sent to the market as the referrer's utm_source.
     */
    public String googleUTM;
    public String type;
    public String adType;
    public String adId;
    public boolean isDirectDownload;
    /**
     * Events recorded when the app is opened.
     */
    public List<Analysis> analysisBeanList;
    /**
     * Event recorded with the app key and how it was opened.
     */
    public String adOpenMarketAnalysisKey;

    public OpenAppBean() {
    }

    public OpenAppBean(String url, String appKey, String appName) {
        this.url = url;
        this.appKey = appKey;
        this.appName = appName;
    }

    /**
     * One analytics event: id and two values.
     */
    public static class Analysis {
        public final String eventId;
        public final String value1;
        public final String value2;

        public Analysis(String eventId, String value1, String value2) {
            this.eventId = eventId;
            this.value1 = value1;
            this.value2 = value2;
        }
    }
}
