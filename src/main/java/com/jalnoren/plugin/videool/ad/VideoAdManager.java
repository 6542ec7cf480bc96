/*
 * Holds the parsed ad data and three materials (bgPaster, prePaster, pausePaster) and carries out
 * what happens when a material is clicked. loadMaterials fetches the ad configuration as JSON and
 * parses it with Gson. For each material that has a file name, it picks a slot by position and
 * fills in local image and audio paths found in that slot's folder. onAdClick records click
 * analytics, then does nothing, opens an app market, or runs the material's action, asking for
 * parent verification first when the material requires it.
 */
package com.jalnoren.plugin.videool.ad;

import android.text.TextUtils;

import com.jalnoren.bean.LocalADBean;
import com.jalnoren.bean.MaterialBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.analysis.AdAnalysisHelper;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.AiolosUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;

import java.io.File;
import java.util.List;

public class VideoAdManager {

    private VideoAdManager() {
    }

    private static VideoAdManager instance;

    private LocalADBean adData;
    private MaterialBean bgPaster;
    private MaterialBean prePaster;
    private MaterialBean pausePaster;
    /**
     * Set once verification succeeds for a pre or pause material, so later action clicks on that
     * slot skip verification until loadMaterials clears them; verifyAndOpenMarket ignores them.
     */
    private boolean preVerified, pauseVerified;


    /**
     * 加载贴片配置，获取贴片数据
     */
    public void loadMaterials() {
        // The flags are cleared before the network check, so even an offline call that returns
        // early forces verification again.
        preVerified = pauseVerified = false;

        if (!NetUtil.isNetActive()) {
            return;
        }
        String adStr = BBAdSystemPao.getADData("16");
        // An empty configuration clears all three materials but leaves adData as it was.
        if (TextUtils.isEmpty(adStr)) {
            bgPaster = prePaster = pausePaster = null;
            return;
        }
        // adData is replaced before the type check, so a configuration whose type is not "ad"
        // still becomes the current adData while the old materials stay in place.
        adData = new Gson().fromJson(adStr, LocalADBean.class);

        if (!TextUtils.equals("ad", adData.getAdType())) {
            return;
        }

        List<MaterialBean> mvMaterialList = adData.getMvMaterialList();

        // Slots are only assigned here, never cleared, so a slot missing from the new list keeps
        // its previous material; a later material with the same position overwrites an earlier
        // one.
        for (MaterialBean bean : mvMaterialList) {
            if (TextUtils.isEmpty(bean.getFileName())) {
                continue;
            }
            // Example: a material with position "1" takes its image and audio from pre_paster
            // under the ad's folder path; position "3" takes only an image from bg_paster; other
            // positions are ignored.
            if ("3".equals(bean.getPosition())) {
                String[] paths = loadPasterFiles(adData.getFolderPath() + "/bg_paster");
                bgPaster = bean;
                bean.setImage(paths[0]);
            } else if ("1".equals(bean.getPosition())) {
                String[] paths = loadPasterFiles(adData.getFolderPath() + "/pre_paster");
                prePaster = bean;
                prePaster.setImage(paths[0]);
                prePaster.setAudio(paths[1]);
            } else if ("2".equals(bean.getPosition())) {
                String[] paths = loadPasterFiles(adData.getFolderPath() + "/pause_paster");
                pausePaster = bean;
                pausePaster.setImage(paths[0]);
                pausePaster.setAudio(paths[1]);
            }
        }
    }

    /**
     * 加载图片路径与音频路径
     */
    private String[] loadPasterFiles(String path) {
        // Both entries start empty, so a missing folder or file type yields an empty path rather
        // than null.
        String[] paths = {"", ""};
        File materialDir = new File(path);
        if (!materialDir.exists() || !materialDir.isDirectory()) {
            return paths;
        }
        File[] files = materialDir.listFiles();
        if (files.length > 0) {//获取图片路径与音频路径
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                // The name is cut at the last slash, so the type checks look only at the file's
                // own name. Example: for /a/b/cover.png the name is /cover.png, which contains png
                // and becomes the image path.
                String fileName = filePath.substring(filePath.lastIndexOf("/"));
                // When several files match, the last one listed wins, and File.listFiles gives no
                // guaranteed order.
                if (fileName.contains("png") || fileName.contains("jpg")) {
                    paths[0] = filePath;
                }
                if (fileName.contains("mp3")) {
                    paths[1] = filePath;
                }
            }
        }
        return paths;
    }

    /**
     * 点击广告
     */
    public void onAdClick(LocalADBean ad, MaterialBean paster) {
        sendClickEvent(ad, paster);
        if (BusinessAdUtil.isNoAction(paster.getOpenType())) {//空动作
            //不执行任何操作
        } else if (BusinessAdUtil.OPEN_MARKET.equals(paster.getOpenType())) {//点击跳转先验证，再跳转应用市场
            verifyAndOpenMarket(ad, paster);
        } else {
            verifyAndOpenAction(paster);
        }
    }

    /**
     * 发送点击事件
     */
    private void sendClickEvent(LocalADBean ad, MaterialBean paster) {
        String pasterEventId;
        // Position "1" uses the pre-click event; every other position, including "3", goes through
        // the other-click path.
        if ("1".equals(paster.getPosition())) {
            sendPreClickEvent(ad, paster);
            pasterEventId = "41F195089873EC93FE97207651E1AAB7";
        } else {
            sendOtherClickEvent(ad, paster);
            pasterEventId = "F95890A48C5C05DFE818EF56398C5E96";
        }

        // This second record is skipped for OPEN_NONE, while the click event above is always sent.
        if (!BusinessAdUtil.OPEN_NONE.equals(paster.getOpenType())) {
            AnalysisManager.recordEvent(pasterEventId, BusinessAdUtil.getOpenTypeString(paster.getOpenType()), ad.getAdId());
        }
    }

    /**
     * 跳转应用市场，需要时先进行家长验证
     */
    private void verifyAndOpenMarket(LocalADBean ad, MaterialBean paster) {
        // The market can still open offline if the app is already installed or downloaded; the
        // no-network toast appears only when all three checks fail.
        if (!NetUtil.isNetActive() && !ApkUtil.isInstalled(paster.getAppKey()) && !ApkUtil.isDownloaded(paster.getAppKey())) {
            ToastUtil.showToastShort(UIUtil.getString(R.string.network_not_available));
            return;
        }

        // On the market path, verification is asked on every click of a pre or pause material that
        // needs it, because the verified flags are not consulted; other positions open directly,
        // and a failed verification does nothing.
        if (BusinessAdUtil.isHaveToParentVerify(paster.getIsParentVerify())) {
            if (TextUtils.equals("1", paster.getPosition())) {
                VerifyPao.showVerify(1, 8116, "16", new VerifyListener() {
                    @Override
                    public void verifySuccessful() {
                        openRecommendMarket(ad, paster);
                    }

                    @Override
                    public void verifyFailure(boolean isMulti) {

                    }
                });
            } else if (TextUtils.equals("2", paster.getPosition())) {
                VerifyPao.showVerify(1, 8116, "16", new VerifyListener() {
                    @Override
                    public void verifySuccessful() {
                        openRecommendMarket(ad, paster);
                    }

                    @Override
                    public void verifyFailure(boolean isMulti) {

                    }
                });
            } else {
                openRecommendMarket(ad, paster);
            }
        } else {
            openRecommendMarket(ad, paster);
        }
    }

    /**
     * 执行广告跳转动作，需要时先进行家长验证（每个位置验证通过后不再重复验证）
     */
    private void verifyAndOpenAction(MaterialBean paster) {
        // Unlike the market path, any non-market action needs the network, with no installed-app
        // exception.
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(UIUtil.getString(R.string.bb_network_error));
            return;
        }
        if (BusinessAdUtil.isHaveToParentVerify(paster.getIsParentVerify())) {
            // Example: the first click on a pre material that needs verification shows the prompt
            // and, on success, sets preVerified; a second click falls to the final else and opens
            // directly until loadMaterials runs again.
            if (TextUtils.equals("1", paster.getPosition()) && !preVerified) {
                VerifyPao.showVerify(1, 8116, "16", new VerifyListener() {
                    @Override
                    public void verifySuccessful() {
                        preVerified = true;
                        openAd(paster);
                    }

                    @Override
                    public void verifyFailure(boolean isMulti) {

                    }
                });
            } else if (TextUtils.equals("2", paster.getPosition()) && !pauseVerified) {
                VerifyPao.showVerify(1, 8116, "16", new VerifyListener() {
                    @Override
                    public void verifySuccessful() {
                        pauseVerified = true;
                        openAd(paster);
                    }

                    @Override
                    public void verifyFailure(boolean isMulti) {

                    }
                });
            } else {
                openAd(paster);
            }
        } else {
            openAd(paster);
        }
    }

    /**
     * 打开应用市场
     */
    private void openRecommendMarket(LocalADBean ad, MaterialBean paster) {
        OpenAppBean openApp = new OpenAppBean(paster.getOpenUrl(), paster.getAppKey(), paster.getAppName());
        // Beyond the constructor values, only positions "1" and "2" get an analytics list and
        // market key; other positions leave them unset.
        openApp.type = "16";
        openApp.adType = "ad";
        openApp.adId = ad.getAdId();
        openApp.isDirectDownload = "1".equals(paster.getIsDirectDownload());

        if (TextUtils.equals("1", paster.getPosition())) {
            openApp.analysisBeanList = AdAnalysisHelper.getPrePasterAnalysisList(openApp);
            openApp.adOpenMarketAnalysisKey = "7ccf2c83da4f4976a6c9325a119961e5";
        } else if (TextUtils.equals("2", paster.getPosition())) {
            openApp.analysisBeanList = AdAnalysisHelper.getPausePasterAnalysisList(openApp);
            openApp.adOpenMarketAnalysisKey = "27de4c6a93984d359a16e9a4899a99aa";
        }

        MarketUtil.openRecommendApp(openApp);
    }

    private void openAd(MaterialBean paster) {
        if (paster == null) {
            return;
        }

        AppAdManager.get().doActionWithParentVerified("16",
                paster.getOpenType(),
                paster.getOpenUrl(),
                paster.getAdId(),
                paster.getIsSystemBrowser(),
                paster.getPosition(),
                paster.getMiniProgramPath(),
                "1".equals(paster.getWebIsLandscape()),
                "1".equals(paster.getWebIsShareEntrance()));

    }

    private void sendPreClickEvent(LocalADBean ad, MaterialBean paster) {
        AiolosUtil.Companion.sendADActiveClickEvent("ZK003", ad.getAdType(), paster.getOpenType(), paster.isSelfProduct(), paster.getAppKey());
    }

    private void sendOtherClickEvent(LocalADBean ad, MaterialBean paster) {
        AiolosUtil.Companion.sendADActiveClickEvent("ZK008", ad.getAdType(), paster.getOpenType(), paster.isSelfProduct(), paster.getAppKey());
    }

    public LocalADBean getAdData() {
        return adData;
    }

    public MaterialBean getBgPaster() {
        return bgPaster;
    }

    public MaterialBean getPausePaster() {
        return pausePaster;
    }

    public MaterialBean getPrePaster() {
        return prePaster;
    }

    public String getBgImagePath() {

        // Returns null instead of an empty string when no bgPaster image exists, and records an
        // analytics event each time a path is returned, so every call is counted.
        if (bgPaster != null && !TextUtils.isEmpty(bgPaster.getImage())) {
            AnalysisManager.recordEvent("14205C8589CCCAEC167C9EC56D6C3524", adData.getAdId());

            return bgPaster.getImage();
        } else {
            return null;
        }
    }

    public static VideoAdManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (VideoAdManager.class) {
            if (instance == null) {
                instance = new VideoAdManager();
            }
        }
        return instance;
    }
}
