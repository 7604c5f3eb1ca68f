/*
 * A focus-properties block that leaves every property unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties

private class ContinueWatchFocusProperties : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) = Unit
}
