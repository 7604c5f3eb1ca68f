/*
 * Handles the actors see-all action from the movies screen. It keeps the focus index when focus is
 * already in the actors section and otherwise resets it to 0, then writes that as an ACTORS focus
 * key. Next it saves the main list's scroll position and marks the view as "Content" with see-all
 * on. Finally it passes the current language label to onLanguageChange.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * Captures the shared states so that one remembered instance can be called later with no
 * arguments.
 */
class ActorsSeeAllHandler(
    val listState: LazyListState,
    val onLanguageChange: (String) -> Unit,
    val focusKeyState: MutableState<FocusKey>,
    val selectedItemState: MutableState<FocusKey?>,
    val focusedItemState: MutableState<FocusKey?>,
    val contentTypeState: MutableState<String?>,
    val scrollIndexState: MutableState<Int>,
    val scrollOffsetState: MutableState<Int>,
    val seeAllState: MutableState<Boolean>,
    val languageState: State<AppLanguage>,
) : FunctionReferenceImpl(0, Intrinsics.Kotlin::class.java, "openActorsSeeAllFromMovies", "MoviesContent\$openActorsSeeAllFromMovies(Landroidx/compose/foundation/lazy/LazyListState;Lkotlin/jvm/functions/Function1;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/State;)V", 0),
    Function0<Unit> {

    override fun invoke() {
        val listState = this.listState
        val onLanguageChange = this.onLanguageChange
        val focusKeyState = this.focusKeyState
        val selectedItemState = this.selectedItemState
        val focusedItemState = this.focusedItemState
        val contentTypeState = this.contentTypeState
        val scrollIndexState = this.scrollIndexState
        val scrollOffsetState = this.scrollOffsetState
        val seeAllState = this.seeAllState
        // Example: focus on ACTORS index 3 keeps 3, while focus on HERO index 3 gives 0.
        val index = if (focusKeyState.value.section == ContentSection.ACTORS) {
            focusKeyState.value.index
        } else {
            0
        }
        focusKeyState.updateFocusKey(selectedItemState, focusedItemState, ContentSection.ACTORS,
            index)
        contentTypeState.value = "Content"
        // The scroll position is read before the callback runs, so it reflects the list as it was
        // when see-all was chosen.
        scrollIndexState.value = listState.firstVisibleItemIndex
        scrollOffsetState.value = listState.firstVisibleItemScrollOffset
        seeAllState.value = true
        // Only the current label is passed on; languageState itself is not written here.
        onLanguageChange(languageState.value.label)
        return
    }
}
