/*
 * Builds the two analysis events recorded when a paster opens its app; both public methods share
 * build and differ only in the place prefix put before each event name, so the list always holds
 * the open-app event first and the open-way event second.
 */
package com.jalnoren.plugin.videool.analysis;

import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Events recorded when a paster opens its app (see MarketUtil).
 */
public class AdAnalysisHelper {

    private AdAnalysisHelper() {
    }

    public static List<OpenAppBean.Analysis> getPrePasterAnalysisList(OpenAppBean bean) {
        return build("video_pre_paster", bean);
    }

    public static List<OpenAppBean.Analysis> getPausePasterAnalysisList(OpenAppBean bean) {
        return build("video_pause_paster", bean);
    }

    private static List<OpenAppBean.Analysis> build(String place, OpenAppBean bean) {
        List<OpenAppBean.Analysis> list = new ArrayList<>();
        list.add(new OpenAppBean.Analysis(place + "_open_app", bean.appKey, bean.adId));
        // The last value is "direct_download" when the bean's isDirectDownload flag is set,
        // otherwise "market".
        list.add(new OpenAppBean.Analysis(place + "_open_way", bean.type, bean.isDirectDownload ? "direct_download" : "market"));
        return list;
    }
}
