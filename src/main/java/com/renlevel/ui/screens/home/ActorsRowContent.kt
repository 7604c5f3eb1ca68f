package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

/**
 * LazyRow content: one card per actor, followed by a trailing item.
 */
class ActorsRowContent(
    private val actors: List<MediaActor>,
    private val actorDetails: Map<String, MediaActor>,
    private val itemContent: Function2<String, String, String>,
    private val onActorClick: (String) -> Unit,
    private val onActorFocus: (MediaActor) -> Unit,
    private val onFocusLeave: () -> Unit,
    private val onFocusEnter: () -> Unit,
    private val onSelect: () -> Unit,
    private val onRetry: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        // Keys are list positions rather than actor identity, so after a reorder, item state stays
        // with the position and not with the actor.
        it.itemsIndexed(actors, key = { index, _ -> index }) { index, actor ->
            ActorsRowItem(
                index,
                actor,
                actors,
                actorDetails,
                itemContent,
                onActorClick,
                onActorFocus,
                onFocusLeave,
                onFocusEnter,
                onSelect,
            )
        }
        // The trailing item is always appended, even for an empty list, and it is the only item
        // given onRetry.
        it.item {
            ActorsRowTrailingItem(actors, actorDetails, itemContent, onRetry, onActorFocus, onFocusEnter, onSelect)
        }
    }
}
