/*
 * Builds each lazy-list key by passing the index and its row to itemContent; out-of-range indices
 * throw.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem

internal class SubtitleItemKey(
    private val itemContent: (Int, OpenSubtitlesSubtitleItem) -> Any,
    private val items: List<OpenSubtitlesSubtitleItem>,
    ) : (Int) -> Any {
        override fun invoke(index: Int): Any = itemContent(index, items[index])
    }
