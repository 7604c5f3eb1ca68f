/*
 * Zero-argument focus callback that delegates to focusController when useCustomFocus is set.
 * Otherwise it requests focus through focusRequester and returns false instead of throwing if that
 * fails.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusRequester

class RowFocusRequestAction(
    val useCustomFocus: Boolean,
    val focusController: EinthusanRowFocusController,
    val columnScope: ColumnScope,
    val focusRequester: FocusRequester,
    val mode: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return if (useCustomFocus) {
            focusController.invoke()
        } else {
            runCatching { focusRequester.requestFocus() }.isSuccess
        }
    }
}
