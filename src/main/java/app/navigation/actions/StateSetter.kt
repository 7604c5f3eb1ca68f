/*
 * Writes a value into one shared MutableState. The id decides the cast: callback, Boolean or
 * String values are stored as given. For focus events, the id decides which FocusState flag is
 * stored instead. A value of the wrong type throws ClassCastException.
 */
package app.navigation.actions

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class StateSetter(
    val id: Int,
    val stateHolder: MutableState<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (id) {
            0, 1, 2, 3, 4, 5, 6, 7 -> { // Callback setters
                stateHolder.value = value as () -> Unit
            }
            8 -> stateHolder.value = value as Boolean // Boolean setter
            9 -> stateHolder.value = value as String // String setter
            10 -> stateHolder.value = value as String // String setter
            // hasFocus is true when this node or any of its children holds focus.
            11 -> { // FocusState setter
                val state = value as FocusState
                stateHolder.value = state.hasFocus
            }
            13 -> stateHolder.value = value as String // String setter
            14 -> stateHolder.value = value as String // String setter
            else -> stateHolder.value = (value as FocusState).isFocused
        }
    }
}
