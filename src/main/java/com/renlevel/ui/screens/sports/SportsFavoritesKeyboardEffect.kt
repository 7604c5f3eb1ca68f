/*
 * Runs as an effect only while the panel is visible. If consumeKeyboardRequest returns true, the
 * keyboard is shown. Otherwise the request flag is set to true. When the panel is hidden, neither
 * the keyboard nor the flag is touched.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

internal class SportsFavoritesKeyboardEffect(
    private val visible: State<Boolean>,
    private val keyboardRequested: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (visible.value) {
            if (consumeKeyboardRequest(keyboardRequested)) {
                keyboardController?.show()
            } else {
                keyboardRequested.value = true
            }
        }
    }
}
