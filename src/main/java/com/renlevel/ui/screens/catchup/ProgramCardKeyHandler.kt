/*
 * Turns remote confirm keys into a card click and, when the program has a usable URL, a play
 * request. It is a plain KeyEvent-to-Boolean function, so it can be passed as a key callback.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.catchup.ChannelProgramItem

/** Consumes confirm keys on key down and acts on key up, playing the program only when it has a URL. */
internal class ProgramCardKeyHandler(
    private val onClick: () -> Unit,
    private val program: ChannelProgramItem,
    private val onPlay: (ChannelProgramItem) -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        when {
            event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter -> {
                when (event.type) {
                    // Consuming key down stops other handlers from seeing the press. The action
                    // waits for key up, so a held key that repeats key down still acts once.
                    KeyEventType.KeyDown -> true
                    KeyEventType.KeyUp -> {
                        onClick()
                        // For a null or blank URL, onClick still runs and only onPlay is skipped.
                        if (!program.playUrl.isNullOrBlank()) onPlay(program)
                        true
                    }
                    else -> false
                }
            }
            else -> false
        }
}
