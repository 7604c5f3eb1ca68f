/*
 * Filters key events for a picker dialog: the caller-owned pendingKeyUp flag makes it swallow
 * confirm keys until any key is released, and Back/Escape presses close the dialog.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** 收藏分类选择对话框的 DPAD/返回键处理。
 *
 * 当 [pendingKeyUp] 为 true 时，吞掉确认键（Center/Enter/NumPadEnter）事件；
 * 遇到第一条 KeyUp 时将 [pendingKeyUp] 置 false，并在该键为确认键时吞掉它。
 * KeyDown 的 Back/Escape 键调用 [onDismissRequest] 关闭对话框。 */
internal class PickerKeyHandler(
    private val onDismissRequest: () -> Unit,
    private val pendingKeyUp: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val isSelect = event.key == Key.DirectionCenter ||
            event.key == Key.Enter ||
            event.key == Key.NumPadEnter
        // Non-confirm KeyDowns still fall through to the Back check while pending, so Back
        // dismisses immediately.
        if (pendingKeyUp.value) {
            if (event.type == KeyEventType.KeyUp) {
                pendingKeyUp.value = false
                // For example, a Back KeyUp clears the flag but returns false, so the event is not
                // consumed.
                return isSelect
            }
            if (isSelect) return true
        }
        return when {
            // Only KeyDown dismisses; the later Back KeyUp returns false.
            event.type == KeyEventType.KeyDown &&
                (event.key == Key.Back || event.key == Key.Escape) -> {
                onDismissRequest()
                true
            }
            else -> false
        }
    }
}
