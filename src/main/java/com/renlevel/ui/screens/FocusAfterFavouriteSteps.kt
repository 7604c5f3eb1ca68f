/*
 * Waits 90 ms, then makes six focus attempts 45 ms apart for the item a favourite toggle touched.
 * For Channels it asks that channel's requester at the index; for Hotstar it calls the stored
 * series callback; for Series it only waits.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupSection
import kotlinx.coroutines.delay

internal suspend fun focusAfterFavouriteSteps(
    favourite: PendingCatchupChannelFavourite,
    focusRequesterProvider: (CatchupChannel, Int) -> FocusRequester,
    seriesFocusProvider: MutableState<((Int) -> Unit)?>,
) {
    delay(90)
    // The focus request is repeated a few times with a short pause between attempts.
    repeat(6) {
        when (favourite.section) {
            CatchupSection.Channels ->
                requestFocusSafely(focusRequesterProvider(favourite.channel, favourite.index))
            // The state is read again on each attempt, so a callback registered after the loop
            // starts is still used; while it is null, the attempt is skipped.
            CatchupSection.Hotstar -> seriesFocusProvider.value?.invoke(favourite.index)
            CatchupSection.Series -> {}
        }
        delay(45)
    }
}
