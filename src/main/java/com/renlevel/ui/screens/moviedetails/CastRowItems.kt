/*
 * Renders one cast member of a lazy row. It works out from the composer which arguments changed,
 * skips when allowed, then looks up the member by index and draws a CastBubble. The click, focus
 * and key callbacks are cached so they keep their identity across recompositions. Focusing an item
 * stores its index in selectedIndex, and Up/Down move focus to nextFocusRequester and
 * lastFocusRequester.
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

class CastRowItems(
    private val cast: List<CastUi>,
    private val onPersonSelected: (CastUi) -> Unit,
    private val castFocusRequester: FocusRequester,
    private val nextFocusRequester: FocusRequester,
    private val lastFocusRequester: FocusRequester,
    private val selectedIndex: MutableIntState,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedBits: Int,
    ) {
        // Work out which of the scope and index arguments changed.
        var dirty = changedBits
        // Bits 0x6 describe scope (4 changed, 2 unchanged) and bits 0x30 describe index (32
        // changed, 16 unchanged). The composer is asked only when the caller left these bits at
        // zero.
        if ((changedBits and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changedBits
        }
        if ((changedBits and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (!composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            composer.skipToGroupEnd()
            return
        }
        // index must lie within cast, or cast[index] throws.
        val person = cast[index]
        // Replace groups must stay balanced. This one closes last, after CastBubble. The nested
        // ones close at the matching endReplaceGroup calls.
        composer.startReplaceGroup(-1289584625)
        composer.startReplaceGroup(96949210)
        // Only members whose role contains "Cast" get a click action. Others get a null onClick.
        val onClick = if (person.role.contains("Cast")) {
            // The role match is case-sensitive, so a lowercase "cast" gets no click action.
            composer.startReplaceGroup(96950811)
            // The action is rebuilt only when onPersonSelected or person changed.
            val action = composer.cache(composer.changed(onPersonSelected) or composer.changed(person)) {
                CastSelectAction(person, onPersonSelected)
            }
            composer.endReplaceGroup()
            action
        } else null
        composer.endReplaceGroup()
        var baseModifier: Modifier = Modifier
        // Only the first item carries castFocusRequester, so requesting it focuses the start of
        // the row.
        if (index == 0) {
            baseModifier = baseModifier.focusRequester(castFocusRequester)
        }
        composer.startReplaceGroup(96956486)
        // Example: dirty = 34 (index changed) gives 32 xor 48 = 16, which is not above 32. But
        // dirty and 0x30 is 32, so the updater is rebuilt. dirty = 18 fails both tests, so the
        // cached updater is reused.
        val indexChanged = ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32
        val onFocusChanged = composer.cache(indexChanged) {
            CastFocusIndexUpdater(selectedIndex, index)
        }
        val focusModifier = FocusModifiers.onFocusChangedInGroup(baseModifier, onFocusChanged, composer, 96961330)
        val onKeyEvent = composer.cache(
            composer.changed(nextFocusRequester) or composer.changed(lastFocusRequester),
        ) { CastItemKeyNavigation(nextFocusRequester, lastFocusRequester) }
        composer.endReplaceGroup()
        // Preview key handling sees Up/Down before any key handlers inside the bubble.
        CastBubble(
            person = person,
            false,
            onClick = onClick,
            modifier = focusModifier.onPreviewKeyEvent(onKeyEvent),
            composer = composer,
        )
        composer.endReplaceGroup()
    }
}
