/*
 * Builds the lazy-grid content of an actor details screen: one full-width header item, a
 * full-width fallback item when the filmography is empty, then one cell per filmography entry up
 * to a visible count. The class is a function of LazyGridScope, so it can be passed directly as a
 * grid's content lambda. All the state holders are forwarded to the header and cell composables,
 * and visibleCountState is read each time the content is built.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.ActorDto

class ActorDetailsGridContent(
    val filmography: List<Any?>,
    val actor: ActorDto,
    val credits: List<Any?>,
    val expandedState: MutableState<Boolean>,
    val firstFocusRequester: FocusRequester,
    val secondFocusRequester: FocusRequester,
    val titleState: MutableState<String>,
    val subtitleState: MutableState<String>,
    val visibleCountState: MutableState<Int>,
    val selectionMap: SnapshotStateMap<Any?, Any?>,
    val favoriteState: MutableState<Boolean>,
    val watchedState: MutableState<Boolean>,
    val ratingState: MutableState<Float>,
    val progressState: MutableState<Float>,
    val errorState: MutableState<String?>,
    val onItemClick: (Any?) -> Unit,
    val loadingState: MutableState<Boolean>
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        // Header spans the whole grid row
        scope.item(span = { GridItemSpan(maxLineSpan) }) {
            ActorHeader(
                actor,
                filmography,
                credits,
                expandedState,
                firstFocusRequester,
                secondFocusRequester,
                titleState,
                subtitleState
            )
        }

        // On an empty filmography the NoResultFoundItem cell is added, and the itemsIndexed call
        // below then adds nothing.
        if (filmography.isEmpty()) {
            scope.item(span = { GridItemSpan(maxLineSpan) }, content = defaultContentLambda)
        }

        // take returns at most that many entries, so 30 entries with a count of 12 give 12 cells
        // and a count above the size gives them all, while a negative count makes take throw.
        val visible = filmography.take(visibleCountState.value)

        // Keys are positions, so a cell's identity follows its place in the list rather than the
        // entry shown there.
        scope.itemsIndexed(visible, key = { index, _ -> index }) { index, item ->
            FilmographyGridItem(
                item,
                index,
                selectionMap,
                firstFocusRequester,
                favoriteState,
                watchedState,
                ratingState,
                progressState,
                errorState,
                visibleCountState,
                filmography,
                onItemClick,
                loadingState
            )
        }
    }
}
