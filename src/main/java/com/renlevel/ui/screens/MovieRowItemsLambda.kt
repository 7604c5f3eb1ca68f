/*
 * Builds the content of one movie row inside a LazyListScope. It adds one lazy item per entry in
 * movies, then an optional trailing "more" item. Each movie item is drawn by an item lambda that
 * receives the row's focus requesters, focus callbacks, expanded state, scroll state, coroutine
 * scope and click handlers. Keys and content types come from separate lambdas over the same movies
 * list, so they stay aligned with the count. The trailing item shares the left, right, first and
 * more requesters and the item requester map with the movie items, which lets focus move between
 * them.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Row content: one item per movie, plus a trailing "more" item when [showMore] is set and [onMoreClick] is given.
class MovieRowItemsLambda(
    private val movies: List<EinthusanMovie>,
    private val showMore: Boolean,
    private val onMoreClick: (() -> Unit)?,
    private val rowKey: String,
    private val itemFocusRequesters: Map<String, FocusRequester>,
    private val firstFocusRequester: FocusRequester,
    private val itemStates: Map<String, Boolean>,
    private val rowItems: List<EinthusanMovie>,
    private val leftFocusRequester: FocusRequester,
    private val rightFocusRequester: FocusRequester,
    private val moreFocusRequester: FocusRequester,
    private val onFocusLeft: () -> Unit,
    private val onFocusRight: () -> Unit,
    private val onItemClick: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val rowScope: CoroutineScope,
    private val listState: LazyListState,
    private val onItemSelected: (EinthusanMovie) -> Unit,
    private val onRetry: () -> Unit,
    private val onItemLongClick: (EinthusanMovie) -> Unit,
    private val rowTitle: String
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The count comes from movies, so the index each lambda receives points into movies. The
        // item lambda is also handed rowItems as a separate list.
        scope.items(
            count = movies.size,
            key = EinthusanMovieRowKeyLambda(
                ViewModelActionAdapter(rowKey, 0),
                movies
            ),
            contentType = EinthusanMovieRowTypeLambda(movies),
            itemContent = EinthusanMovieRowItemLambda(
                movies = movies,
                showMore = showMore,
                rowKey = rowKey,
                itemFocusRequesters = itemFocusRequesters,
                firstFocusRequester = firstFocusRequester,
                itemStates = itemStates,
                rowItems = rowItems,
                leftFocusRequester = leftFocusRequester,
                rightFocusRequester = rightFocusRequester,
                moreFocusRequester = moreFocusRequester,
                onFocusLeft = onFocusLeft,
                onFocusRight = onFocusRight,
                onItemClick = onItemClick,
                onMoreClick = onMoreClick,
                expandedState = expandedState,
                rowScope = rowScope,
                listState = listState,
                onItemSelected = onItemSelected,
                onRetry = onRetry,
                onItemLongClick = onItemLongClick
            )
        )

        // Both conditions are required: when showMore is true but there is no callback, the row
        // simply ends after the last movie. The "-more" suffix keeps this key apart from the movie
        // keys, since a lazy list rejects duplicate keys.
        if (showMore && onMoreClick != null) {
            scope.item(
                key = "$rowKey-more",
                content = EinthusanMovieRowMoreItem(
                    rowTitle,
                    leftFocusRequester,
                    rowItems,
                    firstFocusRequester,
                    rightFocusRequester,
                    moreFocusRequester,
                    onFocusLeft,
                    onFocusRight,
                    expandedState,
                    onRetry,
                    onMoreClick,
                    itemFocusRequesters
                )
            )
        }
    }
}
