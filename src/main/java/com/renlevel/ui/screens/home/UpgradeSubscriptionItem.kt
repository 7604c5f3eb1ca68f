/*
 * Renders the upgrade card as a lazy-list item and passes its callbacks through. Its selection
 * action is fixed to index 1, the same index that UpgradeSubscriptionRequest sends.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

internal class UpgradeSubscriptionItem(
    private val onTierSelected: (Int) -> Unit,
    private val onSelectorRequest: (Int, FocusRequester) -> Unit,
    private val onArrowLeft: () -> Unit,
    private val onArrowDown: () -> Unit,
    private val onArrowRight: () -> Unit,
    private val onProductClick: () -> Unit,
) {
    @Suppress("LambdaFunctionInsideComposable")
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        UpgradeSubscriptionCard(
            remember(onTierSelected) { IndexSelectAction(onTierSelected, 1) },
            onSelectorRequest,
            onArrowLeft,
            onArrowDown,
            onArrowRight,
            onProductClick,
        )
    }
}
