package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// DirectionRight is consumed without any action.
private class SourceRowKeyHandler(val onUp: () -> Unit, val onDown: () -> Unit, val onLeft: () -> Unit, val onBack: () -> Unit, val onEnter: () -> Unit) : (KeyEvent) -> Boolean { override fun invoke(keyEvent: KeyEvent): Boolean { if (keyEvent.type != KeyEventType.KeyDown) return false; return when (keyEvent.key) { Key.DirectionUp -> { onUp(); true }; Key.DirectionDown -> { onDown(); true }; Key.DirectionLeft -> { onLeft(); true }; Key.Back, Key.Escape -> { onBack(); true }; Key.DirectionRight -> true; Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onEnter(); true }; else -> false } } }
