/*
 * Works as a two-argument callback whose branch is picked by kind: kind 0 records a catch-up
 * channel as a pending favourite in stateHolder, and any other kind registers a focus requester
 * for a popular catch-up row while tracking how many rows have registered. target is cast to a
 * different type in each branch, so it must match the kind given.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.viewModels.CatchupUiState

class CatchupFocusLambda(
    val target: Any?,
    val stateHolder: MutableState<Any?>,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val uiState = target as State<CatchupUiState>
                val channel = p1 as CatchupChannel
                val rowIndex = p2 as Int
                // The language is read from the state at call time, so the pending favourite
                // carries whatever selection is current when the callback runs.
                stateHolder.value = PendingCatchupChannelFavourite(
                    CatchupSection.Channels,
                    channel,
                    rowIndex,
                    uiState.value.selectedLanguage,
                )
            }
            else -> {
                val focusRequesters = target as SnapshotStateMap<FocusKey, FocusRequester>
                val index = p1 as Int
                val requester = p2 as FocusRequester
                val rowCount = index + 1
                // Keeps the largest row count seen: with a stored 3, index 4 raises it to 5, while
                // index 1 leaves 3; the holder must already contain a Number.
                if (rowCount > (stateHolder.value as Number).toInt()) stateHolder.value =
                    rowCount
                focusRequesters[FocusKey(ContentSection.POPULAR_CATCHUP, index)] =
                    requester
            }
        }
    }
}
