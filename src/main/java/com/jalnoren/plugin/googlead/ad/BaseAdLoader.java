/*
 * Turns the ad list for one ad position into filtered, cached ads and serves them as JSON. init
 * sets the position's SpUtil keys and load limits. loadLocalData (local JSON file) or loadFromData
 * (fetched data) builds the data paths and passes an AdJsonBean to processAdJson, which removes
 * invalid and blacklisted ads, picks ads by limit, writes the cache, and walks the ads one at a
 * time, handing any without a local image to the subclass. getAdDataJson later reads that cache,
 * has the subclass convert it, tops it up from an extra list and returns JSON. Show counts and
 * blacklists live in SpUtil, and isProcessing stops a second parse from starting while one is
 * still running.
 */
package com.jalnoren.plugin.googlead.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.bean.GoogleAdImageBean;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.managers.BBThreadManager;
import com.jalnoren.plugin.googlead.bean.AdJsonBean;
import com.jalnoren.plugin.googlead.bean.BlackAppBean;
import com.jalnoren.plugin.googlead.sequence.AdSequenceManager;
import com.jalnoren.plugin.googlead.sequence.GoogleAdSystem;
import com.jalnoren.plugin.googlead.storage.JsonFileStore;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.plugins.pao.NineLogoPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;
import com.sinyee.jalnoren.base.proxy.JsonUtil;
import com.sinyee.jalnoren.base.proxy.LogUtil;
import com.sinyee.jalnoren.download.core.DownloadInfo;
import com.sinyee.jalnoren.download.template.BaseDownloadTask;
import com.sinyee.jalnoren.download.template.DownloadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Ad基本加载类
 */
public abstract class BaseAdLoader {
    /**
     * Lowest number of entries getAdDataJson tries to return; if the cache has fewer, it fills the
     * gap from getExtraAdList.
     */
    protected int minAdCount = 1;
    /**
     * initLocalPaths puts every ad's folder at "/bb_zmt/" + seqDir + appKey under the app's own
     * path, so changing this moves where cached ads point.
     */
    String seqDir = "seq/";//序列帧总目录
    /**
     * 根路径
     */
    String rootPath = PathUtil.getSelfPath() + "/bb_zmt/";
    /**
     * Absolute data folder, selfPath + relativePath; set only by buildPaths and read when checking
     * for, reading and writing the "<adKey>.json" file.
     */
    private String folderPath;
    protected String getSeqDir() {
        return seqDir;
    }

    /**
     * 压缩包名
     */
    private String adKey;
    /**
     * 当前处理位置
     */
    int currentIndex;
    /**
     * Set just before a parsed list is processed, so finishProcessing can log how long the run
     * took.
     */
    private long startTime;
    /**
     * 广告列表
     */
    private List<GoogleAdDetailBean> adList;

    /**
     * 解析出来的默认列表
     */
    List<DefaultDataBean> defaultDataList;

    /**
     * 数据是否在加载
     */
    private boolean isProcessing;
    /**
     * 广告位
     */
    String adPosition;
    /**
     * Not assigned in this class; buildPaths joins it with the current scene, so it must be set
     * before loadLocalData or loadFromData.
     */
    String dataKey;
    /**
     * Tag for every BBLogUtil line; it is not assigned in this class.
     */
    String logTag;
    private JsonInfoBean jsonInfo;
    /**
     * Together with normalLimit it caps filterAds; the sum is what isLimitReached checks against.
     */
    private int priorityLimit;//优先广告数量
    private int normalLimit;//普通广告数量
    /**
     * Counters that filterAds increments; they are reset to 0 before each processAdJson run, so
     * they count only the current list.
     */
    private int priorityCount;//优先广告个数
    private int normalCount;//普通广告个数
    /**
     * SpUtil key of the JSON list of BlackAppBean for this position ("g_bl_" + position); set in
     * init.
     */
    private String blackListKey;
    /**
     * SpUtil key of the JSON list of plain ident strings for default entries ("g_bl_def_" +
     * position).
     */
    private String defaultBlackKey;
    /**
     * Path under the app's own directory; in release builds it is checked with checkFileInFilesDir
     * and in debug builds the absolute folderPath is checked.
     */
    private String relativePath;

    //保存广告数据
    public void saveAdDataIfChanged(List<GoogleAdDetailBean> newAdList) {
        // An empty list never replaces the cache, so the previous ads stay until a list with at
        // least one entry arrives.
        if (newAdList.size() == 0) {
            return;
        }
        // serializeAds also fills in local paths on each bean, so the JSON compared here already
        // holds the paths that will be cached.
        String json = serializeAds(newAdList);
        //数据对比
        if (isDataChanged(json)) {
            BBLogUtil.e(logTag, "本地保存数据：" + json);
            writeCachedAds(newAdList);
        }
    }

    //从本地读取缓存的广告
    protected String readCachedJson() {
        // The cache lives under rootPath and is separate from the "<adKey>.json" source file in
        // folderPath.
        return JsonFileStore.readJson(rootPath);
    }

    //清除广告缓存
    protected void clearCachedJson() {
        JsonFileStore.deleteJson(rootPath);
    }

    /**
     * 当前广告是否达到上限
     */
    public boolean isLimitReached() {
        // Only an exact match counts; for position "4" the limit is 5 + 1 = 6.
        int limit = priorityLimit + normalLimit;
        return priorityCount + normalCount == limit;
    }

    /**
     * Must run before any loading, since adKey and both blacklist keys are built from the position
     * here. logTag is used in the log lines, so it should already be set.
     */
    void init(String adPosition) {
        this.adPosition = adPosition;
        adKey = GoogleAdSystem.getInstance().buildAdKey(this.adPosition);
        blackListKey = "g_bl_" + adPosition;
        defaultBlackKey = "g_bl_def_" + adPosition;
        BBLogUtil.e(logTag, "adKey =" + adKey);
        initLoadLimit(adPosition);
        BBLogUtil.e(logTag, "初始化数据");
    }

    /**
     * Example: position "4" gives priorityLimit 5; "19" gives getDefaultLimit() (9 unless a
     * subclass overrides it); any other gives 2. normalLimit is 1 in all cases.
     */
    private void initLoadLimit(String adPosition) {
        //默认加载一个普通广告
        normalLimit = 1;
        if (TextUtils.equals("4", adPosition)) {
            priorityLimit = 5;
        } else if (TextUtils.equals("19", adPosition)) {
            priorityLimit = getDefaultLimit();
            BBLogUtil.e(logTag, "getInTimeNum" + getDefaultLimit());
        } else {
            //其他广告默认是2
            priorityLimit = 2;
        }

    }

    /**
     * 优先广告加载个数
     */
    protected int getDefaultLimit() {
        // Hook for subclasses; it is only read when the position is "19".
        return 9;
    }

    /**
     * Builds the fallback list from defaultDataList, keeping only entries whose asset image
     * exists, that are not this app or installed, not in the default blacklist and not already
     * seen. Returns null when there are no defaults or none survive. In the second case the
     * default blacklist is also cleared, so the next call can show them again.
     */
    protected List<ADMediaBean> getDefaultMediaList() {
        if (defaultDataList != null && defaultDataList.size() > 0) {
            // Runs first so that a default blacklist covering every showable entry is dropped
            // before filtering. Otherwise the loop below would reject everything.
            checkDefaultListAndClear();
            List<ADMediaBean> adMediaBeanList = new ArrayList<>();
            for (int i = 0; i < defaultDataList.size(); i++) {
                DefaultDataBean bean = defaultDataList.get(i);
                String imagePath = getDefaultImage(bean);
                // Make sure the image path starts with the expected prefix
                if (!imagePath.startsWith("res/img/xx/g/recommend/")) {
                    // Relative image names get the asset folder prefix, so "a.png" is looked up as
                    // "res/img/xx/g/recommend/a.png".
                    imagePath = "res/img/xx/g/recommend/" + imagePath;
                }
                boolean fileExists = AssetsUtil.checkFileExist(App.get(), imagePath);
                // isDuplicateAndRecord is last in the chain on purpose: because of
                // short-circuiting, only entries that passed every other test record their appKey
                // as seen.
                if (fileExists && !isSelfOrInstalled(bean.getAppKey()) && !isDefaultBlacklisted(bean) && !isDuplicateAndRecord(bean.getAppKey())) {
                    setDefaultImage(bean, imagePath);
                    adMediaBeanList.add(toDefaultMedia(bean));
                }
            }
            if (adMediaBeanList.size() > 0) {
                return adMediaBeanList;
            }
            // Reached only when no entry survived. Clearing here lets blacklisted defaults come
            // back on a later call.
            clearDefaultBlackList();
        }
        return null;
    }

    // 过滤默认配置黑名单
    private boolean isDefaultBlacklisted(DefaultDataBean bean) {
        // Compares the entry's ident with each stored string; a missing or unparseable default
        // blacklist means nothing is excluded.
        String ident = bean.getIdent();
        List<String> defaultBlackList = getDefaultBlackList();
        if (defaultBlackList != null && defaultBlackList.size() > 0) {
            for (String black : defaultBlackList) {
                if (TextUtils.equals(ident, black)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 去重处理
    private List<String> seenKeys = new ArrayList<>();

    /**
     * Returns false and records the key the first time it is seen, and true afterwards. seenKeys
     * is only reset in getAdDataJson, so all calls between two resets share it.
     */
    boolean isDuplicateAndRecord(String key) {
        if (seenKeys.contains(key)) {
            return true;
        }
        seenKeys.add(key);
        return false;
    }

    /**
     * Stores the prefixed asset path on the bean so that getBeanImage later returns it; subclasses
     * may override it.
     */
    protected void setDefaultImage(DefaultDataBean bean, String imagePath) {
        bean.setImage(imagePath);
    }

    /**
     * 读取缓存数据并转换
     */
    public List<ADMediaBean> getCachedAds() {
        // Reparses the cache file each call; if the parse fails the result is null, not an empty
        // list.
        List<GoogleAdDetailBean> adDetailBeanList = parseAds(readCachedJson());
        if (adDetailBeanList != null) {
            return convertToMedia(adDetailBeanList);
        }
        return null;
    }

    /**
     * Subclasses decide how cached ads become ADMediaBean entries, for example with toMediaBean,
     * and may drop entries.
     */
    protected abstract List<ADMediaBean> convertToMedia(List<GoogleAdDetailBean> adList);

    //获取补充的列表
    protected List<ADMediaBean> getExtraAdList() {
        // Default is no extra entries; subclasses can return, for example, getDefaultMediaList().
        return null;
    }

    /**
     * 获取广告数据，不足时用补充列表填充；国际版将图片地址转为序列帧本地地址
     */
    public synchronized String getAdDataJson() {
        // A fresh seenKeys list here lets the same appKey show again on the next request. Calls are
        // serialised because the wall's loader thread and the game may ask at the same time.
        seenKeys = new ArrayList<>();
        // The cached entries always come first; extra entries are only appended after them.
        List<ADMediaBean> resultList = new ArrayList<>();
        List<ADMediaBean> cachedList = getCachedAds();
        if (cachedList != null) {
            resultList.addAll(cachedList);
        }
        // Example with minAdCount 1: an empty but non-null cache leads to the extra list, and the
        // first extra whose appKey is not cached is added before the loop stops.
        if (resultList.size() < minAdCount) {
            List<ADMediaBean> extraList = getExtraAdList();
            // Extras are checked only against cached entries, not against each other.
            if (cachedList != null) {
                if (extraList != null) {
                    for (ADMediaBean extra : extraList) {
                        boolean exists = false;
                        for (ADMediaBean cached : cachedList) {
                            if (TextUtils.equals(extra.getAppKey(), cached.getAppKey())) {
                                exists = true;
                                break;
                            }
                        }
                        // An extra whose appKey matches a cached one is skipped but does not stop
                        // the loop, so the next extra can still fill the slot.
                        if (!exists) {
                            resultList.add(extra);
                        }
                        // Checked after each extra, so at most minAdCount minus the cached count
                        // are added.
                        if (resultList.size() >= minAdCount) {
                            break;
                        }
                    }
                }
            } else if (extraList != null) {
                // With no cache at all, extras are added in order without any appKey check.
                for (ADMediaBean extra : extraList) {
                    resultList.add(extra);
                    if (resultList.size() >= minAdCount) {
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < resultList.size(); i++) {
            // Only international builds rewrite paths; other builds pass the local paths through
            // unchanged.
            if (ApkUtil.isInternationalApp()) {
                ADMediaBean bean = resultList.get(i);
                // Paths under "res/img/" are bundled assets, such as default entries, and keep
                // their path.
                if (!bean.getLocalImagePath().startsWith("res/img/")) {
                    String appKey = bean.getAppKey();
                    String imageUrl = AdSequenceManager.getInstance().getImageUrl(appKey, AdSequenceManager.NORMAL_TYPE);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Points the entry at its current sequence frame: the appKey's sequence
                        // folder plus the file name of the current image URL. Entries without a
                        // URL keep their old path.
                        bean.setLocalImagePath(AdSequenceManager.getInstance().getSeqPath(appKey) + File.separator
                                + StringUtil.getFileName(imageUrl));
                    }
                    resultList.set(i, bean);
                }
            }
        }
        String json = JsonUtil.toJson(resultList);
        BBLogUtil.e(logTag, "获取的数据是" + json);
        return json;
    }

    /**
     * 广告位标识：请求和本地数据文件所用的key（buildAdKey）
     */
    public String getAdId() {
        return adKey;
    }

    /**
     * 广告被点击：key 为 "adType_adPosition_ident"，记录点击事件（appKey 与序列帧 id）
     */
    public void onAdClick(String key, String id, String ext) {
        // Expects "adType_adPosition_ident". Only the third part is used as ident, so
        // "selfad_4_abc" looks up "abc".
        String[] keyArray = key.split("_");
        // A key with fewer than three parts skips the lookup, and the raw key is recorded instead
        // of an appKey.
        GoogleAdDetailBean bean = keyArray.length > 2 ? findCachedAd(keyArray[2], null) : null;
        BBLogUtil.e(logTag, "onAdClick key = " + key + ", id = " + id + ", ext = " + ext);
        // The second event value is the appKey when the cached ad is found, or else the whole
        // click key.
        AnalysisManager.recordEvent("R4C8FDA6E_2E90_D666_EF66_C9925FCC9FBE", bean != null ? bean.getAppKey() : key, id);
    }

    /**
     * 广告关闭：该广告的序列帧前进一张，下次展示下一张图
     */
    public void onAdClose(String adId) {
        // Looked up by id rather than ident. A closed ad that is not in the cache changes nothing.
        GoogleAdDetailBean bean = findCachedAd(null, adId);
        if (bean != null) {
            preloadSeqResource(bean.getAppKey());
        }
    }

    // 按 ident 或 id 查找缓存中的广告
    private GoogleAdDetailBean findCachedAd(String ident, String id) {
        // Reads and parses the cache file on every call, so lookups always see the latest written
        // cache.
        List<GoogleAdDetailBean> ads = parseAds(readCachedJson());
        if (ads != null) {
            for (GoogleAdDetailBean bean : ads) {
                // When ident is given, only ident is compared and id is ignored; pass null for
                // ident to match by id.
                if (bean != null && (ident != null ? TextUtils.equals(ident, bean.getIdent()) : TextUtils.equals(id, bean.getId()))) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 开始分发处理广告列表
     */
    protected void dispatchAds() {
        // An empty filtered list ends the run at once, which also resets isProcessing.
        if (adList.size() == 0) {
            finishProcessing();
            return;
        }
        // Writes the filtered list to the cache before any image work, so getAdDataJson can serve
        // it even while images are still missing.
        saveSelfAdIfMatch("selfad");
        // Resets the walk; processNextAd and processCurrentBean advance currentIndex one ad at a
        // time.
        currentIndex = 0;
        processNextAd();
    }

    protected void saveSelfAdIfMatch(String adType) {
        // Only "selfad" triggers a cache write; any other type does nothing.
        switch (adType) {
            //保存自有广告
            case "selfad":
                saveAdDataIfChanged(adList);
                break;
        }
    }

    //加载本地数据
    public void loadLocalData() {
        //先找到目录地址
        buildPaths();
        boolean exists = true;
        // Debug builds check the absolute folder; release builds ask BBFileUtil with the relative
        // path.
        if (App.get().debug) {
            File file = new File(folderPath);
            exists = file.exists();
        } else {
            exists = BBFileUtil.checkFileInFilesDir(relativePath);
        }
        BBLogUtil.e(logTag, "exists =" + exists);
        // When the folder is missing, nothing is parsed; only position "19" still triggers
        // NineLogoPao.loadData.
        if (exists) {
            //解析数据
            loadLocalJsonData();
        } else if (TextUtils.equals("19", adPosition)) {
            //加载NineLogo数据
            NineLogoPao.loadData();
        }
    }

    /**
     * 黑名单处理，没有可展示的广告时清空黑名单
     */
    protected void filterByBlackList() {
        // Runs on the list after invalid entries are removed and before removeBlacklisted. It
        // either clears the whole blacklist or drops entries whose ad has a new updateTime.
        List<BlackAppBean> blackList = loadBlackList();
        List<String> blackIdentList = new ArrayList<>();
        List<String> tempBlackIdentList = new ArrayList<>();
        // No stored blacklist means there is nothing to clear or merge.
        if (blackList == null || blackList.size() == 0) {
            return;
        }
        for (BlackAppBean bean : blackList) {
            if (!TextUtils.isEmpty(bean.getIdent())) {
                blackIdentList.add(bean.getIdent());
            }
        }
        //去重处理
        for (String current : blackIdentList) {
            // Keeps the first copy of each ident, so ["a","b","a"] becomes ["a","b"].
            if (Collections.frequency(tempBlackIdentList, current) < 1) {
                tempBlackIdentList.add(current);
            }
        }
        // The blacklist is kept if at least one ad is not blacklisted, not this app or installed,
        // and in time.
        boolean isClear = true;
        for (GoogleAdDetailBean bean : adList) {
            if (!tempBlackIdentList.contains(bean.getIdent())
                    && !isSelfOrInstalled(bean.getAppKey()) && isInTime(bean)) {
                isClear = false;
                break;
            }
        }
        // No ad can be shown, so the whole blacklist is removed and every ad becomes eligible
        // again in this same run.
        if (isClear) {
            onRotationTimeout();
            return;
        }
        // Drops entries whose ad now has a different updateTime, so an updated ad can be shown
        // again.
        updateBlackListWithAds(blackList);
    }

    /**
     * Returns null for a missing, empty or unparseable stored value, and never an empty list.
     */
    private List<BlackAppBean> loadBlackList() {
        try {
            String json = getBlackListJson();
            if (!TextUtils.isEmpty(json)) {
                List<BlackAppBean> blackList = new Gson().fromJson(json, new TypeToken<List<BlackAppBean>>() {
                }.getType());
                if (blackList != null && blackList.size() > 0) {
                    return blackList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected boolean isAllProcessed() {
        // True right after the last ad is taken, because processCurrentBean increments
        // currentIndex before it checks.
        return currentIndex == adList.size();
    }

    //是否为自身包名或已安装
    private boolean isSelfOrInstalled(String appKey) {
        // Matches either this app's own package name or any installed package, as ApkUtil reports
        // it.
        return (App.get().packName.equals(appKey) || ApkUtil.isInstalled(appKey));
    }

    //是否在黑名单中
    boolean isInBlackList(GoogleAdDetailBean bean) {
        // Matches by ident only; the stored updateTime is not compared here.
        String ident = bean.getIdent();
        List<BlackAppBean> blackList = loadBlackList();
        if (blackList != null && blackList.size() > 0) {
            for (BlackAppBean black : blackList) {
                if (TextUtils.equals(ident, black.getIdent())) {
                    return true;
                }
            }
        }
        return false;
    }

    //广告是否可展示：不在黑名单中，且为推送或未安装
    boolean isAdAvailable(GoogleAdDetailBean bean) {
        // Blacklisting wins over push: a blacklisted push ad is not available.
        if (isInBlackList(bean)) {
            return false;
        }
        // Push ads are available even when the app is already installed.
        if (isPushAd(bean)) {
            return true;
        }
        return !ApkUtil.isInstalled(bean.getAppKey());
    }

    private void updateBlackListWithAds(List<BlackAppBean> blackList) {
        // Skip processing if the blacklist is empty
        if (blackList.size() == 0) {
            return;
        }

        // With no ads there is nothing to compare against, so the list is saved unchanged.
        List<BlackAppBean> updatedBlackList = isNotEmpty(adList) ? mergeBlackList(blackList, adList) : blackList;

        // Save the updated blacklist
        saveBlackList(updatedBlackList);
    }

    private boolean isNotEmpty(List<GoogleAdDetailBean> adList) {
        return adList != null && !adList.isEmpty();
    }

    //列表处理结束恢复状态
    private void resetSelfAd(String adType) {
        // Clears adList in place, so nothing in this run can reach the filtered ads after
        // finishProcessing.
        switch (adType) {
            case "selfad":
                clearLists(adList, null);
                break;
        }
    }

    //清空黑名单
    private void onRotationTimeout() {
        BBLogUtil.e(logTag, "轮转时长");
        // Only the blacklist itself is removed; the "_create" key set by markBlackListCreated
        // stays.
        removeSp(blackListKey);
    }

    //根据接口数据加载
    public void loadFromData(GoogleDataBean googleDataBean) {
        // Paths must be built first: the asynchronous save and the later processing both read
        // folderPath and adKey.
        buildPaths();
        processDataBean(googleDataBean);
    }

    //筛选数据
    private List<GoogleAdDetailBean> filterAds(List<GoogleAdDetailBean> adList) {
        // A new list is returned and the argument is not changed; processAdList assigns the result
        // to adList.
        List<GoogleAdDetailBean> result = new ArrayList<>();
        List<String> addedKeys = new ArrayList<>();
        // priorityCount and normalCount are not reset here; the callers set them to 0 before each
        // run.
        if (adList == null || adList.size() == 0) {
            return result;
        }
        for (GoogleAdDetailBean bean : adList) {
            // A priority ad must be in time, be push or not this app or installed, and have an
            // appKey not yet chosen, while priority slots remain.
            boolean valid = (priorityCount < priorityLimit) && isInTime(bean)
                    && (isPushAd(bean) || !isSelfOrInstalled(bean.getAppKey()))
                    && !addedKeys.contains(bean.getAppKey());
            //优先广告
            if (valid) {
                // Inserting at priorityCount keeps priority ads in order ahead of normal ones.
                // Example: A priority, B normal, C priority gives [A], then [A,B], then [A,C,B].
                result.add(priorityCount, bean);
                priorityCount++;
                addedKeys.add(bean.getAppKey());
                continue;
            }

            //普通广告
            valid = (normalCount < normalLimit) && isNotStarted(bean)
                    && (isPushAd(bean) || !isSelfOrInstalled(bean.getAppKey()))
                    && !addedKeys.contains(bean.getAppKey());
            // An ad that fails as priority may still fill a normal slot if isNotStarted accepts
            // it; there is one such slot by default.
            if (valid) {
                normalCount++;
                result.add(bean);
                addedKeys.add(bean.getAppKey());
            }
        }
        return result;
    }

    private boolean isPushAd(GoogleAdDetailBean bean) {
        // Only the exact string "1" marks a push ad.
        return TextUtils.equals("1", bean.getIsPush());
    }

    protected boolean isInTime(GoogleAdDetailBean bean) {
        // Hook for subclasses; the default asks BusinessAdUtil with the ad's start and end time.
        return BusinessAdUtil.inTime(bean.getStartTime(), bean.getEndTime());
    }

    protected boolean isNotStarted(GoogleAdDetailBean bean) {
        // Hook used only for the normal slot in filterAds.
        return BusinessAdUtil.notStarted(bean.getStartTime());
    }

    //本地图片是否为已存在的png
    protected boolean hasLocalImage(GoogleAdDetailBean bean) {
        // Needs a non-empty path that ends in ".png" and a file that BBFileUtil finds.
        return !TextUtils.isEmpty(bean.getLocalImagePath()) && bean.getLocalImagePath().endsWith(".png")
                && BBFileUtil.checkFile(bean.getLocalImagePath());
    }

    //开始处理广告
    private void processAdList() {
        if (adList != null && adList.size() != 0) {
            // Filtering runs once per parse; dispatchAds then caches the filtered list and walks
            // it.
            adList = filterAds(adList);
            //开始处理列表
            dispatchAds();
        } else {
            // No ads left after blacklisting means the old cache is deleted, so getCachedAds finds
            // nothing to serve.
            isProcessing = false;
            clearCachedJson();
        }
    }

    /**
     * The value stored under adKey is "<folderSeconds>|<updateTime>". This method compares
     * part 0 with the folder's lastModified in whole seconds; isUpdateTimeChanged compares part 1.
     * A value without "|" compares against "", which counts as stale, and the folder is deleted.
     */
    private boolean isLocalFolderStale() {
        String localTime = SpUtil.getString(adKey, "");
        if (TextUtils.isEmpty(localTime)) {
            BBFileUtil.removeFile(folderPath);
            return true;
        }
        String[] dataArray = localTime.split("\\|");
        String localUpdateTime = "";
        if (dataArray.length > 1) {
            localUpdateTime = dataArray[0];
        }
        String updateTime = "" + (new File(folderPath).lastModified()) / 1000;
        BBLogUtil.e(logTag, "当前文件夹时间 = " + updateTime);
        BBLogUtil.e(logTag, "本地文件夹时间 = " + localUpdateTime);
        if (!TextUtils.equals(updateTime, localUpdateTime)) {
            BBFileUtil.removeFile(folderPath);
            return true;
        }
        return false;
    }

    /**
     * Example: dataKey "k" and scene "S" give relativePath "/bb_data/kS/", and folderPath is the
     * app's own path plus that.
     */
    private void buildPaths() {
        // Build the relative path for the folder
        relativePath = "/bb_data/" + dataKey + GoogleAdSystem.getInstance().currentScene + "/";
        // Construct the absolute path for the folder
        folderPath = PathUtil.getSelfPath() + relativePath;

        BBLogUtil.e(logTag, "relativePath = " + relativePath);
        BBLogUtil.e(logTag, "folderPath = " + folderPath);
    }

    // 读取黑名单json数据
    private String getBlackListJson() {
        // Missing key gives "", which callers treat as no blacklist.
        return SpUtil.getString(blackListKey, "");
    }

    /**
     * 递归处理广告信息
     */
    private void processNextAd() {
        // Ends the run once currentIndex reaches the list size; otherwise it handles the ad at
        // currentIndex.
        if (adList.size() != currentIndex) {
            processCurrentBean(adList.get(currentIndex));
        } else {
            //处理结束
            finishProcessing();
        }
    }

    private void processCurrentBean(GoogleAdDetailBean bean) {
        // Incremented before any work, so callbacks that resume the walk continue with the next ad
        // and do not repeat this one.
        currentIndex++;
        // An image already on disk means the ad is ready, and the walk goes on synchronously.
        if (BBFileUtil.checkFile(bean.getLocalImagePath())) {
            //表示数据准备好了
            if (isAllProcessed()) {
                // Cleared on the last ad so that a new parse can start even before onBeanReady
                // returns.
                isProcessing = false;
            }
            //执行业务逻辑
            onBeanReady(bean);
            // Recursion: each ready ad adds one stack frame, so a long run of ready ads is handled
            // in one call chain.
            processNextAd();
        } else {
            //没本地图
            onNoLocalImage(bean);
        }
    }

    /**
     * Meant for subclasses to call once an ad without an image has been handled. It clears
     * isProcessing on the last ad and resumes the walk only for "selfad" ads.
     */
    protected void handleAdType(GoogleAdDetailBean bean) {
        if (isAllProcessed()) {
            isProcessing = false;
        }
        // For any other ad type the walk stops here and is not resumed by this method.
        switch (bean.getAdType()) {
            case "selfad":
                processNextAd();
                break;
        }
    }

    /**
     * Empty hook; it is called for each ad whose image already exists, before the walk moves on.
     */
    protected void onBeanReady(GoogleAdDetailBean bean) {

    }

    /**
     * The walk pauses here; the subclass must resume it, for example through handleAdType, or
     * processing stops at this ad.
     */
    protected abstract void onNoLocalImage(GoogleAdDetailBean bean);

    /**
     * 完成处理并记录日志
     */
    private void finishProcessing() {
        // Also reached from an empty dispatch, so isProcessing never stays set after a finished
        // run.
        isProcessing = false;
        long endTime = System.currentTimeMillis();
        BBLogUtil.e(logTag, "数据处理结束，开始时间：" + startTime + ",结束时间：" + endTime + ",总费时：" + (endTime - startTime));
        // Empties the filtered list; the cache written in dispatchAds is not affected.
        resetSelfAd("selfad");
    }

    /**
     * 清空列表
     */
    private void clearLists(List<GoogleAdDetailBean> selfProcessingList, List<GoogleAdDetailBean> selfWaitList) {
        // Clears in place, so every other holder of the same list object sees it empty; null
        // arguments are skipped.
        if (selfProcessingList != null) {
            selfProcessingList.clear();
        }
        if (selfWaitList != null) {
            selfWaitList.clear();
        }
    }

    //获取当前展示次数
    public String getShowNum(String key) {
        // A missing count reads as "0", so the first recordShowCount call stores "1".
        String num = SpUtil.getString(key, "");
        return TextUtils.isEmpty(num) ? "0" : num;
    }

    //增加展示次数
    public void recordShowCount(String key, String updateTime, String totalNum) {
        // The key is expected as "<adType>_<adPosition>_<ident>", the form addBlackList ("selfad")
        // and addDefaultBlack ("default") remove. For example, "selfad_4_abc" gives ident "abc". With a stored
        // count of "2" and totalNum "3", current becomes 3, which is at least 3, so the ident is
        // blacklisted instead of the count being stored.
        String showNum = getShowNum(key);
        String[] keyArray = key.split("_");
        // A key with fewer than three underscore parts fails here, so callers must use the
        // three-part form.
        String ident = keyArray[2];
        int target = IntegerUtil.str2Int(totalNum);
        int current = IntegerUtil.str2Int(showNum) + 1;
        BBLogUtil.e(logTag, "key = " + key);
        BBLogUtil.e(logTag, "updateTime = " + updateTime);
        BBLogUtil.e(logTag, "showNumStr = " + totalNum);
        BBLogUtil.e(logTag, "curNum = " + current);
        if (current >= target) {
            // An updateTime of "-1" marks a default entry, which goes to the string-only default
            // blacklist instead of the BlackAppBean list.
            if ("-1".equals(updateTime)) {//默认配置
                addDefaultBlack(ident);
            } else {
                addBlackList(ident, updateTime);
            }
        } else {
            // Below the target only the counter is stored; example: stored "0" and totalNum "3"
            // store "1".
            putSpString(key, current + "");
        }
    }

    // 加入默认黑名单列表
    private void addDefaultBlack(String ident) {
        // Same key form that recordShowCount counts under, so removing it restarts the count if
        // the ident is later unblocked.
        String showCountKey = "default" + "_" + adPosition + "_" + ident;
        BBLogUtil.e(logTag, "addDefBList ident =" + ident);
        List<String> blackList;
        // No stored value starts a new one-entry list.
        if (TextUtils.isEmpty(readSpString(defaultBlackKey))) {
            blackList = new ArrayList<>();
            blackList.add(ident);
            BBLogUtil.e(logTag, "DefBList create");
        } else {
            // When the stored value cannot be parsed, blackList is null and the save below removes
            // the key.
            blackList = getDefaultBlackList();
            //已经展示达到最大数，需要放入黑名单中,存在则不继续添加
            if (blackList != null && blackList.size() > 0 && !blackList.contains(ident)) {
                blackList.add(ident);
            }
        }
        //清空sp中的key
        removeSp(showCountKey);
        //把bean添加到黑名单中
        saveDefaultBlackList(blackList);
    }

    /**
     * 增加广告到黑名单中
     *
     * @param ident      广告标识
     * @param updateTime 广告更新时间
     */
    private void addBlackList(String ident, String updateTime) {
        // Counter key for normal ads; it is removed once the ident is blacklisted.
        String showCountKey = "selfad" + "_" + adPosition + "_" + ident;
        BBLogUtil.e(logTag, "addBlackList appkey =" + ident);
        List<BlackAppBean> blackList;
        // First entry: a new list is made and the creation time is recorded once.
        if (TextUtils.isEmpty(getBlackListJson())) {
            blackList = new ArrayList<>();
            blackList.add(new BlackAppBean(ident, updateTime));
            markBlackListCreated();
            BBLogUtil.e(logTag, "blackList create");
        } else {
            // A stored value that fails to parse gives null, and saveBlackList then removes the
            // key entirely.
            blackList = loadBlackList();
            if (blackList != null && blackList.size() > 0) {
                BlackAppBean bean = new BlackAppBean(ident, updateTime);
                // Duplicates are judged by BlackAppBean.equals, so ident and updateTime together
                // decide what is already present.
                if (!blackList.contains(bean)) {
                    blackList.add(bean);
                }
            }
        }
        //清空sp中的key
        removeSp(showCountKey);
        //把bean添加到黑名单中
        saveBlackList(blackList);
    }

    /**
     * Cache text and new JSON are compared exactly, without parsing.
     */
    protected boolean isDataChanged(String json) {
        return !TextUtils.equals(readCachedJson(), json);
    }

    protected  String serializeAds(List<GoogleAdDetailBean> adList) {
        // Fills local paths on the beans themselves, so callers' lists are changed too.
        for (GoogleAdDetailBean bean : adList) {
            initLocalPaths(bean);
        }
        return JsonUtil.toJson(adList);
    }
    protected void writeCachedAds(List<GoogleAdDetailBean> adList) {
        // Serializes again after serializeAds, so the stored text matches what isDataChanged
        // compared.
        JsonFileStore.saveJson(rootPath, JsonUtil.toJson(adList));
    }

    /**
     * Changes blackList in place through its iterator and returns the same list; an exception
     * partway keeps the removals already made.
     */
    private List<BlackAppBean> mergeBlackList(List<BlackAppBean> blackList, List<GoogleAdDetailBean> adList) {
        try {
            for (GoogleAdDetailBean bean : adList) {
                Iterator<BlackAppBean> iterator = blackList.iterator();
                while (iterator.hasNext()) {
                    BlackAppBean blackAppBean = iterator.next();
                    // Removal needs the same ident and a different updateTime: an updated ad
                    // leaves the blacklist, while an unchanged one stays.
                    if (blackAppBean != null && bean != null && TextUtils.equals(blackAppBean.getIdent(), bean.getIdent())
                            && !TextUtils.equals(blackAppBean.getUpdateTime(), bean.getUpdateTime())) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blackList;
    }

    // 读取sp中的字符串
    private String readSpString(String key) {
        return SpUtil.getString(key, "");
    }

    private void saveBlackList(List<BlackAppBean> blackList) {
        // An empty or null list removes the key, so readers get "" and treat it as no blacklist.
        if (blackList == null || blackList.size() == 0) {
            removeSp(blackListKey);
        } else {
            putSpString(blackListKey, new Gson().toJson(blackList));
        }
    }


    private void putSpString(String key, String value) {
        SpUtil.putString(key, value);
    }

    /**
     * 通过对比广告接口时间和本地sp时间来判断是否使用缓存文件或者更新
     */
    private boolean isUpdateTimeChanged() {
        String localTime = SpUtil.getString(adKey, "");
        if (TextUtils.isEmpty(localTime)) {
            BBFileUtil.removeFile(folderPath);
            return true;
        }
        String[] dataArray = localTime.split("\\|");
        String localUpdateTime = "";
        if (dataArray.length > 1) {
            localUpdateTime = dataArray[1];
        }
        String updateTime = jsonInfo.getUpdatetime();
        BBLogUtil.e(logTag, "文件更新时间 = " + updateTime);
        BBLogUtil.e(logTag, "本地文件更新时间 = " + localUpdateTime);
        if (!TextUtils.equals(updateTime, localUpdateTime)) {
            BBFileUtil.removeFile(folderPath);
            return true;
        }
        return false;
    }


    /**
     * 删除本地缓存数据
     */
    protected void removeAdData(GoogleAdDetailBean selfAd) {
        // The ad's folder is removed only when a folder path was recorded.
        if (!TextUtils.isEmpty(selfAd.getFolderPath())) {
            BBFileUtil.removeFile(selfAd.getFolderPath());
        }
        //清除之前的展示记录
        SpUtil.remove(selfAd.getAdType() + "_" + adPosition + "_" + selfAd.getIdent());
        // Also clears the "<position>_<appKey>" key, which is skipped when the appKey is empty.
        if (!TextUtils.isEmpty(selfAd.getAppKey())) {
            SpUtil.remove(adPosition + "_" + selfAd.getAppKey());
        }
    }

    /**
     * Parses a list stored under any SpUtil key; a missing key or bad JSON gives whatever parseAds
     * returns, which can be null.
     */
    protected List<GoogleAdDetailBean> loadAdsFromSp(String key) {
        return parseAds(SpUtil.getString(key, ""));
    }

    //清除sp中缓存的内容
    protected void removeAdsFromCache(List<GoogleAdDetailBean> adCachesBeanList) {
        // Null is accepted and does nothing.
        if (adCachesBeanList != null) {
            for (GoogleAdDetailBean adCachesBean : adCachesBeanList) {
                removeAdData(adCachesBean);
            }
        }
    }

    private void loadLocalJsonData() {
        //避免重复解析数据
        if (isProcessing) {
            return;
        }
        // Set before reading the file, so a second call made during this parse returns early.
        isProcessing = true;
        // Reads "<folderPath><adKey>.json"; buildPaths must have run first.
        String jsonStr = readLocalJson();
        BBLogUtil.e(logTag, "json数据: " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            // An empty file still triggers the NineLogoPao load for position "19", then ends
            // without processing.
            if (adPosition.equals("19")) {
                NineLogoPao.loadData();
            }
            isProcessing = false;
            return;
        }
        // Timing covers parsing, filtering and walking, up to finishProcessing.
        startTime = System.currentTimeMillis();
        AdJsonBean adJsonBean = null;
        try {
            adJsonBean = new Gson().fromJson(jsonStr, AdJsonBean.class);
            // For position "19" the raw list is registered as sequence details before filtering,
            // so getImageUrl can find these appKeys.
            if (adPosition.equals("19")) {
                AdSequenceManager.getInstance().addDetails(adJsonBean.getCommon(), AdSequenceManager.NORMAL_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counters start from zero so that filterAds applies the full limits to this list.
        normalCount = 0;
        priorityCount = 0;
        if (adJsonBean != null) {
            processAdJson(adJsonBean);
        } else {
            // A parse failure ends the run and clears the guard for the next call.
            isProcessing = false;
        }
        // Runs for position "19" whether or not the parse succeeded.
        if (adPosition.equals("19")) {
            NineLogoPao.loadData();
        }
    }


    //获取图片地址
    String getImagePath(GoogleAdDetailBean googleDetailBean) {
        //优先使用序列帧图片
        String imagePath = AdSequenceManager.getInstance().getImageUrl(googleDetailBean.getAppKey(), AdSequenceManager.NORMAL_TYPE);
        // No sequence image is known for the appKey, so the ad's own images are used.
        if (TextUtils.isEmpty(imagePath)) {
            List<GoogleAdImageBean> imageBeans = googleDetailBean.getImageList();
            if (imageBeans != null && imageBeans.size() > 0) {
                // The first entry of the image list wins over the single image field.
                imagePath = imageBeans.get(0).getImage();
            } else {
                imagePath = googleDetailBean.getImage();
            }
        }
        return imagePath;
    }

    /**
     * 本地路径赋值
     */
    private void initLocalPaths(GoogleAdDetailBean info) {
        info.setRelativePath("/bb_zmt/" + seqDir + info.getAppKey());
        info.setFolderPath(PathUtil.getSelfPath() + info.getRelativePath());
        // File name comes from the same image choice as getImagePath, so a sequence image changes
        // the cached path.
        info.setFileName(StringUtil.getFileName(getImagePath(info)));
        // Example: appKey "x" and file name "f.png" give "<selfPath>/bb_zmt/seq/x/f.png" with the
        // default seqDir.
        info.setLocalImagePath(info.getFolderPath() + "/" + info.getFileName());
    }

    //读本地的json文件
    protected String readLocalJson() {
        // The file is "<folderPath><adKey>.json". Lines are joined without separators
        // because readLine strips line breaks. A missing or unreadable file yields "".
        String filePath = folderPath + adKey + ".json";
        String fileData = "";
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String lineTxt = null;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                fileData += lineTxt;
            }
            BBLogUtil.e(logTag, "fileData = " + fileData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Readers are closed from the outermost in, and the file text read so far is still
            // returned after an error.
            IOUtil.close(bufferedReader);
            IOUtil.close(inputStreamReader);
            IOUtil.close(inputStream);
        }
        return fileData;
    }

    //处理json数据
    private void processAdJson(AdJsonBean adJsonBean) {
        BBLogUtil.e(logTag, "开始处理数据");
        // adList now refers to the parsed list itself, so the removals below change adJsonBean's
        // common list.
        adList = adJsonBean.getCommon();
        //移除掉不符合要求的数据（图片为空，主包名过滤）
        removeInvalidAds(adList);
        // 黑名单处理
        filterByBlackList();
        //本地黑名单处理
        removeBlacklisted(adList);
        //开始处理列表
        processAdList();
    }

    // 本地黑名单移除
    private void removeBlacklisted(List<GoogleAdDetailBean> adList) {
        // Reloaded after filterByBlackList, so it sees any clearing or merge done in the step
        // before.
        List<BlackAppBean> blackAppList = loadBlackList();
        if (blackAppList != null && blackAppList.size() > 0) {
            for (BlackAppBean black : blackAppList) {
                if (adList != null && adList.size() > 0) {
                    // Each blacklist entry scans the whole list and removes every ad with that
                    // ident.
                    Iterator<GoogleAdDetailBean> iterator = adList.iterator();
                    while (iterator.hasNext()) {
                        GoogleAdDetailBean googleAdDetailBean = iterator.next();
                        if (TextUtils.equals(googleAdDetailBean.getIdent(), black.getIdent())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops ads with an empty image and ads whose appKey is this app's package name; the list is
     * changed in place.
     */
    private void removeInvalidAds(List<GoogleAdDetailBean> adList) {
        if (adList != null && adList.size() > 0) {
            Iterator<GoogleAdDetailBean> iterator = adList.iterator();
            while (iterator.hasNext()) {
                GoogleAdDetailBean googleAdDetailBean = iterator.next();
                if (googleAdDetailBean != null && (TextUtils.isEmpty(googleAdDetailBean.getImage())
                        || TextUtils.equals(googleAdDetailBean.getAppKey(), App.get().getPackageName()))) {
                    iterator.remove();
                }
            }
        }
    }

    //下载普通图片
    protected void downloadAdImage(final GoogleAdDetailBean bean, DownloadCallback downloadCallback) {
        // The image path is relative and is joined with the resource base URL.
        String url = UrlUtil.getUrl4ResourceUrl() + getImagePath(bean);
        BBLogUtil.e(logTag, "url ->" + url);
        BBLogUtil.e(logTag, "appkey ->" + bean.getAppKey());
        try {
            // Saves into the appKey's sequence folder; exceptions thrown while starting the
            // download are caught and logged.
            downloadFile(bean, url, null, AdSequenceManager.getInstance().getSeqPath(bean.getAppKey()), downloadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void downloadFile(final GoogleAdDetailBean bean, String url, String fileName, String savePath, final DownloadCallback downloadCallback) {
        // Counted before the callback, so every attempt is counted even when the callback throws.
        BusinessAdUtil.sendUmeng4DownloadImageCount(adPosition);
        // Callbacks fire only when both callback and bean are given; downloadSeqResource passes
        // null for both and gets only the statistics.
        if (downloadCallback != null && bean != null) {
            downloadCallback.onStart(bean);
        }
        // Path is resolved by DownloadManagerPao from url, fileName and savePath; an empty
        // fileName is passed through as given.
        String filePath = DownloadManagerPao.getFilePath(url, null, fileName, savePath);
        DownloadManagerPao.startSimpleDownload(url, filePath, false, new DownloadListener() {
            @Override
            public void onCompleted(BaseDownloadTask task, DownloadInfo downloadInfo) {
                BusinessAdUtil.sendUmeng4DownloadImageSuccess(adPosition);
                // Exceptions from onSuccess are caught so they do not reach the download listener.
                try {
                    if (downloadCallback != null && bean != null) {
                        downloadCallback.onSuccess(bean, downloadInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(BaseDownloadTask task, DownloadInfo downloadInfo, int errCode, String errMsg) {
                // On failure the callback runs before the failure is counted, and it is not
                // guarded against exceptions.
                if (downloadCallback != null && bean != null) {
                    downloadCallback.onFail(bean, downloadInfo);
                }
                //统计下载失败
                BusinessAdUtil.sendUmeng4DownloadImageFail(adPosition, errCode + "_" + errMsg);
            }
        });
    }

    /**
     * Inner and not static, so an instance needs an enclosing loader, usually a subclass that is
     * calling downloadAdImage.
     */
    protected abstract class DownloadCallback {
        public abstract void onStart(GoogleAdDetailBean bean);

        public abstract void onFail(GoogleAdDetailBean bean, DownloadInfo downloadInfo);

        public abstract void onSuccess(GoogleAdDetailBean bean, DownloadInfo downloadInfo);
    }

    /**
     * Called from onAdClose, so each close advances the ad's sequence by one frame.
     */
    public void preloadSeqResource(String appKey) {
        downloadSeqResource(appKey);
    }

    protected void downloadSeqResource(String appKey) {
        // This local seqDir is the download folder for this appKey and hides the field of the same
        // name.
        String seqDir = GoogleAdPao.getSeqPath(appKey);
        // The sequence advances first, so the URL below is the frame after the one just shown.
        AdSequenceManager.getInstance().increaseSeq(appKey, AdSequenceManager.NORMAL_TYPE);
        String url = AdSequenceManager.getInstance().getImageUrl(appKey, AdSequenceManager.NORMAL_TYPE);
        // No URL for the new frame means nothing to fetch.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = StringUtil.getFileName(url);
        // An existing file for this frame counts as ready, so it is not downloaded again.
        if (BBFileUtil.checkFile(seqDir + File.separator + fileName)) {//存在图片那序列帧准备完毕，有可能不完整
            return;
        }
        // Fire and forget: no bean and no callback, so only the download statistics record the
        // outcome.
        downloadFile(null, UrlUtil.getUrl4ResourceUrl() + url, "", seqDir, null);
    }

    //解析数据给定样式
    protected List<GoogleAdDetailBean> parseAds(String json) {
        // Any parse exception gives null; callers check for null before use.
        List<GoogleAdDetailBean> adDetailBeanList = null;
        try {
            adDetailBeanList = JsonUtil.fromJson(json, new TypeToken<List<GoogleAdDetailBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adDetailBeanList;
    }

    //清除sp中的数据
    private void removeSp(String key) {
        SpUtil.remove(key);
    }

    private void checkDefaultListAndClear() {
        // Used by getDefaultMediaList to drop a default blacklist that would hide every entry.
        List<String> defaultBlackList = getDefaultBlackList();
        List<String> blackIdentList = new ArrayList<>();
        List<String> tempBlackIdentList = new ArrayList<>();
        // No stored default blacklist means nothing to clear.
        if (defaultBlackList == null || defaultBlackList.size() == 0) {
            return;
        }
        // Collect non-empty black idents
        for (String black : defaultBlackList) {
            if (!TextUtils.isEmpty(black)) {
                blackIdentList.add(black);
            }
        }
        //去重处理
        for (String current : blackIdentList) {
            // Keeps the first copy of each ident.
            if (Collections.frequency(tempBlackIdentList, current) < 1) {
                tempBlackIdentList.add(current);
            }
        }
        // Stays true only if every default entry is blacklisted, this app or installed.
        boolean isClear = true;
        //存在可展示的默认广告则不清空
        for (DefaultDataBean bean : defaultDataList) {
            // One showable entry is enough to keep the blacklist.
            if (!containsIdent(tempBlackIdentList, bean.getIdent())
                    && !isSelfOrInstalled(bean.getAppKey()) && !App.get().packName.equals(bean.getAppKey())) {
                isClear = false;
                break;
            }
        }

        // Clearing lets the loop in getDefaultMediaList show the default entries again.
        if (isClear) {
            clearDefaultBlackList();
        }
    }

    /**
     * Linear string match; null or empty lists never match.
     */
    private boolean containsIdent(List<String> blackList, String ident) {
        if (blackList != null && blackList.size() > 0) {
            for (String black : blackList) {
                if (TextUtils.equals(black, ident)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 读取default黑名单json数据
    private List<String> getDefaultBlackList() {
        // Returns null for a missing, empty or unparseable value, and never an empty list.
        try {
            String json = readSpString(defaultBlackKey);
            if (!TextUtils.isEmpty(json)) {
                List<String> blackList = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                if (blackList != null && blackList.size() > 0) {
                    return blackList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 清空defaultBlack
    private void clearDefaultBlackList() {
        // Only the default list is removed; normal BlackAppBean entries are kept.
        removeSp(defaultBlackKey);
    }

    /**
     * An empty or null list removes the key, so readers treat it as no default blacklist.
     */
    private void saveDefaultBlackList(List<String> blackList) {
        if (blackList == null || blackList.size() == 0) {
            removeSp(defaultBlackKey);
        } else {
            putSpString(defaultBlackKey, new Gson().toJson(blackList));
        }
    }

    /**
     * Copies the cached ad's fields that the media JSON carries, including the local image path
     * set by initLocalPaths.
     */
    protected ADMediaBean toMediaBean(GoogleAdDetailBean googleDetailBean) {
        ADMediaBean adMediaBean = new ADMediaBean();
        adMediaBean.setAdType(googleDetailBean.getAdType());
        adMediaBean.setAppKey(googleDetailBean.getAppKey());
        adMediaBean.setAdID(googleDetailBean.getId());
        adMediaBean.setMediaType("2");
        adMediaBean.setUpdateTime(googleDetailBean.getUpdateTime());
        adMediaBean.setIdent(googleDetailBean.getIdent());
        adMediaBean.setShowNum(googleDetailBean.getShowNum());
        adMediaBean.setLocalImagePath(googleDetailBean.getLocalImagePath());
        adMediaBean.setTag(googleDetailBean.getTag());
        return adMediaBean;
    }

    //默认数据转换成ADMediaBean
    protected ADMediaBean toDefaultMedia(DefaultDataBean defaultDataBean) {
        // Default entries have no ad id, so the appKey is used as the id, and the type "default"
        // matches the show-count key form used by addDefaultBlack.
        ADMediaBean adMediaBean = new ADMediaBean();
        adMediaBean.setAdID(defaultDataBean.getAppKey());
        adMediaBean.setAdType("default");
        adMediaBean.setAppKey(defaultDataBean.getAppKey());
        adMediaBean.setAppName(defaultDataBean.getAppName());
        adMediaBean.setAppLink(defaultDataBean.getOpenUrl());
        adMediaBean.setUpdateTime(defaultDataBean.getUpdateTime());
        adMediaBean.setIdent(defaultDataBean.getIdent());
        adMediaBean.setShowNum(defaultDataBean.getShowNum());
        // After setDefaultImage this is the prefixed asset path, which getAdDataJson leaves
        // unchanged because it starts with "res/img/".
        adMediaBean.setLocalImagePath(getBeanImage(defaultDataBean));
        return adMediaBean;
    }

    /**
     * Hook for subclasses; the value it returns is checked for the asset prefix before being
     * stored back.
     */
    protected String getDefaultImage(DefaultDataBean defaultDataBean) {
        return defaultDataBean.getImage();
    }

    /**
     * Hook that gives the image stored in the media entry.
     */
    String getBeanImage(DefaultDataBean defaultDataBean) {
        return defaultDataBean.getImage();
    }

    /**
     * 记录黑名单创建日期
     */
    private void markBlackListCreated() {
        // Creation time in whole seconds since the epoch, stored as a string.
        String updateTime = "" + (System.currentTimeMillis()) / 1000;
        String key = blackListKey + "_create";
        // Written only once; later blacklist creations keep the first time.
        if (TextUtils.isEmpty(getBlackListCreateFlag())) {
            putSpString(key, updateTime);
        }

    }

    /**
     * Missing key gives "", which means no creation time has been stored.
     */
    private String getBlackListCreateFlag() {
        return SpUtil.getString(blackListKey + "_create", "");
    }

    /**
     * 解析json数据并把数据转换成bean
     */
    private void processDataBean(GoogleDataBean googleDataBean) {

        // A null response changes nothing, and the NineLogoPao load is skipped too.
        if (googleDataBean == null) {
            return;
        }

        AdJsonBean adJsonBean = new AdJsonBean();
        List<GoogleAdDetailBean> googleadlist = new ArrayList<>();
        // Media ads come before recommend ads, and filterAds favours earlier entries.
        if (googleDataBean.getMedia() != null && googleDataBean.getMedia().size() > 0) {
            googleadlist.addAll(googleDataBean.getMedia());
        }
        if (googleDataBean.getRecommend() != null && googleDataBean.getRecommend().size() > 0) {
            googleadlist.addAll(googleDataBean.getRecommend());
        }

        if (googleadlist.size() > 0) {
            adJsonBean.setCommon(googleadlist);
            // The file is saved even if a parse is already running, so the next loadLocalData sees
            // the latest data.
            saveJsonToFileAsync(adJsonBean);
            //避免重复解析数据
            if (isProcessing) {
                // This early return also skips the NineLogoPao call at the end.
                return;
            }
            isProcessing = true;
            // Counters start from zero so the limits apply to the new list.
            normalCount = 0;
            priorityCount = 0;
            processAdJson(adJsonBean);
        } else {
            // No ads in the response leaves the cache as it is and ends any pending run flag.
            isProcessing = false;
        }

        // Runs for position "19" whenever the response had no ads or processing was started here.
        if (TextUtils.equals("19", adPosition)) {
            NineLogoPao.loadData();
        }
    }

    /**
     * 异步保存json到本地
     */
    private void saveJsonToFileAsync(final AdJsonBean bean) {
        StringBuilder sb = new StringBuilder();
        // Runs on BBThreadManager, and folderPath and adKey are read only when it runs, so later
        // changes to those fields affect where it writes.
        BBThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creates the data folder on first save so that the stream below can open the
                    // file.
                    File folder = new File(folderPath);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    String filePath = folderPath + adKey + ".json";
                    // An unchanged file is not rewritten. An error in the comparison also returns
                    // false, so nothing is written in that case.
                    if (!isJsonChanged(bean, filePath)) {
                        BBLogUtil.e(logTag, "数据相同，不需要写入本地数据");
                        return;
                    }
                    sb.append(JsonUtil.toJson(bean));
                    // Overwrites the whole file as UTF-8; try-with-resources closes the stream
                    // even when writing fails.
                    try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
                        outputStream.write(sb.toString().getBytes("UTF-8"));
                    }
                    BBLogUtil.e(logTag, "本地写入数据");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 对比当前json数据跟本地数据是否相同
    private boolean isJsonChanged(AdJsonBean currentBean, String filePath) {
        try {
            File file = new File(filePath);
            // A missing file always counts as changed, so the first save always writes.
            if (!file.exists()) {
                return true;
            }

            // Both sides are hashed before comparing. The file text comes from readLocalJson, so
            // it shares folderPath and adKey with filePath.
            String localJstr = MD5.MD5Encode(readLocalJson());
            LogUtil.w(logTag, localJstr);
            String currentJstr = MD5.MD5Encode(new Gson().toJson(currentBean));
            LogUtil.w(logTag, currentJstr);
            // Equal hashes mean the file would be written with the same content, so the caller
            // skips it.
            return !TextUtils.equals(localJstr, currentJstr);
        } catch (Exception e) {
            e.printStackTrace();
            // Any error counts as unchanged, so a file that cannot be read is not overwritten.
            return false;
        }
    }


}
