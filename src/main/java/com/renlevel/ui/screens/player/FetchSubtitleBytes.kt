/*
 * Downloads a subtitle URL synchronously on the calling thread and returns its body bytes. It
 * throws IllegalStateException on a non-2xx code or a missing body.
 */
package com.renlevel.ui.screens.player

import okhttp3.OkHttpClient
import okhttp3.Request

internal fun fetchSubtitleBytes(subUrl: String,http: OkHttpClient): ByteArray
{
    val req = Request.Builder().url(subUrl).get().build()
    http.newCall(req).execute().use { res ->
        if(!res.isSuccessful)
        {
            error("Subtitle fetch failed (${res.code})")
        }
        return res.body?.bytes() ?: error("Subtitle response body was empty")
    }
}
