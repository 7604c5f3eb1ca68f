package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

// Content of the recommendations LazyRow: a fixed number of six items.
class RecommendationsRowContent(
    val firstFocusRequester: FocusRequester,
    val secondFocusRequester: FocusRequester,
    val onSelect: () -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * The row always holds six items whatever the movie data, and every item shares the same two
     * focus requesters and callback.
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.items(6) { EinthusanRecommendationsSectionItem(firstFocusRequester, secondFocusRequester, onSelect) }
    }
}
