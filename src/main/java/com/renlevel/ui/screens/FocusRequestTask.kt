/*
 * Zero-argument callback that requests focus from focusRequester, returning false instead of
 * propagating an exception if requestFocus throws.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusRequester

class FocusRequestTask(
    val columnScope: ColumnScope,
    val focusRequester: FocusRequester,
    val mode: Int,
) : () -> Boolean {
    override fun invoke(): Boolean =
        runCatching { focusRequester.requestFocus() }.isSuccess
}
