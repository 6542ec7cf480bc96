package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IMathCustom
import com.sinyee.jalnoren.base.ModuleManager

/**
 * Math plug-in access. Without the module nothing is played.
 */
object MathCustomPao {

    fun playVideo(path: String?) {
        (ModuleManager.getModule(AppModuleName.MathCustom) as? IMathCustom)?.playVideo(path)
    }
}
