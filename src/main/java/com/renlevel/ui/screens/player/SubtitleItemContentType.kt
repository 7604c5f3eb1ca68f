/*
 * Content-type callback for the lazy subtitle list; it reads the row at the index, then returns
 * null for every index.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem

// All rows share one content type.
internal class SubtitleItemContentType(
    private val items: List<OpenSubtitlesSubtitleItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
