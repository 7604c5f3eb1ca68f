/*
 * Shows the trailing "more" card after the channels in a lazy row. It reports its requester and
 * its focus under the index items.size, the slot just past the last channel. For example, with 12
 * channels it uses index 12.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import com.renlevel.data.catchup.CatchupChannel

@Composable
private fun LazyItemScope.CatchupMoreItem(
    items: List<CatchupChannel>,
    onInitialFocus: (Int, FocusRequester) -> Unit,
    onEmptyClick: () -> Unit,
    onFocusChange: (Int) -> Unit
) {
    val size = items.size
    // There are no keys here, so one requester lasts for this item's whole time in composition.
    val requester = remember { FocusRequester() }
    // This relaunches when the list size changes, so the parent re-registers the card under its
    // new index.
    LaunchedEffect(size, requester) {
        onInitialFocus(size, requester)
    }
    CatchupMoreCard(
        onClick = onEmptyClick,
        modifier = Modifier
            .focusRequester(requester)
            .onFocusChanged { if (it.isFocused) onFocusChange(size) }
    )
}
