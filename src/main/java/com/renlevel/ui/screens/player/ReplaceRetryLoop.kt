/*
 * Retries applying a pending online subtitle up to ten times, 150 ms apart, and stops once
 * errorMessage is null.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun replaceRetryLoop(errorMessage: MutableState<String?>,player: ExoPlayer,scope: CoroutineScope,pendingReplace: String,useLowQuality: MutableState<Boolean>,onKey: MutableState<String?>)
{
    for(replaceRetry in 0 until 10){
        delay(150L)
        // The check comes after each delay, so an error cleared within the first 150 ms ends the
        // loop with no retry.
        if(errorMessage.value == null)
        {
            break
        }
        applyPendingOnlineSubtitle(player,scope,pendingReplace,errorMessage,useLowQuality,onKey,"replaceRetry#$replaceRetry")
    }
}
