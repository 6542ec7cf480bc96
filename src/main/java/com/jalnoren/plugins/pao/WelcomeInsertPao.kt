package com.jalnoren.plugins.pao

import com.jalnoren.managers.AdManager
import com.jalnoren.plugin.magicview.startwindow.StartWindowsController
import com.sinyee.jalnoren.utils.RxBus

/**
 * The welcome insert of the start flow: an interstitial (or native) ad through the ad manager.
 * The start flow goes on when WELCOME_INSERT_WINDOW_EVENT is posted.
 */
class WelcomeInsertPao {
    companion object {
        fun isReady(): Boolean = AdManager.get().isInsertReady()

        /** Posts the finish event when the insert closes, or at once when none could be shown. */
        fun showWelcomeInsert() {
            val shown = AdManager.get().showInsert { _, _ -> finishWindow() }
            if (!shown) {
                finishWindow()
            }
        }

        private fun finishWindow() {
            RxBus.get().post(
                StartWindowsController.START_WINDOWS_CHANNEL,
                StartWindowsController.WELCOME_INSERT_WINDOW_EVENT
            )
        }
    }
}
