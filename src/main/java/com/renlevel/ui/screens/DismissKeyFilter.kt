/*
 * Key filter that is true only for the key-down phase of Back or Escape, so callers ignore the
 * matching key-up.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal fun KeyEvent.isBackOrEscapeKeyDown(): Boolean =
    type == KeyEventType.KeyDown && (key == Key.Back || key == Key.Escape)
