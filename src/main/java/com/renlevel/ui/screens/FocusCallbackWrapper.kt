package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusState

// Runs the callback when focus is gained; kind 0 tolerates a missing callback.
class FocusCallbackWrapper(val kind: Int, val onFocusCallback: (() -> Unit)?) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // With kind 0, gaining focus with a null callback does nothing.
                if ((p1 as FocusState).isFocused) this.onFocusCallback?.invoke()
            }
            else -> {
                // Other kinds throw NullPointerException if focus is gained while the callback is
                // null.
                if ((p1 as FocusState).isFocused) this.onFocusCallback!!.invoke()
            }
        }
    }
}
