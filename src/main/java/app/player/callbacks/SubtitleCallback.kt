package app.player.callbacks

import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem

/**
 * Receives the subtitle the user picks in the online subtitle search results.
 */
fun interface SubtitleCallback {
    operator fun invoke(item: OpenSubtitlesSubtitleItem)
}
