/*
 * Pairs the requested player arguments with a saved continue-watching item and turns its watched
 * time into a resume offset. applyResumeToQueue writes that offset into the arguments and, when a
 * queue exists, into only its starting entry.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.watchlist.ContinueWatchItem

data class ResumePlaybackDecision(
    val requestedArgs: PlayerArgs,
    val savedItem: ContinueWatchItem
) {
    /**
     * watchDuration is treated as seconds and negatives clamp to 0, so 90 becomes 90000 ms.
     */
    val resumePositionMs: Long = savedItem.watchDuration.coerceAtLeast(0L) * 1000L

    companion object {
        fun applyResumeToQueue(
            args: PlayerArgs,
            resumePositionMs: Long,
            watchlistItem: ContinueWatchItem?
        ): PlayerArgs {
            // With no queue, only the top-level position and item change.
            if (args.queueEntries.isEmpty()) {
                return args.copy(
                    startPositionMs = resumePositionMs,
                    watchlistItem = watchlistItem
                )
            }

            // Clamping keeps the target on a real entry: start index 7 in a 3-entry queue resumes
            // entry 2.
            val targetIndex = args.queueStartIndex.coerceIn(
                0,
                args.queueEntries.lastIndex
            )

            return args.copy(
                startPositionMs = resumePositionMs,
                watchlistItem = watchlistItem,
                queueEntries = args.queueEntries.mapIndexed { index, entry ->
                    if (index == targetIndex) {
                        entry.copy(
                            startPositionMs = resumePositionMs,
                            watchlistItem = watchlistItem ?: entry.watchlistItem
                        )
                    } else {
                        // Other entries drop any earlier offset and play from the start.
                        entry.copy(startPositionMs = 0L)
                    }
                }
            )
        }
    }
}
