/*
 * Renders the subscription-management card as a lazy-list item. The card is wrapped in a Box that
 * reports its layout coordinates through onPositioned each time it is globally positioned. Item
 * content and the four focus callbacks are passed unchanged to ManageSubscriptionCard.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

private class HomeMySubscriptionRowItem(
    private val onPositioned: (LayoutCoordinates) -> Unit,
    private val onItemSelect: (Int) -> Unit,
    private val itemContent: (Int, FocusRequester) -> Unit,
    private val onFocusLeft: () -> Unit,
    private val onFocusUp: () -> Unit,
    private val onFocusDown: () -> Unit,
    private val onFocusRight: () -> Unit,
) {
    /** Composable entry point replacing the lambda body. */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Remembered with onPositioned as the key, so the modifier keeps the same lambda across
        // recompositions and a new one is built only when a different callback instance arrives.
        val positionCallback = remember(onPositioned) {
            { coordinates: LayoutCoordinates -> onPositioned(coordinates) }
        }
        Box(
                modifier = Modifier.onGloballyPositioned(positionCallback),
            ) {
                // A click always selects index 0, whatever the item. It is remembered with
                // onItemSelect as the key, the same way as the position callback.
                val onClick = remember(onItemSelect) { { onItemSelect(0) } }
                ManageSubscriptionCard(
                    onClick = onClick,
                    itemContent = itemContent,
                    onFocusLeft = onFocusLeft,
                    onFocusUp = onFocusUp,
                    onFocusDown = onFocusDown,
                    onFocusRight = onFocusRight,
                )
            }
    }
}
