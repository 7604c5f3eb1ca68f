/*
 * Composable content that places the movie filter row right-aligned at the top of a full-width row
 * and sends each row action to MoviesGridUiActions, along with the view model and shared states
 * held here. Each call builds new lambdas over the same captured fields, so one instance can be
 * created and invoked from an AnimatedVisibility content block. The scope argument is not read.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.MoviesGridViewModel

class MoviesGridFilterRowContent(
    private val filterFocusRequester: FocusRequester,
    private val gridFocusRequester: FocusRequester,
    private val viewModel: MoviesGridViewModel,
    private val selectedMovieIdState: State<String?>,
    private val filterFieldState: MutableState<String>,
    private val searchFocusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // filterFocusRequester fills the row's searchFocusRequester slot, while this class's
            // searchFocusRequester goes to syncFocus on filter focus, together with the Row scope
            // and filterFieldState.
            MoviesFilterRow(
                searchFocusRequester = filterFocusRequester,
                gridFocusRequester = gridFocusRequester,
                onGenre = { MoviesGridUiActions.openGenrePicker(viewModel, selectedMovieIdState) },
                onOrder = { MoviesGridUiActions.cycleTwoStep(viewModel, selectedMovieIdState) },
                onReset = { MoviesGridUiActions.resetFilters(viewModel) },
                onFilterFocus = { MoviesGridUiActions.syncFocus(this@Row, filterFieldState, searchFocusRequester) },
                modifier = null,
            )
        }
    }
}
