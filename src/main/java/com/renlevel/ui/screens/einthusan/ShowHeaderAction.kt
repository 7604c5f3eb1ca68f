/*
 * Launches showHeader on scope with the given requester and reports the event handled at once,
 * without waiting for it to finish.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ShowHeaderAction(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester,
) : () -> Boolean {
    override fun invoke(): Boolean {
        scope.launch { showHeader(requester) }
        return true
    }
}
