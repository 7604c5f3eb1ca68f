package com.renlevel.ui.screens

import android.util.Log
import coil.compose.AsyncImagePainter

// Logs the outcome of loading the in-app banner image; kind 0 logs success, others log failure.
class BannerImageStateLogger(val imageUrl: String, val kind: Int) : (Any?) -> Any? {
    override fun invoke(imageState: Any?): Any? {
        // The argument must match the kind: passing a Success state to any kind other than 0
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val state = imageState as AsyncImagePainter.State.Success
                Log.d("ADM", "inAppBanner image load success url=$imageUrl")
            }
            else -> {
                val state = imageState as AsyncImagePainter.State.Error
                // Failures are logged at warning level with the throwable from the error result,
                // so they stand out from success logs.
                Log.w("ADM", "inAppBanner image load failed url=$imageUrl throwable=${state.result.throwable}")
            }
        }
        return kotlin.Unit
    }
}
