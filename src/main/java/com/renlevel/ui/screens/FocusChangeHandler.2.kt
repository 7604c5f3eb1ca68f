package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController

//DOCUMENTED: Focus change handler, kind 0 for the Einthusan search, otherwise the television controls.
class FocusChangeHandler(
    @JvmField val onFocusChanged: (Boolean) -> Unit,
    @JvmField val keyboard: SoftwareKeyboardController?,
    @JvmField val searchText: String,
    @JvmField val focusedState: MutableState<Boolean>,
    @JvmField val visibleState: MutableState<Boolean>,
    @JvmField val kind: Int
) : (FocusState) -> Unit {

    override fun invoke(
        state: FocusState
    ) {
        // Both kinds treat focus on a child as focused, through hasFocus.
        when (kind) {
            0 -> {

                //DOCUMENTED: Refresh focused state.
                focusedState.value = state.hasFocus || state.isFocused

                //DOCUMENTED: Show/hide controls and notify parent.
                if (focusedState.value) {
                    // Shows the search before notifying the parent. With a null keyboard
                    // controller, no keyboard is shown.
                    setEinthusanSearchVisible(visibleState, true)
                    onFocusChanged(true)
                    keyboard?.show()
                } else if (searchText.isBlank()) {
                    setEinthusanSearchVisible(visibleState, false)
                    onFocusChanged(false)
                } else {
                    onFocusChanged(false)
                }
            }
            else -> {

                //DOCUMENTED: Refresh focused state.
                focusedState.value = state.hasFocus || state.isFocused

                //DOCUMENTED: Notify parent about focus.
                if (focusedState.value) {
                    setTelevisionSearchVisible(visibleState, true)
                    onFocusChanged(true)
                    keyboard?.show()

                    //DOCUMENTED: Stay visible only while there is search text.
                } else {
                    // searchText is fixed when the handler is built. Text "abc" keeps the search
                    // visible after blur, while "  " hides it.
                    setTelevisionSearchVisible(visibleState, searchText.isNotBlank())
                    onFocusChanged(false)
                }
            }
        }
    }
}
