package app.callbacks

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates

import app.compose.util.ComposeHelpers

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
     * ClassCastException. Only kinds 2 and 21 return something other than Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0 and 26 both store a String, and the non-null cast throws on null.
                state.value = p1 as String
                return Unit
            }
            1 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            2 -> {
                val coords = p1 as LayoutCoordinates
                // The result of the call goes back to the caller instead of Unit, so this kind
                // produces a value.
                return BasicTextContextMenuProviderKt.b(state, coords)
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
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            11 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            12 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            13 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            14 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            15 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            16 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            17 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            18 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            19 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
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
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            28 -> {
                ComposeHelpers.updateFocusState(p1 as FocusState, "it", state)
                return Unit
            }
            else -> {
                // Every kind above 28, and any negative kind, lands here and is handled as a focus
                // callback.
                val it = p1 as FocusState
                ComposeHelpers.updateFocusState(it, "it", state)
                return Unit
            }
        }
    }
}
