/*
 * Chooses where focus goes by trying the first row controller when preferFirst is set, then the
 * second controller when preferSecond is set. Otherwise it requests focus on the requester
 * directly. Both case indexes run the same chain.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

/** Hands focus to the preferred row controller, or requests it on [requester] otherwise. */
class RowFocusFallback(
    private val preferFirst: Boolean,
    private val firstController: EinthusanRowFocusController,
    private val preferSecond: Boolean,
    private val secondController: EinthusanRowFocusController,
    private val extra: Any?,
    private val requester: FocusRequester,
    private val caseIndex: Int
) : () -> Boolean {
    override fun invoke(): Boolean {
        return when (caseIndex) {
            // In the last fallback, true means only that requestFocus returned without throwing.
            // Any exception becomes false instead of propagating.
            0 -> if (preferFirst) firstController.restoreFocus() else if (preferSecond) secondController.restoreFocus() else runCatching { requester.requestFocus() }.isSuccess
            else -> if (preferFirst) firstController.restoreFocus() else if (preferSecond) secondController.restoreFocus() else runCatching { requester.requestFocus() }.isSuccess
        }
    }
}
