/*
 * Registers the privacy-agreement module. On application create, it builds an AgreementConfig from
 * app info and screen size and initializes the agreement SDK. It then enables user-info collection
 * only if the privacy agreement has been accepted. After SDK init, builds that are neither
 * international nor domestic-channel international point the SDK at the common base URL and
 * request an agreement file update.
 */
package com.jalnoren.plugin.agreement

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.managers.WebAgreementManager
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.downloadutils.ApiManager
import com.sinyee.jalnoren.agreement.core.AgreementConfig
import com.sinyee.jalnoren.agreement.core.AgreementManagerImpl
import com.sinyee.jalnoren.baseservice.impl.AgreementManager

/**
 * 平台协议组件管理类
 */
class PluginAgreement(context: Context?) : AppModule<Any?>(context) {

    override fun getModuleName() = AppModuleName.Agreement

    /**
     * The module object itself serves as its implementation.
     */
    override fun getModuleImpl() = this

    override fun desc() = "隐私协议组件"

    override fun onApplicationCreate() {
        super.onApplicationCreate()

        //初始化agreement sdk
        val appInfo = AgreementConfig.AppInfo(App.getAppInfo().plugins, App.getAppInfo().certType, App.getAppInfo().companySign)
        val phoneInfo = AgreementConfig.PhoneInfo(App.getPhoneConf().width, App.getPhoneConf().height)
        // The trailing lambda always returns true, so the SDK sees the module as available in
        // every state.
        val agreementConfig = AgreementConfig(appInfo, phoneInfo) {
            //模块始终可用
            return@AgreementConfig true
        }
        // Initialization comes before AgreementManager.get() on the next statement, and the
        // consent state is read once, at application create.
        AgreementManagerImpl.init(agreementConfig)
        //用于控制用户信息，当不同意隐私协议时，禁用用户信息的收集
        AgreementManager.get().enableUserInfo(WebAgreementManager.isAgreePrivacyAgreement())
    }

    override fun afterSDKInit() {
        super.afterSDKInit()
        // The Retrofit client is cleared for every build, before the region check.
        AgreementManagerImpl.setRetrofitClient(null)
        // The base URL is set before updateAgreement so that the update request uses the common
        // API host.
        if (!ApkUtil.isInternationalApp() && !ApkUtil.isDomesticChannelInternationalApp()) {
            //更新协议文件
            AgreementManagerImpl.setBaseUrl(ApiManager.getCommonBaseUrl())
            AgreementManager.get().updateAgreement()
        }
    }

}
