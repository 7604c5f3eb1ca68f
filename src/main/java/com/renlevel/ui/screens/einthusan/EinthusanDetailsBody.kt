/*
 * Builds the scrolling body of the Einthusan details screen. EinthusanDetailsBody is a composable
 * function object: on invoke it creates a snap fling behavior tied to the list state, then runs a
 * LazyColumn. The LazyColumn's item content comes from a remembered DetailsColumnContent built
 * from every constructor value. The same LazyListState drives the LazyColumn and the fling
 * behavior, and is also passed to DetailsColumnContent, so code inside the sections works against
 * the list that hosts them.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanMovieDetails
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.EinthusanDetailsUiState
import com.renlevel.viewModels.EinthusanDetailsViewModel
import kotlinx.coroutines.CoroutineScope

/** Body lazy del screen Einthusan details. */
internal class EinthusanDetailsBody(
    private val index: Int,
    private val listState: LazyListState,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val firstBringIntoViewRequester: BringIntoViewRequester,
    private val secondBringIntoViewRequester: BringIntoViewRequester,
    private val focusedItem: MutableState<Int>,
    private val uiStateHolder: State<EinthusanDetailsUiState>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val thirdFocusRequester: FocusRequester,
    private val fourthFocusRequester: FocusRequester,
    private val movie: EinthusanMovie,
    private val movieDetails: EinthusanMovieDetails,
    private val viewModel: EinthusanDetailsViewModel,
    private val onItemClick: (EinthusanMovie) -> Unit,
    private val scope: CoroutineScope,
    private val isLoading: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The fling behavior is built from listState, so flings snap against the same list that
        // the LazyColumn below scrolls.
        val localRippleConfiguration = rememberAppleTvSnapFlingBehavior(listState)
        // Only the bottom is padded, giving 36 dp of space after the last item and none before the
        // first.
        val innerPadding = PaddingValues(bottom = 36.dp)
        // DetailsColumnContent serves as the LazyColumn content lambda. remember keeps one
        // instance across recompositions until a listed key such as isLoading, index or
        // movieDetails changes. A changed key yields a fresh instance carrying the new values.
        val detailsPaddings = remember(bringIntoViewRequester, movie, movieDetails, uiStateHolder, isLoading, viewModel, focusedItem, scope, listState, index, firstBringIntoViewRequester, secondBringIntoViewRequester, onItemClick) { DetailsColumnContent(index, listState, bringIntoViewRequester, firstBringIntoViewRequester, secondBringIntoViewRequester, focusedItem, uiStateHolder, firstFocusRequester, secondFocusRequester, thirdFocusRequester, fourthFocusRequester, movie, movieDetails, viewModel, onItemClick, scope, isLoading) }
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)),
            state           = listState,
            contentPadding  = innerPadding,
            flingBehavior   = localRippleConfiguration,
            content         = detailsPaddings
        )
    }
}
