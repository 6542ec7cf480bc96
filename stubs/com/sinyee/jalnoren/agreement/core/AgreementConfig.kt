// Stand-in for the agreement SDK's configuration: the app's and the phone's info and the availability check.
package com.sinyee.jalnoren.agreement.core

class AgreementConfig(val appInfo: AppInfo, val phoneInfo: PhoneInfo, val isAvailable: () -> Boolean) {

    /** plugins: JSON array of the app's module names. */
    class AppInfo(val plugins: String?, val certType: String?, val companySign: String?)

    class PhoneInfo(val width: Int, val height: Int)
}
