/*
 * Caches downloaded subtitle bytes in cacheDir/opensubtitles as <fileId>.<suffix>, overwriting any
 * earlier copy. Beside it, it writes a <fileId>.meta JSON file holding fileId, language and
 * displayTitle, then returns the subtitle file.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem
import java.io.File
import org.json.JSONObject

internal fun writeSubtitleFile(appContext: Context,replace: OpenSubtitlesSubtitleItem,subUrl: String,bytes: ByteArray): File{
    val fileId = replace.fileId
    val suffix = when
    {
        // The suffix follows the URL's ending and ignores case: ".SSA" gives "ass", while
        // "x.vtt?t=1" falls through to "srt".
        subUrl.lowercase().endsWith(".vtt") -> "vtt"
        subUrl.lowercase().endsWith(".ass") || subUrl.lowercase().endsWith(".ssa") -> "ass"
        else -> "srt"
    }
    val dir = File(appContext.cacheDir,"opensubtitles").apply{ mkdirs() }
    val out = File(dir,"$fileId.$suffix")
    out.writeBytes(bytes)
    // Sidecar metadata for the cached subtitle
    val metaDir = File(appContext.cacheDir,"opensubtitles").apply{ mkdirs() }
    val meta = File(metaDir,"${replace.fileId}.meta")
    meta.writeText(JSONObject().put("fileId",replace.fileId).put("language",replace.language).put("displayTitle",replace.displayTitle).toString())
    return out
}
