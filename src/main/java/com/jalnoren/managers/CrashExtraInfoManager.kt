/*
 * Collects key-value pairs, and on the first pair stored installs a default uncaught-exception
 * handler that logs them all with the crash, then hands the crash to the handler that was set
 * before it.
 */
package com.jalnoren.managers

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * 崩溃附加信息：崩溃时先输出已记录的键值，再交给原来的处理器
 */
object CrashExtraInfoManager {

    private const val TAG = "CrashExtraInfo"
    private val extraInfo = ConcurrentHashMap<String, String>()
    @Volatile
    private var installed = false

    fun setExtraInfo(key: String?, value: String?) {
        if (key == null) {
            return
        }
        // A null value is stored as an empty string because ConcurrentHashMap rejects null values.
        extraInfo[key] = value ?: ""
        install()
    }

    @Synchronized
    private fun install() {
        if (installed) {
            return
        }
        installed = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Log.e(TAG, "crash in ${thread.name}, extra info: $extraInfo", error)
            if (previous != null) {
                previous.uncaughtException(thread, error)
            } else {
                System.err.print("Exception in thread \"${thread.name}\" ")
                error.printStackTrace()
            }
        }
    }
}
