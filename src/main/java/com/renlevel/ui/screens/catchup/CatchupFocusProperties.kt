package com.renlevel.ui.screens.catchup

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal fun catchupFocusProperties(
    index: Int,
): FocusProperties.() -> Unit = {
    if (index >= 6) {
        // Only rows after the first (index 6 and up) get default upward focus.
        up = FocusRequester.Default
    }
}
