/*
 * Acts as a key-event predicate: a BACK key-down calls onBack and returns true, while every other
 * event returns false so it passes on.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Pressing BACK dismisses the featured app QR dialog and consumes the key.
internal class FeaturedAppQrBackHandler(
    private val onBack: () -> Unit,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        // Auto-repeated BACK key-downs each call onBack again.
        return if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
            onBack()
            true
        } else {
            false
        }
    }
}
