/*
 * Renders the trailing "see all" item of the cast row, which calls onViewAll when clicked. When
 * the cast list is empty, it carries castFocusRequester so the row can still take focus. Its focus
 * callback comes from e_2 with cast and selectedIndex. Its key handler sends Up/Down to
 * nextFocusRequester and lastFocusRequester, like the cast items.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import focus.FocusModifiers

class CastRowTail(
    private val onViewAll: () -> Unit,
    private val cast: List<CastUi>,
    private val castFocusRequester: FocusRequester,
    private val nextFocusRequester: FocusRequester,
    private val lastFocusRequester: FocusRequester,
    private val selectedIndex: MutableIntState,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changedBits: Int,
    ) {
        // Skip when nothing this item reads has changed.
        if ((changedBits and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // With no cast members, the "see all" item takes the row's initial focus.
        val baseModifier = if (cast.isEmpty()) Modifier.focusRequester(castFocusRequester) else Modifier
        composer.startReplaceGroup(96985743)
        // Rebuilt only when a different cast list instance arrives.
        val onFocusChanged = composer.cache(composer.changedInstance(cast)) {
            com.stripe.android.networking.e_2(20, cast, selectedIndex)
        }
        val focusModifier = FocusModifiers.onFocusChangedInGroup(baseModifier, onFocusChanged, composer, 96990866)
        // Rebuilt only when either focus requester changes.
        val onKeyEvent = composer.cache(
            composer.changed(nextFocusRequester) or composer.changed(lastFocusRequester),
        ) { CastListKeyNavigation(nextFocusRequester, lastFocusRequester) }
        composer.endReplaceGroup()
        SeeAllBubble(
            onClick = onViewAll,
            modifier = focusModifier.onPreviewKeyEvent(onKeyEvent),
            composer = composer,
        )
    }
}
