/*
 * Packs many zero-argument screen callbacks into one class. caseIndex picks the action, and
 * primary and secondary are cast to whatever types that action expects, so a mismatched pair fails
 * with a ClassCastException only when the callback runs. Most cases return Unit. Case 1 returns
 * whether the focus request succeeded, and case 2 returns whether the map holds the key.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.opensubtitles.HearingImpairedFilter
import com.renlevel.data.opensubtitles.SubtitleOrderBy
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.viewModels.ProfileViewModel

/** No-argument screen callbacks; caseIndex selects the action. */
internal class ScreenActionCallback(
    private val caseIndex: Int,
    private val primary: Any?,
    private val secondary: Any?
) : () -> Any {
    override fun invoke(): Any = when (caseIndex) {
        0 -> {
            (secondary as MutableState<MoviesLang>).value = primary as MoviesLang
        }
        // runCatching turns a throwing requestFocus into false instead of letting the exception
        // escape.
        1 -> (secondary as FocusRequester).runCatching { requestFocus() }.isSuccess
        2 -> (primary as SnapshotStateMap<FocusKey, *>).containsKey(secondary as FocusKey)
        3 -> {
            val viewModel = primary as ProfileViewModel
            val showWatchHistoryDialog = secondary as MutableState<Boolean>
            // The watch history load is started before the dialog is shown.
            viewModel.loadWatchHistory()
            showWatchHistoryDialog.value = true
        }
        4 -> {
            (secondary as MutableState<HearingImpairedFilter>).value = primary as HearingImpairedFilter
        }
        5 -> {
            (secondary as MutableState<SubtitleOrderBy>).value = primary as SubtitleOrderBy
        }
        6 -> {
            val choices = primary as List<*>
            val requesters = secondary as List<FocusRequester>
            if (choices.isNotEmpty()) {
                // Focus goes to the second requester, so the list needs at least two entries
                // whenever choices is non-empty.
                requesters[1].requestFocus()
            }
            Unit
        }
        7 -> {
            // The order is fixed: the first callback gets false, then the second gets true.
            val onThree = primary as (Boolean) -> Unit
            val onTwo = secondary as (Boolean) -> Unit
            onThree(false)
            onTwo(true)
        }
        8 -> {
            (primary as ((Boolean) -> Unit)?)?.invoke((secondary as MutableState<Boolean>).value)
            Unit
        }
        else -> {
            val mode = primary as TelevisionPlayerAspectMode
            val selectedMode = secondary as MutableState<String>
            // Cycles to the next aspect mode and wraps around. With three entries, ordinal 2 gives
            // (2 + 1) % 3 = 0.
            selectedMode.value = TelevisionPlayerAspectMode.entries[(mode.ordinal + 1) % TelevisionPlayerAspectMode.entries.size].name
        }
    }
}
