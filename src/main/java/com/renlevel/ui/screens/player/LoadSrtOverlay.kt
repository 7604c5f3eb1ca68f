/*
 * Loads subtitle cues for the selected file id from the subtitle cache into Compose state. The
 * file is parsed on the IO dispatcher.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSrtOverlay(
    context: Context,
    fileIdState: MutableState<Long?>,
    cuesState: MutableState<List<SrtCue>>,
    overlayState: MutableState<String?>
) {
    val fileId = fileIdState.value
    // A null id clears both the cues and the overlay text.
    if (fileId == null) {
        cuesState.value = emptyList()
        overlayState.value = null
        return
    }

    val subtitleFile = SubtitleFileCache.findCachedSubtitleFile(context, fileId)

    // On a cache miss only the cues are cleared, and overlayState keeps its old value.
    if (subtitleFile == null) {
        Log.w("ExoPlayerDebug", "srtOverlay: cache miss for fileId=$fileId")
        cuesState.value = emptyList()
        return
    }

    val cues = withContext(Dispatchers.IO) {
        parseSrtFile(subtitleFile)
    }

    Log.i("ExoPlayerDebug", "srtOverlay: loaded ${cues.size} cues for fileId=$fileId")
    cuesState.value = cues
}
