/*
 * Both public calls record an Aiolos event under the caller's event name, with an action of
 * exposure or click and a parameter text built by params.
 */
package com.jalnoren.utils

import com.jalnoren.analytics.AiolosAnalytics

/**
 * Ad exposure and click events for the Aiolos analytics.
 */
class AiolosUtil {
    companion object {
        fun sendADActiveExposureEvent(event: String?, adType: String?, openType: String?, isSelfProduct: Boolean, adId: String?, appKey: String?) {
            AiolosAnalytics.get().recordEvent(event, "exposure", params(adType, openType, isSelfProduct, adId, appKey))
        }

        fun sendADActiveClickEvent(event: String?, adType: String?, openType: String?, isSelfProduct: Boolean, appKey: String?) {
            AiolosAnalytics.get().recordEvent(event, "click", params(adType, openType, isSelfProduct, null, appKey))
        }

        /**
         * Example: adType "banner", openType "2", self true, adId "7" and appKey "k" give
         * adType=banner&openType=web&self=1&adId=7&appKey=k. Null texts become empty, and a null
         * adId drops its pair, as in every click.
         */
        private fun params(adType: String?, openType: String?, isSelfProduct: Boolean, adId: String?, appKey: String?): String {
            val sb = StringBuilder("adType=").append(adType.orEmpty())
                .append("&openType=").append(BusinessAdUtil.getOpenTypeString(openType))
                .append("&self=").append(if (isSelfProduct) "1" else "0")
            if (adId != null) sb.append("&adId=").append(adId)
            return sb.append("&appKey=").append(appKey.orEmpty()).toString()
        }
    }
}
