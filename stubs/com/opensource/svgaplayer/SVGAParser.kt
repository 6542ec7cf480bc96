// Stand-in for SVGAPlayer's parser: reads the asset and reports complete or error.
package com.opensource.svgaplayer

import android.content.Context

class SVGAParser private constructor() {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    /** Never called here. */
    interface PlayCallback

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Reads the asset on the caller's thread; a missing, empty or unreadable asset (or no init) is an error.
     */
    fun decodeFromAssets(name: String, callback: ParseCompletion?, playCallback: PlayCallback? = null) {
        val bytes = try {
            context?.assets?.open(name)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
        if (bytes == null || bytes.isEmpty()) {
            callback?.onError()
        } else {
            callback?.onComplete(SVGAVideoEntity())
        }
    }

    companion object {
        private val shared = SVGAParser()

        fun shareParser(): SVGAParser = shared
    }
}
