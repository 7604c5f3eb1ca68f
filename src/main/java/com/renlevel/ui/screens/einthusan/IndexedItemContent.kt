/*
 * Draws one movie poster card in a lazy list row. Only the card at index 0 attaches the shared
 * firstFocusRequester, so callers can send focus to the start of the row. Each card writes its
 * index into focusedIndex when it gains focus, which lets the caller track the focused position.
 * An up-arrow key-down goes to onDirectionUp, and its return value decides whether the event is
 * consumed. A click passes the movie to onMovieClick.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.ui.components.TvPosterCard

@Composable
fun IndexedItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<EinthusanMovie>,
    firstFocusRequester: FocusRequester,
    onDirectionUp: () -> Boolean,
    onMovieClick: (EinthusanMovie) -> Unit,
    focusedIndex: MutableState<Int?>
) {
    with(scope) {
        // This throws if index is outside items, so index must come from this same list.
        val movie = items[index]

        TvPosterCard(
            title = movie.title,
            imageUrl = movie.imageUrl,
            modifier = Modifier
                .then(
                    if (index == 0) {
                        Modifier.focusRequester(firstFocusRequester)
                    } else {
                        Modifier
                    }
                )
                .onFocusChanged { state ->
                    if (state.isFocused) {
                        focusedIndex.value = index
                    }
                }
                .onKeyEvent {
                    // Key-up events and all other keys return false, so normal focus navigation
                    // still handles them.
                    if (it.type != KeyEventType.KeyDown) {
                        false
                    } else if (it.key == Key.DirectionUp) {
                        onDirectionUp()
                    } else {
                        false
                    }
                },
            width = 150.dp,
            height = 226.dp,
            onClick = {
                onMovieClick(movie)
            },
            scale = ContentScale.Crop
        )
    }
}
