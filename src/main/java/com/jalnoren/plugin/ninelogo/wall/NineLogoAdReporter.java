/*
 * Collects nine-logo beans that have been shown and reports them in batches. add queues a bean
 * once, and flush then processes a snapshot of the queue on a background thread. For each bean,
 * flush records the show events, saves the show count under a key built from ad type and ident,
 * and asks GoogleAdPao to preload the ad. It is a lazily created singleton, and the queue is a
 * CopyOnWriteArrayList so that add can run during a flush.
 */
package com.jalnoren.plugin.ninelogo.wall;

import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.sinyee.jalnoren.base.proxy.AnalysisManager;
import com.sinyee.jalnoren.base.proxy.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 九宫格广告报数
 */
public class NineLogoAdReporter {

    /**
     * add skips duplicates using List.contains, so a second add of an equal bean before the next
     * flush is ignored.
     */
    private final List<NineLogoBean> pendingBeans = new CopyOnWriteArrayList<>();
    private static volatile NineLogoAdReporter instance = null;

    private NineLogoAdReporter() {
    }

    /**
     * 广告展示报数
     */
    public void reportShow(NineLogoBean bean) {
        // 默认配置
        if ("default".equals(bean.getAdType())) {
            // The same event is recorded in both branches; the third argument separates beans from
            // the default configuration from beans from the online configuration.
            AnalysisManager.recordEvent("d3457da2-f77b-4594-b50a-99b23dc5c823",bean.getAppKey(), "默认配置");
        } else {
            AnalysisManager.recordEvent("d3457da2-f77b-4594-b50a-99b23dc5c823",bean.getAppKey(), "在线配置");
        }

        // 广告表现第三方的展示统计
        String seqId = GoogleAdPao.getSeqId(bean.getAppKey(), bean.getLocalImagePath(), "19");
        AnalysisManager.recordEvent("QABA172B8_C480_6D2D_454F_AE0B91BCCFFC", bean.getAppKey(), seqId);
    }

    /**
     * 刷新数据
     */
    public void flush() {
        // 异步上报广告展示次数
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                // If one bean throws, the remaining beans are skipped and the list is not cleared,
                // so all pending beans are processed again on the next flush. Beans added meanwhile
                // stay for the next flush.
                try {
                    // Works on a copy so that add calls made during the loop are not handled in
                    // this pass.
                    List<NineLogoBean> reported = new ArrayList<>(pendingBeans);
                    for (NineLogoBean pendingBean : reported) {
                        // 广告展示报数
                        reportShow(pendingBean);
                        // 保存图片的广告展示次数
                        saveShowTime(pendingBean);
                        // 预加载广告
                        preload(pendingBean);
                    }
                    // Removes only the beans processed here, so beans added in the meantime stay
                    // queued.
                    pendingBeans.removeAll(reported);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存图片的广告展示次数
     */
    public void saveShowTime(NineLogoBean bean) {
        // 保存广告展示次数
        String key = bean.getAdType() + "_19_" + bean.getIdent();
        GoogleAdPao.writeShowTime(key, bean.getUpdateTime(), bean.getShowNum());
    }

    /**
     * 单例，获取类实例
     */
    public static NineLogoAdReporter getInstance() {
        // Double-checked locking on the volatile field creates exactly one instance.
        if (instance == null) {
            synchronized (NineLogoAdReporter.class) {
                if (instance == null) {
                    instance = new NineLogoAdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载广告
     *
     * @param bean 广告数据
     */
    public void preload(NineLogoBean bean) {
        GoogleAdPao.preLoad("19", bean.getAppKey());
    }

    public void add(NineLogoBean bean) {
        try {
            if (!pendingBeans.contains(bean)) {
                pendingBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
