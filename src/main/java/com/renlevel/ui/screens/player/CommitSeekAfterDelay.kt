/*
 * Debounces a burst of seeks: after a short pause, it applies only the latest target to the player
 * and ends the seek preview.
 */
package com.renlevel.ui.screens.player

import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

private suspend fun commitSeekAfterDelay(pendingSeeks: SnapshotStateList<*>,rapidSeekCounter: MutableIntState,seekTargetMs: MutableState<Long?>,player: ExoPlayer,lastAutoSubtitlePickAt: MutableLongState,seekPreviewActive: MutableState<Boolean>)
{
    // With no rapid seeks counted, nothing is committed, and both the target and the preview stay
    // as they are.
    if(rapidSeekCounter.intValue == 0)
    {
        return
    }
    delay(180L)
    // Only commit once no further seeks are queued
    if(!pendingSeeks.isEmpty())
    {
        // Seeks still queued after the 180 ms pause end the call early and leave seekTargetMs set
        // for a later call.
        return
    }
    val target = seekTargetMs.value
    if(target != null)
    {
        Log.d("PlayerSeek","seekTo commit=$target")
        player.seekTo(target)
        // Sets the auto subtitle pick time to 120000 ms past the current elapsedRealtime.
        lastAutoSubtitlePickAt.longValue = SystemClock.elapsedRealtime() + 120000L
    }
    seekTargetMs.value = null
    seekPreviewActive.value = false
}
