/*
 * Routes a one-argument callback to one of 29 numbered bodies or a fallback, picked by the kind
 * fixed at construction, so one class can serve as a focus listener, a layout listener, a
 * selection handler or a disposable-effect factory. Each body reads only its argument and the
 * shared state. Except kind 21, each body writes state.value once and returns Unit. Because state
 * is typed Any?, only the kind ties the stored value's type to what readers of that state expect,
 * so each kind must be paired with a matching state.
 */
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
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                // This is a non-null cast, so a null argument throws instead of clearing the
                // state. Kind 26 behaves the same way.
                state.value = argument as String
                return Unit
            }
            1 -> {
                // Stores isFocused, which is true only while this node itself holds focus. Kinds
                // 10 to 19, 27, 28 and the fallback repeat this same body.
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            2 -> {
                // Stores the latest layout coordinates of the node.
                state.value = argument as LayoutCoordinates
                return Unit
            }
            3 -> {
                // Kinds 3, 4, 5, 7, 8, 9, 20 and 23 share this body and differ only in the state
                // instance they are built with. The cast is non-null, so passing null throws.
                state.value = argument as MovieDownloadItem
                return Unit
            }
            4 -> {
                state.value = argument as MovieDownloadItem
                return Unit
            }
            5 -> {
                state.value = argument as MovieDownloadItem
                return Unit
            }
            6 -> {
                // Unlike kind 1, this stores hasFocus, which is also true while focus sits on a
                // child of the node.
                state.value = (argument as FocusState).hasFocus
                return Unit
            }
            7 -> {
                state.value = argument as MovieDownloadItem
                return Unit
            }
            8 -> {
                state.value = argument as MovieDownloadItem
                return Unit
            }
            9 -> {
                state.value = argument as MovieDownloadItem
                return Unit
            }
            10 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            11 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            12 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            13 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            14 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            15 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            16 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            17 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            18 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            19 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            20 -> {
                state.value = argument as MovieDownloadItem
                return Unit
            }
            // The argument is never read or cast, so any value, including null, is accepted, and
            // this call leaves state.value untouched.
            21 -> {
                // DisposableEffect: the returned result releases what the state holds on dispose
                return JobDisposeEffect(state)
            }
            22 -> {
                // Stores the selected tab. A null or a value of another type throws before the
                // write.
                state.value = argument as DetailsTab
                return Unit
            }
            23 -> {
                state.value = argument as MovieDownloadItem
                return Unit
            }
            // This is a nullable cast, so null is accepted and clears the stored decision, unlike
            // the non-null kinds.
            24 -> {
                state.value = argument as ResumePlaybackDecision?
                return Unit
            }
            // Also nullable, so passing null replaces any previously stored Job with null.
            25 -> {
                state.value = argument as Job?
                return Unit
            }
            26 -> {
                state.value = argument as String
                return Unit
            }
            27 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            28 -> {
                state.value = (argument as FocusState).isFocused
                return Unit
            }
            else -> {
                // Any kind not listed, including negatives and values above 28, lands here and
                // behaves like the isFocused kinds. A wrong kind therefore fails only when its
                // argument is not a FocusState.
                state.value = (argument as FocusState).isFocused
                return Unit
            }
        }
    }
}
