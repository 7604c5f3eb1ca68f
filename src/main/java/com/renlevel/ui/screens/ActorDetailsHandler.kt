/*
 * Handles a tap on an actor in the movies screen. It picks the actor slot that should take focus
 * and writes it into the shared focus states, then saves the main list's scroll position and marks
 * the view as "Content" with see-all on. Only after that does it pass the actor to onActorClick.
 * All the state here is snapshot state handed in by the caller, so these writes are what other
 * composables read after the tap.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.renlevel.data.model.ActorDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * Captures the states and the callback once, so that a single remembered instance can be called
 * later as a one-argument function.
 */
class ActorDetailsHandler(
    val uiState: MoviesUiState,
    val listState: LazyListState,
    val onActorClick: (ActorDto) -> Unit,
    val focusKeyState: MutableState<FocusKey>,
    val selectedItemState: MutableState<FocusKey?>,
    val focusedItemState: MutableState<FocusKey?>,
    val contentTypeState: MutableState<String?>,
    val scrollIndexState: MutableState<Int>,
    val scrollOffsetState: MutableState<Int>,
    val seeAllState: MutableState<Boolean>,
) : FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "openActorDetailsFromMovies", "MoviesContent\$openActorDetailsFromMovies(Lcom/renlevel/ui/screens/movies/MoviesUiState;Landroidx/compose/foundation/lazy/LazyListState;Lkotlin/jvm/functions/Function1;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lcom/renlevel/data/model/ActorDto;)V", 0),
    Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        // The argument must be an ActorDto; anything else makes this cast throw.
        val actor = value as ActorDto
        val uiState = this.uiState
        val listState = this.listState
        val onActorClick = this.onActorClick
        val focusKeyState = this.focusKeyState
        val selectedItemState = this.selectedItemState
        val focusedItemState = this.focusedItemState
        val contentTypeState = this.contentTypeState
        val scrollIndexState = this.scrollIndexState
        val scrollOffsetState = this.scrollOffsetState
        val seeAllState = this.seeAllState
        // Prefer the actor's position in the list; otherwise keep the current actors index.
        val idx = uiState.popularActors.indexOfFirst { it.name == actor.name }.takeIf { it >= 0 }
            ?: if (focusKeyState.value.section == ContentSection.ACTORS) focusKeyState.value.index else 0
        // Names are matched, so the first actor with that name wins. Example: if the actor is
        // missing and focus sits on ACTORS index 4, slot 4 is written; if focus is in another
        // section, slot 0 is written.
        focusKeyState.updateFocusKey(selectedItemState, focusedItemState, ContentSection.ACTORS,
            idx)
        contentTypeState.value = "Content"
        // The scroll position is read here, before onActorClick runs, so it records where the list
        // stood when the actor was chosen.
        scrollIndexState.value = listState.firstVisibleItemIndex
        scrollOffsetState.value = listState.firstVisibleItemScrollOffset
        seeAllState.value = true
        onActorClick(actor)
        return
    }
}
