/*
 * Focuses one of two PIN fields, chosen by focusFirst, ignoring any thrown exception.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

private fun requestGroupPinFocus(
    focusFirst: Boolean,
    first: FocusRequester,
    second: FocusRequester,
) {
    runCatching {
        if (focusFirst) first.requestFocus() else second.requestFocus()
    }
}
