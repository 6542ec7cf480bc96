/*
 * A lazily created singleton loader picks welcome-page ads, capping them at 1 or 4 depending on an
 * only-one switch read from AdManagerPao. Ads pass only when the welcome switch is on and each is
 * in time, has its local image, is available and is not a duplicate app key. Images that are
 * missing are fetched with a WelcomeCallback. Extra items come from default self-ad JSON under the
 * "4" id.
 */
package com.jalnoren.plugin.googlead.ad;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：欢迎页广告
 */
public class WelcomeAdSystem extends BaseAdLoader {
    
    public WelcomeAdSystem() {
        this.logTag = "左下角互推";
        this.seqDir = getSeqDir();
        this.dataKey = "welcomere/";
        this.rootPath = rootPath + dataKey;
        super.init("4");
        // Sets the initial cap once init has run.
        updateMaxCount();
    }
    
    private static class WelcomeHolder {
        private static final WelcomeAdSystem instance = new WelcomeAdSystem();
    }
    
    public static WelcomeAdSystem getInstance() {
        return WelcomeHolder.instance;
    }
    
    @Override
    protected void onNoLocalImage(GoogleAdDetailBean bean) {
        downloadAdImage(bean, new WelcomeCallback(this));
    }
    
    /**
     * 筛选可展示的广告
     */
    private List<ADMediaBean> filterWelcomeAds(List<GoogleAdDetailBean> data) {
        // Re-reads the switch on each call so the cap follows the current setting; with only-one
        // on, the first eligible ad ends the loop.
        updateMaxCount();
        List<ADMediaBean> mList = new ArrayList<>();
        for (GoogleAdDetailBean itemBean : data) {
            // 时间验证、本地图片是否存在、frequency控制
            boolean isIntime = isInTime(itemBean) && hasLocalImage(itemBean) && isAdAvailable(itemBean);
            if (isIntime && !isDuplicateAndRecord(itemBean.getAppKey())) {
                mList.add(toMediaBean(itemBean));
                if (mList.size() >= minAdCount) {
                    break;
                }
            }
        }
        // No match gives null rather than an empty list.
        return mList.size() > 0 ? mList : null;
    }
    
    private void updateMaxCount() {
        if (AdManagerPao.isMediaWelcomeReOnlyOne()) {
            minAdCount = 1;
        } else {
            minAdCount = 4;
        }
    }
    
    /**
     * 获取默认推荐数据
     */
    @Override
    public List<ADMediaBean> getExtraAdList() {
        if (!AdManagerPao.isMediaWelcomeReOpen()) {
            return null;
        }
        String data = AdManagerPao.getDefaultSelfAdData("4");
        defaultDataList = new Gson().fromJson(data, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getDefaultMediaList();
    }
    
    @Override
    public List<ADMediaBean> convertToMedia(List<GoogleAdDetailBean> ads) {
        // When the welcome switch is off, null is returned without filtering.
        return AdManagerPao.isMediaWelcomeReOpen() ? filterWelcomeAds(ads) : null;
    }
    
}
