/*
 * Forwards update calls to the update module, looked up on each call with as?, so a missing module
 * or one of another type yields null and every call falls to its fallback; handleAppUpdate then
 * does nothing.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IJalnorenUpdate
import com.sinyee.jalnoren.base.ModuleManager

/**
 * App update plug-in access. Without the module: no update, download status 0.
 */
object JalnorenUpdatePao {

    private fun getPlugin(): IJalnorenUpdate? {
        return ModuleManager.getModule(AppModuleName.JalnorenUpdate) as? IJalnorenUpdate
    }

    fun isUpdate(): Boolean {
        return getPlugin()?.isUpdate() ?: false
    }

    fun isForceUpdate(): Boolean {
        return getPlugin()?.isForceUpdate() ?: false
    }

    fun getUpdateDownloadStatus(): Int {
        return getPlugin()?.getUpdateDownloadStatus() ?: 0
    }

    fun handleAppUpdate() {
        getPlugin()?.handleAppUpdate()
    }
}
