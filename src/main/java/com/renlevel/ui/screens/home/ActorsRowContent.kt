package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import com.renlevel.data.model.ActorDto

/**
 * LazyRow content: one card per actor, followed by a trailing item.
 */
class ActorsRowContent(
    private val actors: List<ActorDto>,
    private val focusRequesters: MutableMap<Int, FocusRequester>,
    private val onItemFocused: (ActorDto, Int) -> Unit,
    private val onActorClick: (ActorDto) -> Unit,
    private val onActorFocus: (ActorDto) -> Unit,
    private val onLeftEdge: () -> Unit,
    private val onRetry: () -> Unit,
    private val onRightEdge: () -> Unit,
    private val onSeeAll: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Items have no keys, so item state stays with the position rather than with the actor.
        scope.items(actors.size) { index ->
            // Up leaves the row for the one above; onRetry reloads content and is not a key action.
            val focusManager = LocalFocusManager.current
            // Remembered, so the item's key handler, keyed on this callback, is not rebuilt on every recomposition.
            val onUpEdge: () -> Unit = remember(focusManager) { { focusManager.moveFocus(FocusDirection.Up) } }
            ActorsRowItemContent(
                actors,
                focusRequesters,
                { _, _ -> },
                onActorClick,
                { focused ->
                    onActorFocus(actors[focused])
                    onItemFocused(actors[focused], focused)
                },
                onLeftEdge,
                onRightEdge,
                onUpEdge,
            )(this, index)
        }
        // The trailing item is always appended, even for an empty list.
        scope.item {
            SeeAllBubble(onClick = onSeeAll, onFocus = {}, modifier = Modifier)
        }
    }
}
