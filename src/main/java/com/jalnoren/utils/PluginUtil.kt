package com.jalnoren.utils

import com.sinyee.jalnoren.base.ModuleManager

/**
 * Looks up a registered plug-in module.
 */
object PluginUtil {

    /**
     * The implementation registered under the module name, or null when there is none.
     */
    fun getPlugin(moduleName: String?): Any? {
        return ModuleManager.getModule(moduleName)
    }
}
