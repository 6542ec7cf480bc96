/*
 * Supplies the data for the nine-logo ad wall. loadWallData reads the ad JSON from GoogleAdPao on
 * a background thread and keeps only entries whose local image exists. Images under "res/img/" are
 * looked up in the APK assets, and all others on disk. The surviving beans replace the shared list
 * that getNineLogoBeans returns. getBgPath resolves the wall background from config for phone or
 * tablet. It returns the local file once it is present; otherwise it starts a download and returns
 * an empty string. It is a lazily created singleton.
 */
package com.jalnoren.plugin.ninelogo.wall;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.config.ConfigConstants;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.plugin.ninelogo.bean.WallBgBean;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UIUtil;
import com.sinyee.jalnoren.base.proxy.JsonUtil;
import com.sinyee.jalnoren.base.proxy.LogUtil;
import com.sinyee.jalnoren.base.proxy.ThreadManager;
import com.sinyee.jalnoren.download.DownloadManager;
import com.sinyee.jalnoren.download.template.IconDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：广告墙图片加载数据管理
 */
public class WallDataManager {

    private static final String TAG = "WallDataManager";
    // 墙的背景图片本地地址
    private static final String wallBgDir = PathUtil.getSelfPath() + File.separator + "wall_bg";
    /**
     * Per-instance cache of asset directory listings, filled from the loader thread. A failed
     * listing is stored as empty.
     */
    private final Map<String, List<String>> assetListCache = new ConcurrentHashMap<>();
    private static volatile WallDataManager instance = null;
    /**
     * Replaced wholesale by each load. A reader that runs between the clear and the addAll sees an
     * empty list.
     */
    private final List<NineLogoBean> nineLogoBeans = new CopyOnWriteArrayList<>();

    /**
     * Description：获取广告墙背景图的本地路径
     * <p>本地不存在时开始下载并返回空字符串</p>
     */
    public String getBgPath() {
        WallBgBean bean = ConfigManager.getInstance().getConfig(ConfigConstants.WALL_VIEW_BG, new WallBgBean(), WallBgBean.class);
        // Both a missing bean and a missing URL lead to the "no background" result.
        if (bean == null) {
            return "";
        }
        String downloadUrl;
        if (UIUtil.isTablet()) {
            downloadUrl = bean.getTbBg();//平板
        } else {
            downloadUrl = bean.getBg();
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return "";
        }
        // 获取文件名
        String fileName = StringUtil.getFileName(downloadUrl);
        fileName = wallBgDir + File.separator + fileName;
        if (isBgCached(fileName)) {
            LogUtil.w(TAG, "initData() called: 文件已存在，不再下载,直接可以使用,文件名为：" + fileName);
            return fileName;
        }
        // The completion callback only logs, so the path becomes usable on a later getBgPath call
        // after the file exists.
        downloadBg(downloadUrl, fileName);
        return "";
    }

    /**
     * Description：处理数据
     */
    public void loadWallData() {
        LogUtil.w(TAG, "handlerData() called");
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                // 配置列表
                List<NineLogoBean> list = new ArrayList<>();
                // An empty result skips parsing, and the shared list is then cleared to empty.
                String data = GoogleAdPao.getADData("19");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONArray ads = new JSONArray(data);
                        for (int i = 0; i < ads.length(); i++) {
                            JSONObject jsonObject = ads.getJSONObject(i);
                            // 图片地址
                            String localImagePath = jsonObject.optString("localImagePath");
                            // 判断图片是否存在
                            File localImageFile = new File(localImagePath);
                            // 进行判断文件是否存在的动作
                            if (localImagePath.startsWith("res/img/")) {
                                //打包数据
                                String parentPath = localImageFile.getParent();
                                List<String> assets = assetListCache.get(parentPath);
                                if (assets == null) {
                                    try {
                                        assets = Arrays.asList(App.get().getAssets().list(parentPath));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (assets == null) {
                                        assets = new ArrayList<>();
                                    }
                                    assetListCache.put(parentPath, assets);
                                }
                                // For example, "res/img/a.png" is kept only if the listing of
                                // "res/img" contains "a.png".
                                if (!assets.contains(localImageFile.getName())) {
                                    continue;
                                }
                            } else if (!BBFileUtil.checkFile(localImagePath)) {
                                continue;
                            }
                            // 构造对象
                            NineLogoBean nineLogoBean = new NineLogoBean();
                            nineLogoBean.setData(jsonObject);
                            // 设置本地存储的地址
                            nineLogoBean.setLocalImagePath(localImagePath);
                            // 添加到列表中
                            list.add(nineLogoBean);
                        }
                    } catch (Exception e) {
                        // A JSON error ends the loop, but the entries already collected are still
                        // published below.
                        e.printStackTrace();
                    }
                }
                // 初始化数据
                nineLogoBeans.clear();
                nineLogoBeans.addAll(list);
            }
        });
    }

    /**
     * 单例，获取类实例
     */
    public static WallDataManager getInstance() {
        if (instance == null) {
            synchronized (WallDataManager.class) {
                if (instance == null) {
                    instance = new WallDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取已处理的图片
     */
    public List<NineLogoBean> getNineLogoBeans() {
        // Serializes the whole list to the log on every call.
        BBLogUtil.e("OutPut", JsonUtil.toJson(nineLogoBeans));
        BBLogUtil.e("OutPut", nineLogoBeans.size() + "");
        // Returns the live shared list rather than a copy, so a later load changes what existing
        // holders see.
        return nineLogoBeans;
    }

    /**
     * 下载墙的背景
     */
    private void downloadBg(String downloadUrl, String fileName) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        DownloadManager.downloadImage(downloadUrl, fileName, new IconDownloadListener() {
            @Override
            public void onCompleted(boolean success) {
                // Logs the same message whether or not the download succeeded.
                LogUtil.w(TAG, "文件下载完毕");
            }
        });
    }

    /**
     * Caching is only a file-existence check, so a file at that path counts as the background
     * whatever its contents.
     */
    private boolean isBgCached(String bgPath) {
        return BBFileUtil.checkFile(bgPath);
    }
}
