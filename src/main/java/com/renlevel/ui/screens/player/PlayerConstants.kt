/*
 * Holds preset sync offset steps in milliseconds and formats an offset for display.
 */
package com.renlevel.ui.screens.player

object PlayerConstants {
    val syncOffsetsMs = listOf(-2_000L, -1_500L, -1_000L, -500L, -250L, 0L, 250L, 500L, 1_000L, 1_500L, 2_000L)
    val defaultSyncIndex = syncOffsetsMs.indexOf(0L)
    val wideSyncOffsetsMs = listOf(-5_000L, -2_500L, -1_000L, -500L, -250L, 0L, 250L, 500L, 1_000L, 2_500L, 5_000L)
    val wideDefaultIndex = wideSyncOffsetsMs.indexOf(0L)

    fun formatOffset(offsetMs: Long): String {
        return when {
            offsetMs == 0L -> "0 ms (Sync)"
            // Positives get an explicit plus, so 250 gives "+250 ms"; negatives already carry
            // their minus.
            offsetMs > 0L -> "+$offsetMs ms"
            else -> "$offsetMs ms"
        }
    }
}
