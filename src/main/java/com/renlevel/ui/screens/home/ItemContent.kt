/*
 * Composes the trailing bubble placed after the actors. It uses the actor count as its position,
 * so it gets its own entry in the shared requesters map. On entering composition it runs the focus
 * effect with that position and requester. Clicks go through an indexed callback, and up and down
 * keys go to VerticalKeyHandler. The remember keys keep each helper in place across recompositions
 * until its inputs change.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import app.ui.callbacks2.IndexedCallbackAction
import com.renlevel.data.model.ActorDto

/** Oyuncu satırının sonundaki "Tümünü Gör" balonu üreticisi. */
private class ItemContent(
    private val actors: List<ActorDto>,
    private val requesters: MutableMap<Int, FocusRequester>,
    private val effect: ((Int, FocusRequester) -> Unit)?,
    private val onEnter: () -> Unit,
    private val onItemClick: ((Int) -> Unit)?,
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // With 5 actors, the bubble's position and requester key are both 5, one past the last
        // actor index.
        val position = actors.size
        val requester = requesters.getOrPut(position) { FocusRequester() }
        val positionalFocusEffect = remember(effect, position, requester) {
            ItemFocusEffect(effect, position, requester)
        }
        // The effect reruns only when the actor count changes or a different requester is stored
        // for this position.
        LaunchedEffect(position, requester) {
            positionalFocusEffect()
        }
        val callback = remember(onItemClick, position) {
            IndexedCallbackAction(position, 0, onItemClick)
        }
        val onPreviewKeyEvent = remember(onUp, onDown) {
            VerticalKeyHandler(onUp, onDown)
        }
        SeeAllBubble(
            onEnter,
            { callback() },
            Modifier
                .focusRequester(requester)
                .onPreviewKeyEvent(onPreviewKeyEvent)
        )
    }
}
