/*
 * Renders selection options as lazy list rows, each keyed by its option's label through
 * MoviesGridRatingMatcher in mode 1.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.foundation.lazy.LazyListScope

internal class MoviesGridSelectionListContent(
    private val options: List<MoviesGridSelectionOption<Any?>>,
    private val title: String,
    private val onOptionSelected: Function1<MoviesGridSelectionOption<Any?>, Unit>
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        // Labels must be unique across options, because the lazy list requires distinct keys.
        scope.items(
            count = options.size,
            key = MoviesGridRatingMatcher(options, 1),
        ) { index ->
            MoviesGridSelectionOptionRow(options[index], title, onOptionSelected)
        }
    }
}
