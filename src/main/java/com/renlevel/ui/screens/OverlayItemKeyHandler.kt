/*
 * Turns remote key-down events on an overlay item into callbacks, returning true when the key is
 * consumed and should not propagate further.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * When reversed, Up and Down are consumed with no action, and Left and Right call onUp and onDown.
 * Otherwise a null onLeft or onRight still consumes the key. Key-up events return false.
 */
private class OverlayItemKeyHandler(val reversed: Boolean, val onUp: () -> Unit, val onDown: () -> Unit, val onLeft: (() -> Unit)?, val onRight: (() -> Unit)?, val onBack: () -> Unit, val onEnter: () -> Unit) : (KeyEvent) -> Boolean { override fun invoke(keyEvent: KeyEvent): Boolean { if (keyEvent.type != KeyEventType.KeyDown) return false; return when (keyEvent.key) { Key.DirectionUp -> { if (!reversed) onUp(); true }; Key.DirectionDown -> { if (!reversed) onDown(); true }; Key.DirectionLeft -> { if (reversed) onUp() else onLeft?.invoke(); true }; Key.DirectionRight -> { if (reversed) onDown() else onRight?.invoke(); true }; Key.Back, Key.Escape -> { onBack(); true }; Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onEnter(); true }; else -> false } } }
