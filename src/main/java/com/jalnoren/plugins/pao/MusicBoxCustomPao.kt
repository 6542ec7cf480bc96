package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IMusicBoxCustom
import com.sinyee.jalnoren.base.ModuleManager

/**
 * Music box plug-in access. Without the module nothing is played.
 */
object MusicBoxCustomPao {

    fun playVideo(path: String?) {
        (ModuleManager.getModule(AppModuleName.MusicBoxCustom) as? IMusicBoxCustom)?.playVideo(path)
    }
}
