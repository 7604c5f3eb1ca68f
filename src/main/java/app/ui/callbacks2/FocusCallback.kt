package app.ui.callbacks2

import androidx.compose.ui.focus.FocusState

/** Fires [onFocus] when the element gains focus; [mode] picks the variant. */
class FocusCallback(
    private val mode: Int,
    private val onFocus: (() -> Unit)?,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        when (mode) {
            // A null onFocus is ignored in mode 0; every other mode throws when focused with no
            // callback.
            0 -> if (state.isFocused) onFocus?.invoke()
            else -> if (state.isFocused) onFocus!!()
        }
    }
}
