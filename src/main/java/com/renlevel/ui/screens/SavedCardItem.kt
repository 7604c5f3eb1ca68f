/*
 * Renders one saved-card row in a lazy list, turning the card's delete and select behavior into
 * small callable objects that are remembered per card and passed to SavedCardRow.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.subscription.SavedCard
import com.renlevel.viewModels.SubscriptionViewModel

// Row content for one entry of the saved cards list.
@Composable
internal fun LazyItemScope.SavedCardItem(
    list: List<SavedCard>,
    index: Int,
    viewModel: SubscriptionViewModel,
    state: MutableState<SavedCard?>,
) {
    // Throws if index is outside list, so callers must pass an index from that list.
    val card = list[index]
    // Reuses the same action object across recompositions until viewModel or card changes.
    val deleteAction = remember(viewModel, card) { CardDeleteAction(viewModel, card) }
    val selectAction = remember(card) { CardSelectAction(card, state) }
    SavedCardRow(card = card, deleteAction = deleteAction, selectAction = selectAction)
}

private class CardDeleteAction(
    private val viewModel: SubscriptionViewModel,
    private val card: SavedCard,
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteCard(card.id)
    }
}

private class CardSelectAction(
    private val card: SavedCard,
    private val state: MutableState<SavedCard?>,
) : () -> Unit {
    override fun invoke() {
        // Writing the card into the shared state selects it for every reader of that state.
        state.value = card
    }
}
