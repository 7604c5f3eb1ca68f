/*
 * Renders the cast row of the movie details list as a lazy item. The class is itself a composable
 * LazyItemScope function, so an instance can be handed straight to a LazyColumn item. It takes the
 * cast from the details and wraps it in a box that can be brought into view. It then passes
 * castSection two remembered focus callbacks built from the shared scope, list state and
 * requesters.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.einthusan.EinthusanMovieDetails
import kotlinx.coroutines.CoroutineScope

/** Sezione cast del dettaglio. */
internal class CastItemContent(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val details: EinthusanMovieDetails?,
    private val focusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val castBringIntoViewRequester: BringIntoViewRequester,
    private val listState: LazyListState,
    private val selectedIndex: Int,
    private val recommendationsBringIntoViewRequester: BringIntoViewRequester,
    private val thirdFocusRequester: FocusRequester,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        // A null details object and a null cast both become an empty list, so castSection always
        // receives a list.
        val cast = details?.cast.orEmpty()
        Box(
            modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
            contentAlignment = Alignment.TopStart
        ) {
            // remember rebuilds each callback only when one of its listed keys changes, so
            // recompositions reuse the same callback instance.
            val reqCastFocus = remember(scope, castBringIntoViewRequester) { RequestCastFocus(scope, castBringIntoViewRequester, thirdFocusRequester) }
            val fromCast = remember(scope, listState, selectedIndex, recommendationsBringIntoViewRequester) { RequestRecommendationFocus(scope, recommendationsBringIntoViewRequester, listState, selectedIndex, secondFocusRequester) }
            castSection(cast, focusRequester, secondFocusRequester, reqCastFocus, fromCast)
        }
    }
}
