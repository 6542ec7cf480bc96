/*
 * Presents the grid of app icons backed by the ad data of position "19". initData parses the JSON
 * from GoogleAdPao, keeps only entries whose image exists, and hands the list to the view. showAd
 * records events, then opens the installed app, reacts to a missing network, or opens the
 * recommended app through MarketUtil. reportExposure writes the show count and clickAd preloads
 * data. The mediaPlayer is shared state: showAd creates it lazily and release frees it, along with
 * starting background handling of the local ad data.
 */
package com.jalnoren.plugin.ninelogo.presenter

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.plugin.ninelogo.R
import com.jalnoren.plugin.ninelogo.model.NineLogoBean
import com.jalnoren.plugin.ninelogo.view.NineLogoCallback
import com.jalnoren.plugin.ninelogo.wall.AssetListCache
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import org.json.JSONArray
import java.io.File
import java.util.HashMap

internal class NineLogoPresenterImpl(private val view: NineLogoCallback) : NineLogoPresenter {

    private val resultCache: Map<String, MutableList<String>> = HashMap()
    private var mediaPlayer: MediaPlayer? = null
    private val noWifiSoundPath = "sound/nowifi_we_re.mp3"

    /**
     * 生成广告序列 ID
     *
     * @return String
     */
    private fun buildSeqId(bean: NineLogoBean): String {
        // Builds the id from the appKey, the image path and position "19"; showAd and initData
        // record the same id for one entry.
        return GoogleAdPao.getSeqId(bean.appKey, bean.localImagePath, "19")
    }

    /**
     * 根据传过来的数据 进行判断展示
     *
     * @param context    context
     * @param appInfo    appInfo
     */
    override fun showAd(context: Context, appInfo: NineLogoBean, index: Int) {

        // Recorded on every tap before any branch, so it also counts taps that launch an installed
        // app or find no network.
        AiolosAnalytics.get().recordEvent(
            "R4C8FDA6E_2E90_D666_EF66_C9925FCC9FBE", appInfo.appKey, buildSeqId(appInfo)
        )

        // Only an adType of exactly "default" counts as the default config. Anything else,
        // including the empty string that optString gives for a missing key, counts as online
        // config.
        if ("default" == appInfo.adType) {
            AiolosAnalytics.get().recordEvent(
                "a56b8878-36aa-4edc-a1a4-bdbee069f928", appInfo.appKey, "默认配置"
            )
        } else {
            AiolosAnalytics.get().recordEvent(
                "a56b8878-36aa-4edc-a1a4-bdbee069f928", appInfo.appKey, "在线配置"
            )
        }

        // 主动埋点 记录是地址还是跳包名
        val dotMap = HashMap<String, String>()
        // appKey must be non-null here; the !! throws otherwise.
        dotMap[appInfo.appKey!!] = "跳转渠道"
        AiolosAnalytics.get().startTrack("ZMT051", index.toString(), dotMap)

        // An installed app is launched directly, and nothing after this runs: no network check and
        // no market page.
        if (ApkUtil.isInstalled(appInfo.appKey)) {
            ApkUtil.launchApp(appInfo.appKey, false)
            return
        }

        //没网跳转
        if (!NetUtil.isNetActive()) {

            // Chinese users get a toast plus a sound; other users get the CommonUnNetworkActivity
            // screen.
            if ("zh" == UIUtil.getLanguage()) {
                try {
                    ToastUtil.showToastShort(App.get().applicationContext.getString(R.string.no_wifi))
                    // The player is created and prepared once and reused on later taps, until
                    // release() sets it back to null.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer()
                        // use closes the asset descriptor after setDataSource. The offset and
                        // length select the sound's bytes within the packaged file.
                        context.assets.openFd(noWifiSoundPath).use { afd ->
                            mediaPlayer?.setDataSource(
                                afd.fileDescriptor, afd.startOffset, afd.length
                            )
                        }
                        mediaPlayer?.prepare()
                    }

                    // Skips start while the sound is still playing, so repeated taps do not
                    // restart it.
                    if (mediaPlayer?.isPlaying != true)
                        mediaPlayer?.start()
                } catch (e: Exception) {
                    // A missing asset or a failed prepare is only printed; the toast has already
                    // been shown by then.
                    e.printStackTrace()
                }
            } else {
                Intent().apply {
                    setClassName(
                        context, "com.jalnoren.plugin.magicview.common.CommonUnNetworkActivity"
                    )
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
            }

            // Offline taps stop here, so no market page is opened.
            return
        }

        //有网跳转
        val openAppBean = OpenAppBean()
        openAppBean.url = appInfo.openUrl
        openAppBean.appKey = appInfo.appKey
        openAppBean.appName = appInfo.appName
        // A fixed label that marks traffic from this icon grid.
        openAppBean.googleUTM = "首屏9图标"
        MarketUtil.openRecommendApp(openAppBean)
    }


    /**
     * 曝光上报
     *
     */
    override fun reportExposure(appInfo: NineLogoBean) {

        // 曝光计数、最后更新时间追加
        GoogleAdPao.writeShowTime(
            appInfo.adType + "_19_" + appInfo.ident,
            appInfo.updateTime,
            appInfo.showNum
        )

    }

    /**
     * 获取首屏九图，并通知视图
     */
    override fun initData() {

        val list: MutableList<NineLogoBean> = ArrayList()
        val resultStr = GoogleAdPao.getADData("19")
        if (!TextUtils.isEmpty(resultStr)) {
            try {
                val recommendData = JSONArray(resultStr)
                val length = recommendData.length()
                // optString returns an empty string for a missing key, so the fields are empty
                // rather than null, except tag, which defaults to "0".
                for (i in 0 until length) {
                    val json = recommendData.getJSONObject(i)
                    val data = NineLogoBean()
                    data.appName = json.optString("appName")
                    data.appKey = json.optString("appKey")
                    data.localImagePath = json.optString("localImagePath")
                    data.openUrl = json.optString("appLink")
                    data.showNum = json.optString("showNum")
                    data.updateTime = json.optString("updateTime")
                    data.adId = json.optString("adID")
                    data.mediaAge = json.optString("mediaAge")
                    data.adType = json.optString("adType")
                    data.ident = json.optString("ident")
                    // tag 默认为 "0"
                    data.tag = json.optString("tag", "0")

                    //如果配置文件中图片地址为空，则跳过此条数据
                    if (TextUtils.isEmpty(data.localImagePath)) continue
                    //资源路径：判断文件是否在缓存列表里，不在则跳过此条数据
                    if (data.localImagePath!!.startsWith("res/img/")) {
                        // A path starting with "res/img/" is a bundled asset, checked against
                        // AssetListCache. Any other path must be an existing regular file on
                        // storage.
                        if (!AssetListCache.containsAsset(data.localImagePath)) {
                            continue
                        }
                    } else {
                        //判断SD卡中的文件是否存在，如果不存在，则跳过此条数据
                        val file = File(data.localImagePath!!)
                        if (!file.exists() || !file.isFile || file.isDirectory) {
                            continue
                        }
                    }

                    // Only entries that passed the image checks are added and get this event.
                    list.add(data)
                    //添加到list后记录事件
                    AiolosAnalytics.get().recordEvent(
                        "QABA172B8_C480_6D2D_454F_AE0B91BCCFFC", data.appKey, buildSeqId(data)
                    )
                }
            } catch (e: Exception) {
                // A parse error ends the loop early, but the entries already added are still
                // delivered below.
                e.printStackTrace()
            }
        }
        // Always called, with an empty list when there is no data or every entry was skipped.
        view.onListLoaded(list)
    }


    /**
     * 预加载广告数据
     *
     * @param appInfo appInfo
     */
    override fun clickAd(appInfo: NineLogoBean) {
        // A tap here only preloads data for position "19" and this appKey.
        GoogleAdPao.preLoad("19", appInfo.appKey)
    }

    /**
     * 在子线程处理本地广告数据
     */
    override fun release() {
        // Frees the player, so the next offline tap in showAd builds a new one.
        mediaPlayer?.release()
        mediaPlayer = null
        // Runs on a new plain thread that is not waited on; release returns before the handling
        // finishes.
        Thread {
            GoogleAdPao.handleLocalData("19")
        }.start()
    }


}
