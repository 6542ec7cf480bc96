// Stand-in for the agreement SDK's set-up: keeps the configuration and the server base URL the agreement service uses.
package com.sinyee.jalnoren.agreement.core

import android.util.Log

object AgreementManagerImpl {

    private var currentConfig: AgreementConfig? = null
    private var currentBaseUrl: String? = null

    fun init(config: AgreementConfig) {
        currentConfig = config
        Log.i("Agreement", "init plugins=" + config.appInfo.plugins + " phone=" + config.phoneInfo.width + "x" + config.phoneInfo.height)
    }

    /** The SDK's own HTTP client is not used here; null keeps the default. */
    fun setRetrofitClient(client: Any?) {
    }

    fun setBaseUrl(url: String?) {
        currentBaseUrl = url
    }

    fun getConfig(): AgreementConfig? = currentConfig

    fun getBaseUrl(): String? = currentBaseUrl
}
