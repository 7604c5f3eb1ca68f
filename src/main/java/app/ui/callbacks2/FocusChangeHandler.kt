package app.ui.callbacks2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Focus-change callbacks that record the focus state and fire [onFocus] when focused; [mode] picks the variant. */
class FocusChangeHandler(
    private val onFocus: (() -> Unit)?,
    private val focusState: MutableState<Boolean>,
    private val mode: Int,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        when (mode) {
            // onFocus fires only when the helper returns true and a callback was supplied, so a
            // null onFocus is skipped here.
            0 -> if (state.storeFocused() && onFocus != null) onFocus()
            // Unlike mode 0, a null onFocus throws here whenever the helper returns true.
            1 -> if (state.storeFocused()) onFocus!!()
            2 -> if (state.storeFocused()) onFocus!!()
            3 -> {
                // Counts as focused when this node or a descendant holds focus, but onFocus fires
                // only when the node itself is focused.
                focusState.value = state.isFocused || state.hasFocus
                if (state.isFocused && onFocus != null) onFocus()
            }
            else -> {
                focusState.value = state.isFocused || state.hasFocus
                if (state.isFocused && onFocus != null) onFocus()
            }
        }
    }

    // Stores whether this node itself is focused and returns it.
    private fun FocusState.storeFocused(): Boolean {
        focusState.value = isFocused
        return isFocused
    }
}
