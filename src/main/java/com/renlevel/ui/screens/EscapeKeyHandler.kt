/*
 * Key-event callback that runs the escape action on an Escape key press, but only while the shared
 * dropdown state records no open dropdown; returning true marks the event consumed.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * ESC键处理器
 */
internal class EscapeKeyHandler(
    private val onEscape: () -> Unit,
    private val dropdownState: MutableState<DropdownType?>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // 检查是否有下拉菜单打开
        val isAnyDropdownOpen = dropdownState.value != null
        // Any non-null dropdown type counts as open, and false is returned for every key, leaving
        // the event unconsumed.
        if (isAnyDropdownOpen) {
            // 如果下拉框打开，不处理ESC键
            return false
        }

        // 只处理ESC键
        return if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
            // Only KeyDown matches, so one press and release runs onEscape once, not twice.
            onEscape()
            true
        } else {
            false
        }
    }
}
