/*
 * Implements a focus-change callback that writes which dialog action last gained focus into shared
 * state, based on the index each button's setter is built with; losing focus changes nothing.
 */
package com.renlevel.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Which action of a dialog last held focus: confirm, dismiss, or the optional third one. */
enum class DialogActionFocus { Primary, Secondary, Tertiary }

class DialogActionFocusSetter(
    private val index: Int,
    private val dialogFocus: MutableState<DialogActionFocus>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        // Index 0 gives Primary, 1 gives Secondary, and any other index, such as 2 or -1, gives
        // Tertiary.
        when (index) {
            0 -> {
                if (state.isFocused) {
                    dialogFocus.value = DialogActionFocus.Primary
                }
            }
            1 -> {
                if (state.isFocused) {
                    dialogFocus.value = DialogActionFocus.Secondary
                }
            }
            else -> {
                if (state.isFocused) {
                    dialogFocus.value = DialogActionFocus.Tertiary
                }
            }
        }
    }
}
