/*
 * Key handler that returns false for every event, consuming none.
 */
package com.renlevel.ui.screens.downloads

import androidx.compose.ui.input.key.KeyEvent

private object KeyEventPassThrough : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean = false
}
