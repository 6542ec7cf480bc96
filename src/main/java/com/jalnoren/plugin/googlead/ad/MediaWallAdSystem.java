/*
 * A lazily created singleton ad loader turns Google ad details into at most 24 media items for the
 * wall display, keeping only ads that are in time, have their image on disk, are available and are
 * not repeated by app key. The constructor sets the tag, directories and cap before handing the
 * "19" id to the base init. Missing images are downloaded with a MediaWallCallback that calls back
 * into handleAdType on success or failure. Extra items come from default self-ad JSON fetched
 * under the same "19" id.
 */
package com.jalnoren.plugin.googlead.ad;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：Google互推广告(下载图片)
 */
public class MediaWallAdSystem extends BaseAdLoader {

    public MediaWallAdSystem() {
        this.logTag = "9Logo";
        this.seqDir = getSeqDir();
        this.dataKey = "wallad/";
        // Appends to the rootPath already held from the base class, so dataKey must be assigned
        // first; e.g. a root of "x/" becomes "x/wallad/".
        this.rootPath = rootPath + dataKey;
        this.minAdCount = 24;
        BBLogUtil.e(logTag, "OUTPUTSIZE =" + minAdCount);
        // Called last so the fields set above are in place when init runs.
        super.init("19");
    }

    /**
     * The JVM runs the holder's class initialization once, on the first getInstance call, so the
     * constructor runs once even under concurrent calls.
     */
    private static class MediaWallHolder {
        private static final MediaWallAdSystem instance = new MediaWallAdSystem();
    }

    public static MediaWallAdSystem getInstance() {
        return MediaWallHolder.instance;
    }

    /**
     * 本地文件不存在下载图片
     */
    @Override
    protected void onNoLocalImage(GoogleAdDetailBean itemBean) {
        downloadAdImage(itemBean, new MediaWallCallback(this));
    }

    /**
     * 返回最大广告量
     */
    @Override
    protected int getDefaultLimit() {
        // Same cap that convertToMedia uses to stop collecting.
        return minAdCount;
    }

    /**
     * 判断是否已经存在
     */
    @Override
    protected boolean hasLocalImage(GoogleAdDetailBean itemBean) {
        return BBFileUtil.checkFile(itemBean.getLocalImagePath());
    }

    /**
     * 子类实现可拓展的转换
     */
    @Override
    protected List<ADMediaBean> convertToMedia(List<GoogleAdDetailBean> ads) {
        if (!AdManagerPao.isMediaWallAdOpen()) {
            return null;
        }
        List<ADMediaBean> medialist = new ArrayList<>();
        if (ads != null && ads.size() > 0) {
            for (GoogleAdDetailBean itemBean : ads) {
                // Short-circuits, so hasLocalImage and isAdAvailable run only for ads that are in
                // time.
                boolean isIntime = isInTime(itemBean) && hasLocalImage(itemBean) && isAdAvailable(itemBean);
                // Thanks to &&, isDuplicateAndRecord sees only ads that passed every check; an ad
                // it reports as a duplicate app key is skipped.
                if (isIntime && !isDuplicateAndRecord(itemBean.getAppKey())) {
                    medialist.add(toMediaBean(itemBean));
                    // With 30 eligible ads, the loop ends right after the 24th is added.
                    if (medialist.size() >= minAdCount) {
                        break;
                    }
                }
            }
        }
        // An empty result is returned as null, so callers must handle null.
        return medialist.size() > 0 ? medialist : null;
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    protected void downloadSeqResource(String appKey) {
        super.downloadSeqResource(appKey);
    }

    /**
     * 添加互推自家数据
     */
    @Override
    public List<ADMediaBean> getExtraAdList() {
        if (!AdManagerPao.isMediaWallAdOpen()) {
            return null;
        }
        String data = AdManagerPao.getDefaultSelfAdData("19");
        // If data is null, Gson returns null and defaultDataList is left null for
        // getDefaultMediaList.
        defaultDataList = new Gson().fromJson(data, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getDefaultMediaList();
    }

}
