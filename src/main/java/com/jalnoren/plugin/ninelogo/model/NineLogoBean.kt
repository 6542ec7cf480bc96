/*
 * Holds one logo-wall entry; setData fills every field from a JSON object except localImagePath,
 * which it never touches.
 */
package com.jalnoren.plugin.ninelogo.model

import org.json.JSONObject

/**
 * 数据实体类
 */
class NineLogoBean {
    /**
     * 本地图片路径
     */
    var localImagePath: String? = null

    /**
     * 应用名称
     */
    var appName: String? = null

    var appKey: String? = null

    /**
     * 跳转链接
     */
    var openUrl: String? = null

    var showNum: String? = null

    /**
     * 更新时间
     */
    var updateTime: String? = null

    var adId: String? = null

    var mediaAge: String? = null

    var adType: String? = null

    var ident: String? = null

    var tag: String = "0"


    /**
     * 对数据进行封装
     */
    fun setData(jsonObject: JSONObject) {
        // optString returns an empty string for a missing key, so after setData these fields are
        // non-null; tag falls back to "0" instead.
        appName = jsonObject.optString("appName")
        appKey = jsonObject.optString("appKey")
        // JSON keys differ from property names here: openUrl comes from appLink and adId from
        // adID.
        openUrl = jsonObject.optString("appLink")
        showNum = jsonObject.optString("showNum")
        updateTime = jsonObject.optString("updateTime")
        adId = jsonObject.optString("adID")
        mediaAge = jsonObject.optString("mediaAge")
        adType = jsonObject.optString("adType")
        ident = jsonObject.optString("ident")
        tag = jsonObject.optString("tag", "0")
    }
}
