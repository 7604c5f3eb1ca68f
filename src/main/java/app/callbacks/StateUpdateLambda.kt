package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates


import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.ui.screens.moviedetails.DetailsTab
import com.renlevel.ui.screens.moviedetails.JobDisposeEffect
import com.renlevel.ui.screens.player.ResumePlaybackDecision

import kotlinx.coroutines.Job

/**
 * Shared one-argument callback; [kind] selects which callback body runs,
 * most of them storing the argument (or derived focus state) into [state].
 */
class StateUpdateLambda(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>,
) : (Any?) -> Any? {
    /**
     * Each kind casts the argument to one fixed type, so an argument of another type throws
     * ClassCastException. Only kind 21 returns something other than Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0 and 26 both store a String, and the non-null cast throws on null.
                state.value = p1 as String
                return Unit
            }
            1 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            2 -> {
                // Stores the latest layout coordinates of the node.
                state.value = p1 as LayoutCoordinates
                return Unit
            }
            3 -> {
                // Kinds 3, 4, 5, 7, 8, 9, 20 and 23 all run this same body. The non-null cast
                // throws on null, so these kinds never store null.
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            4 -> {
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            5 -> {
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            6 -> {
                val it = p1 as FocusState
                // This kind stores only the Boolean hasFocus, not the FocusState, so the state
                // holds true or false.
                state.value = it.hasFocus
                return Unit
            }
            7 -> {
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            8 -> {
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            9 -> {
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            10 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            11 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            12 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            13 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            14 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            15 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            16 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            17 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            18 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            19 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            20 -> {
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            21 -> {
                // DisposableEffect: the returned result releases what the state holds on dispose
                return JobDisposeEffect(state)
            }
            22 -> {
                val it = p1 as DetailsTab
                state.value = it
                return Unit
            }
            23 -> {
                val it = p1 as MovieDownloadItem
                state.value = it
                return Unit
            }
            24 -> {
                // The nullable cast lets null through, so passing null clears the stored decision.
                val it = p1 as ResumePlaybackDecision?
                state.value = it
                return Unit
            }
            25 -> {
                // Null is accepted here too, and it replaces any Job already stored.
                val it = p1 as Job?
                state.value = it
                return Unit
            }
            26 -> {
                val it = p1 as String
                state.value = it
                return Unit
            }
            27 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            28 -> {
                state.value = (p1 as FocusState).isFocused
                return Unit
            }
            else -> {
                // Every kind above 28, and any negative kind, lands here and is handled as a focus
                // callback.
                val it = p1 as FocusState
                state.value = it.isFocused
                return Unit
            }
        }
    }
}
