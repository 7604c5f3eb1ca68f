/*
 * Preview key handler for one subtitle row that reacts only to key-down events. Up and Down move
 * focus to the adjacent row through focusRequesters, select keys pass the row's item to
 * onItemClick, and Back or Escape call onDismiss; each of these returns true so the key is
 * consumed.
 */
package com.renlevel.ui.screens.player

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem

internal class SubtitleRowKeyHandler(
    private val index: Int,
    private val focusRequesters: List<FocusRequester>,
    private val onItemClick: (OpenSubtitlesSubtitleItem) -> Unit,
    private val item: OpenSubtitlesSubtitleItem,
    private val onDismiss: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events pass through, so each press acts only once.
        if (event.type != KeyEventType.KeyDown) return false

        // Moves focus to a neighbouring row; the key is consumed even at the list edges.
        fun go(offset: Int) {
            val target = index + offset
            if (target in focusRequesters.indices) {
                focusRequesters[target].requestFocus()
            }
        }

        return when (event.key) {
            Key.DirectionUp -> { go(-1); true }
            Key.DirectionDown -> { go(+1); true }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                onItemClick(item); true
            }

            Key.Back, Key.Escape -> { onDismiss(); true }
            else -> false
        }
    }
}
