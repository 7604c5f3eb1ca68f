/*
 * Handles one kind of event, chosen by kind, by writing a derived value into the supplied
 * MutableState and, in some branches, forwarding a value to callback. Wherever a branch does both,
 * the state is written first, so the callback sees the new value. Kinds 1, 4, 5, 7 and 8, and any
 * kind without its own branch, force-unwrap callback and throw if it is null. Kinds 0, 2 and 3
 * accept a null callback.
 */
package app.ui.callbacks2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.player.PlayerArgs

// kind selects the behaviour: each variant writes into state and may forward the new value to callback.
class FilterChangeHandler(
    val kind: Int,
    val state: MutableState<Any?>,
    val callback: ((Any?) -> Unit)?
) : (Any?) -> Unit {

    // Profile menu item focus tracking
    constructor(state: MutableState<Any?>, callback: ((Any?) -> Unit)?) : this(3, state, callback)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Reset to the first index once the flag turns true
                if (value as Boolean) {
                    state.value = 0
                    callback?.invoke(0)
                }
            }
            1 -> {
                val focusState = value as FocusState
                // isFocused is true only for the element itself. Kind 2 uses hasFocus instead,
                // which is also true when a descendant holds focus.
                state.value = focusState.isFocused
                callback!!.invoke(focusState.isFocused)
            }
            2 -> {
                val focusState = value as FocusState
                state.value = focusState.hasFocus
                callback?.invoke(focusState.hasFocus)
            }
            3 -> {
                val focusState = value as FocusState
                // Losing focus clears the state only while it still holds Profile, so a selection
                // that has already moved to another item is kept.
                if (focusState.isFocused) {
                    state.value = HomeMenuItem.Profile
                } else if (!focusState.hasFocus && state.value == HomeMenuItem.Profile) {
                    state.value = null
                }
                if (focusState.isFocused) {
                    callback?.invoke(HomeMenuItem.Profile)
                }
            }
            4, 5, 7, 8 -> {
                val args = value as PlayerArgs
                state.value = null
                callback!!.invoke(args)
            }
            else -> {
                val focusState = value as FocusState
                state.value = focusState.hasFocus
                callback!!.invoke(focusState.hasFocus)
            }
        }
    }
}
