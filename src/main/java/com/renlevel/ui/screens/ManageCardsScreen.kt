/*
 * Shows the account's saved payment cards, with Add, Refresh and Back actions, driven by two flows
 * of SubscriptionViewModel: the card list state and the state of the latest card action. On entry
 * the screen runs action 0, the same action behind Refresh, then requests focus for Add Card.
 * Adding goes through a form dialog whose submit handler is a separate class. An action that is
 * running or has finished opens a result dialog, which stays until its result is cleared. Focusing
 * a card's Remove button records that card as selected, and the status line and the removal
 * message name it.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.subscription.CardActionResult
import com.renlevel.data.subscription.SavedCard
import com.renlevel.viewModels.SubscriptionViewModel

/** The saved payment cards of the account (route "manage_cards"): list, add and remove. */
@Composable
fun ManageCardsScreen(subscriptionViewModel: SubscriptionViewModel, onBack: () -> Unit) {
    // System Back is intercepted while this screen is composed and goes to onBack, just like the
    // Back button.
    BackHandler { onBack() }
    ManageCardsContent(subscriptionViewModel, onBack)
}

@Composable
fun ManageCardsContent(subscriptionViewModel: SubscriptionViewModel, onBack: () -> Unit) {
    val listState = subscriptionViewModel.cardListState.collectAsState()
    val actionState = subscriptionViewModel.cardActionState.collectAsState()
    // This holds the card whose Remove button last took focus; it is set through SavedCardItem.
    val selected = remember { mutableStateOf<SavedCard?>(null) }
    val addVisible = remember { mutableStateOf(false) }
    val addFocus = remember { FocusRequester() }
    // Only SavedCard entries are kept, so any other entries are neither listed nor counted as
    // cards.
    val cards = listState.value.cards.filterIsInstance<SavedCard>()
    // Keyed on the view model, so this reruns only when a different instance is passed; action 0
    // is invoked before focus is requested.
    LaunchedEffect(subscriptionViewModel) {
        SubscriptionViewModelAction(subscriptionViewModel, 0)()
        requestFocusSafelyScreen(addFocus)
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF07111A)).padding(horizontal = 48.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text("Payment Cards", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // This only raises the flag; the form dialog itself is drawn near the end of this
            // function.
            CardActionButton("Add Card", { setCardFormVisible(addVisible, true) }, Modifier.focusRequester(addFocus))
            // The action is remembered per view model and built the same way as the entry
            // effect's, so Refresh repeats what happens on entry.
            CardActionButton("Refresh", remember(subscriptionViewModel) { SubscriptionViewModelAction(subscriptionViewModel, 0) })
            CardActionButton("Back", onBack)
        }
        when {
            // Loading takes precedence over an error, and an error over the empty message; with
            // cards present and nothing selected, no status line is shown.
            listState.value.isLoading -> Text("Loading cards...", color = Color(0xFFB8C6D6), fontSize = 16.sp)
            listState.value.error != null -> Text(listState.value.error.orEmpty(), color = Color(0xFFFFB4AB), fontSize = 16.sp)
            cards.isEmpty() -> Text("No saved cards.", color = Color(0xFFB8C6D6), fontSize = 16.sp)
            else -> selected.value?.let { Text("Selected: ${it.displayName()}", color = Color(0xFFB8C6D6), fontSize = 16.sp) }
        }
        LazyColumn(
            modifier = Modifier.widthIn(max = 900.dp).fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Items are keyed by card id, so two cards sharing an id make the list throw for a
            // duplicate key.
            items(cards.size, key = { cards[it].id }) { SavedCardItem(cards, it, subscriptionViewModel, selected) }
        }
    }

    if (addVisible.value) {
        // The submit handler is remembered per view model and is handed the visibility flag, while
        // a dismiss just clears that flag.
        addCardDialog(remember(subscriptionViewModel) { CardFormSubmitHandler(subscriptionViewModel, addVisible, 0) }, { addVisible.value = false })
    }
    val result = actionState.value.result
    // The dialog shows while an action runs and stays after it ends, until done clears the result.
    if (actionState.value.isLoading || result != null) {
        // This is remembered inside the condition, so each time the dialog reappears it gets a new
        // requester.
        val okFocus = remember { FocusRequester() }
        // The lambda is remembered per view model, so the dialog and the OK button share one
        // instance.
        val done = remember(subscriptionViewModel) { { subscriptionViewModel.clearCardActionResult() } }
        SubscriptionDialog(done) {
            Text(
                when {
                    // The view model's loading flag and a Loading result both show the working
                    // text.
                    actionState.value.isLoading || result is CardActionResult.Loading -> "Working..."
                    // Remove answers with a placeholder card: the removed one is the selected card.
                    result is CardActionResult.Success && result.card.id == "pm_deleted" -> "Card removed: ${(selected.value ?: result.card).displayName()}"
                    // A Success for a default card is reported as the default card rather than as
                    // a saved card.
                    result is CardActionResult.Success && result.card.isDefault -> "Default card: ${result.card.displayName()}"
                    result is CardActionResult.Success -> "Card saved: ${result.card.displayName()}"
                    result is CardActionResult.Error -> result.message
                    else -> ""
                },
                color = if (result is CardActionResult.Error) Color(0xFFFFB4AB) else Color.White,
                fontSize = 18.sp,
            )
            // OK and its focus request exist only after loading ends, so OK cannot be pressed
            // mid-action; LaunchedEffect(Unit) fires once when the button first appears.
            if (!actionState.value.isLoading) {
                LaunchedEffect(Unit) { requestFocusSafelyDialog(okFocus) }
                CardActionButton("OK", done, Modifier.focusRequester(okFocus))
            }
        }
    }
}

/** One saved card: brand, last digits, expiry, and its Remove button. */
@Composable
fun SavedCardRow(card: SavedCard, deleteAction: () -> Unit, selectAction: () -> Unit) {
    // The text column takes the remaining width through weight, which pushes the Remove button to
    // the end of the row.
    Row(
        modifier = Modifier.fillMaxWidth().background(Color(0xFF101A27), RoundedCornerShape(14.dp)).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(card.displayName(), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            // isExpired chooses between Expired and Expires, and a default card adds a bullet and
            // the word Default after the expiry.
            Text(
                (if (card.isExpired()) "Expired " else "Expires ") + card.expiryDisplay() + (if (card.isDefault) "  \u2022  Default" else ""),
                color = Color(0xFFB8C6D6), fontSize = 14.sp,
            )
        }
        // Focusing the card's button makes it the selected card.
        CardActionButton("Remove", deleteAction, Modifier.onFocusChanged { if (it.isFocused) selectAction() })
    }
}

@Composable
fun CardActionButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // This delegates to PlanActionButton, so card buttons look and behave like the plan buttons.
    PlanActionButton(label, onClick, modifier, enabled)
}

@Composable
fun addCardDialog(onSubmit: (String, Int, Int, String) -> Unit, onDismiss: () -> Unit) {
    // The shared form dialog is reused with a fixed title; onSubmit receives a String, two Ints
    // and a String, in that order.
    CardFormDialog("Add a card", onSubmit, onDismiss)
}

/** Sets the card list visibility flag. */
fun setCardsState(state: MutableState<Boolean>, visible: Boolean) {
    // The flag is written directly; its readers recompose on the change.
    state.value = visible
}
