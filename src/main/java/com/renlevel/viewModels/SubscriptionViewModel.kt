/*
 * Keeps the subscription screen's state in three StateFlows: the main SubscriptionUiState, the
 * outcome of a card action and the saved-card list. Each public action launches a coroutine in
 * viewModelScope, reads the stored login from appPrefs when it needs one, calls the repository and
 * writes the outcome back with update. Upgrade, purchase and card work goes to
 * initiateUpgradeFlow, purchaseFlow, subscribeWithCardFlow, updateCardFlow and
 * addNewCardCoroutine. loadData should run first, because loadSavedCards, deleteCard and
 * trackTierTransition read the overview and product lists it stores.
 */
package com.renlevel.viewModels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.analytics.AnalyticsManager
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.subscription.CardActionResult
import com.renlevel.data.subscription.CardListResult
import com.renlevel.data.subscription.SubscriptionActionResult
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.data.subscription.SubscriptionRepository
import com.renlevel.data.subscription.UserSubscription
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethodCreateParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** Subscription screen and saved cards: the flows live in the SubscriptionViewModel*.kt files. */
class SubscriptionViewModel(
    internal val repository: SubscriptionRepository,
    internal val appPrefs: AppPrefs,
    private val analyticsManager: AnalyticsManager,
    private val appContext: Context,
) : ViewModel() {

    /**
     * Internal rather than private, so module code that is handed this view model, such as the
     * flow functions launched below, can read and update it. It starts with nothing loaded: no
     * lists, no pending dialog and autoRenew off.
     */
    internal val _uiState = MutableStateFlow(
        SubscriptionUiState(
            isLoading = false, overview = null, packages = emptyList(), addons = emptyList(),
            actionResult = null, errorMessage = null, accessActive = null, accessExpires = null,
            autoRenew = false, accessPackageId = null, activePackages = emptyList(),
            activeRecurringBaseProductId = null, prorationLoading = false, pendingProration = null,
            pendingDowngradeConflict = null, pendingConfirmProduct = null, pendingFromProductId = null,
            pendingRevokeOldAccess = false,
        )
    )
    val uiState: StateFlow<SubscriptionUiState> = _uiState.asStateFlow()

    /**
     * Internal for the same reason as _uiState. Card saves and deletes report here, separately
     * from subscription actions, so each can be cleared on its own.
     */
    internal val _cardActionState = MutableStateFlow(CardActionState(result = null, isLoading = false))
    val cardActionState: StateFlow<CardActionState> = _cardActionState.asStateFlow()

    /**
     * Private: only loadSavedCards writes the list. error stays null until a load fails.
     */
    private val _cardListState = MutableStateFlow(CardListState(isLoading = false, cards = emptyList(), error = null))
    val cardListState: StateFlow<CardListState> = _cardListState.asStateFlow()

    /** Products, the user's overview and the live access snapshot. */
    fun loadData() {
        viewModelScope.launch {
            // The old error is cleared at the start so that a retry does not keep showing the
            // previous failure while it loads.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // Takes only the current stored login, not later changes. A user who signs in
            // afterwards needs another loadData call.
            val credentials = appPrefs.authCredentialsFlow.first()
            if (credentials == null) {
                // isLoading has to be reset here as well, or the screen would stay in its loading
                // state.
                _uiState.update { it.copy(isLoading = false, errorMessage = "Login required") }
                return@launch
            }
            try {
                // The three calls run one after another. An exception from any of them skips the
                // state write and lands in the catch below, so no partial result is shown.
                val products = repository.getAvailableProducts()
                val overview = repository.getUserOverview(credentials.username, credentials.password)
                // The live access check needs the user id from the overview. Without an overview,
                // access is null and every access field below falls back to null, or to false for
                // autoRenew.
                val access = overview?.let { repository.checkAccessStatus(it.userId) }
                // Products are split on isAddon into base packages and add-ons, so each product
                // appears in exactly one list.
                val packages = products.filter { !it.isAddon }
                val activePackages = access?.activePackages.orEmpty()
                // activeRecurringBaseProductId is the first active package whose active and
                // autoRenew flags are both true (a null flag counts as false) and whose product is
                // a base package. For example, active packages [add-on 9 renewing, base 3
                // renewing] with package ids {3, 4} give 3, because 9 is not among the packages.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        overview = overview,
                        packages = packages,
                        addons = products.filter { product -> product.isAddon },
                        accessActive = access?.active,
                        accessExpires = access?.expires,
                        autoRenew = access?.autoRenew ?: false,
                        accessPackageId = access?.packageId,
                        activePackages = activePackages,
                        activeRecurringBaseProductId = activePackages.firstOrNull { active ->
                            active.active == true && active.autoRenew == true && packages.any { p -> p.id == active.productId }
                        }?.productId,
                    )
                }
            } catch (e: Exception) {
                Log.e("SubscriptionFlow", "loadData failed", e)
                // The exception's message is shown when it has one; otherwise a generic text is
                // used.
                _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "Failed to load subscriptions") }
            }
        }
    }

    fun initiateUpgrade(product: SubscriptionProduct, fromProductId: Int?) {
        // The flow function receives this view model explicitly, since it runs outside the class.
        viewModelScope.launch { initiateUpgradeFlow(this@SubscriptionViewModel, product, fromProductId) }
    }

    fun purchase(productId: Int, fromProductId: Int?, firstCharge: Double?, revokeOldAccess: Boolean) {
        // purchaseFlow takes fromProductId before productId, and revokeOldAccess before
        // firstCharge, which differs from this method's own parameter order.
        viewModelScope.launch { purchaseFlow(this@SubscriptionViewModel, fromProductId, productId, revokeOldAccess, firstCharge) }
    }

    fun subscribeWithCard(
        oldProductId: Int?,
        productId: Int,
        immediately: Boolean,
        cardNumber: String,
        expMonth: Int,
        expYear: Int,
        cvc: String,
        firstCharge: Double?,
    ) {
        viewModelScope.launch {
            subscribeWithCardFlow(oldProductId, productId, immediately, cardNumber, expMonth, expYear, cvc, firstCharge)
        }
    }

    fun updateCard(cardNumber: String, expMonth: Int, expYear: Int, cvc: String) {
        viewModelScope.launch { updateCardFlow(cardNumber, expMonth, expYear, cvc) }
    }

    fun addNewCard(cardNumber: String, expMonth: Int, expYear: Int, cvc: String, setAsDefault: Boolean = false) {
        // setAsDefault defaults to false, so a plain add keeps the current default card.
        viewModelScope.launch { addNewCardCoroutine(cardNumber, expMonth, expYear, cvc, setAsDefault) }
    }

    /** Turns off renewal of one subscription; access runs until it expires. */
    fun cancel(productId: Int) {
        viewModelScope.launch {
            // Loading is published before the login is read, so the screen shows progress at once.
            // It is replaced by either the Error or the repository's result below.
            _uiState.update { it.copy(actionResult = SubscriptionActionResult.Loading) }
            val credentials = appPrefs.authCredentialsFlow.first()
            val result = if (credentials == null) {
                SubscriptionActionResult.Error("Login required")
            } else {
                repository.cancelSubscription(credentials.username, credentials.password, productId)
            }
            _uiState.update { it.copy(actionResult = result) }
        }
    }

    /** Cancels the add-ons that block the pending downgrade, then offers the downgrade itself. */
    fun confirmDowngradeWithAddonCancellation() {
        // The conflict is read before launching. With no pending conflict, nothing changes and no
        // coroutine starts.
        val conflict = _uiState.value.pendingDowngradeConflict ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(actionResult = SubscriptionActionResult.Loading) }
            val credentials = appPrefs.authCredentialsFlow.first()
            if (credentials == null) {
                _uiState.update { it.copy(actionResult = SubscriptionActionResult.Error("Login required")) }
                return@launch
            }
            // These are the product ids of the user's active add-ons from the loaded overview.
            // With no overview the set is empty, so nothing is cancelled below.
            val addonIds = _uiState.value.overview?.activeAddons.orEmpty().map { it.productId }.toSet()
            // Only the UserSubscription entries of the conflict are used; other kinds of entries
            // are ignored.
            val subscriptions = conflict.incompatibleAddons.filterIsInstance<UserSubscription>()
            // Add-ons are cancelled one at a time, with true as the fourth argument. The first
            // Error stops the loop, leaves later add-ons active and keeps pendingDowngradeConflict
            // set. Cancellations that already succeeded are not undone.
            for (addon in subscriptions.filter { it.productId in addonIds }) {
                val result = repository.cancelSubscription(credentials.username, credentials.password, addon.productId, true)
                if (result is SubscriptionActionResult.Error) {
                    _uiState.update { it.copy(actionResult = result) }
                    return@launch
                }
            }
            // The plan being left is the first conflicting subscription that is not an active
            // add-on. For example, subscriptions [9, 3] with add-on ids {9} cancel 9 and give
            // fromProductId 3, which also sets pendingRevokeOldAccess to true.
            val fromProductId = subscriptions.firstOrNull { it.productId !in addonIds }?.productId
            _uiState.update {
                // Clearing actionResult removes the Loading state. Replacing the conflict with
                // pendingConfirmProduct moves the screen from the conflict dialog to the normal
                // confirmation for conflict.toProduct.
                it.copy(
                    actionResult = null,
                    pendingDowngradeConflict = null,
                    pendingConfirmProduct = conflict.toProduct,
                    pendingFromProductId = fromProductId,
                    pendingRevokeOldAccess = fromProductId != null,
                )
            }
        }
    }

    fun clearPendingDowngradeConflict() {
        _uiState.update { it.copy(pendingDowngradeConflict = null) }
    }

    fun clearPendingConfirmProduct() {
        // The four confirmation fields are reset together, so that a later confirmation does not
        // inherit another product's proration or revoke flag.
        _uiState.update {
            it.copy(pendingConfirmProduct = null, pendingProration = null, pendingFromProductId = null, pendingRevokeOldAccess = false)
        }
    }

    fun clearActionResult() {
        _uiState.update { it.copy(actionResult = null) }
    }

    fun clearCardActionResult() {
        _cardActionState.update { it.copy(result = null) }
    }

    fun loadSavedCards() {
        viewModelScope.launch {
            // The user id comes from the overview that loadData stored. Before that load, the list
            // only reports "User not found".
            val userId = _uiState.value.overview?.userId
            if (userId == null) {
                _cardListState.update { it.copy(isLoading = false, error = "User not found") }
                return@launch
            }
            _cardListState.update { it.copy(isLoading = true, error = null) }
            // A thrown exception is turned into a CardListResult.Error, so that isLoading is
            // always reset by the update below.
            val result = try {
                repository.listSavedCards(userId)
            } catch (e: Exception) {
                CardListResult.Error(e.message ?: "Failed to load cards")
            }
            _cardListState.update {
                when (result) {
                    is CardListResult.Success -> it.copy(isLoading = false, cards = result.cards, error = null)
                    is CardListResult.Error -> it.copy(isLoading = false, error = result.message)
                    // A Loading answer leaves the state exactly as it is.
                    CardListResult.Loading -> it
                }
            }
        }
    }

    fun deleteCard(paymentMethodId: String) {
        viewModelScope.launch {
            // Without a loaded overview, the call returns silently and leaves both card states
            // unchanged.
            val userId = _uiState.value.overview?.userId ?: return@launch
            _cardActionState.update { it.copy(isLoading = true, result = null) }
            val result = try {
                repository.deleteCard(userId, paymentMethodId)
            } catch (e: Exception) {
                CardActionResult.Error(e.message ?: "Failed to delete card")
            }
            _cardActionState.update { it.copy(isLoading = false, result = result) }
            // After a successful delete, the list is reloaded in a new coroutine so that it no
            // longer shows the removed card.
            if (result is CardActionResult.Success) loadSavedCards()
        }
    }

    /** Step 1 of every card flow: the Stripe SDK turns the card into a PaymentMethod id (null when rejected). */
    internal suspend fun createPaymentMethodViaSDK(cardNumber: String, expMonth: Int, expYear: Int, cvc: String): String? {
        val card = PaymentMethodCreateParams.Card.Builder()
            .setNumber(cardNumber)
            .setExpiryMonth(expMonth)
            .setExpiryYear(expYear)
            .setCvc(cvc)
            .build()
        // The two nulls leave the optional parts of the parameters unset; only the card details
        // are sent.
        val params = PaymentMethodCreateParams.create(card, null, null)
        // Suspends until PaymentMethodResultCallback resumes the continuation. A new Stripe client
        // is built for each call, using the application context.
        return suspendCancellableCoroutine { continuation ->
            Stripe(appContext, STRIPE_PUBLISHABLE_KEY).createPaymentMethod(params, callback = PaymentMethodResultCallback(continuation))
        }
    }

    /** Reports a successful plan change with the tiers of both products. */
    internal fun trackTierTransition(oldProductId: Int?, productId: Int) {
        val state = _uiState.value
        // The target product is looked up in both packages and add-ons, so an add-on id is found
        // and then skipped, rather than treated as unknown.
        val products = state.packages + state.addons
        // A product id that is not in the loaded lists sends no event.
        val toProduct = products.firstOrNull { it.id == productId } ?: return
        if (toProduct.isAddon) return
        // The old tier comes from the old product when it is in the lists; otherwise it falls back
        // to the overview's current tier. With neither, fromTier is null and the change counts as
        // "new".
        val fromTier = products.firstOrNull { it.id == oldProductId }?.tier ?: state.overview?.currentTier
        // Tiers are compared by rank. For example, rank 1 to rank 2 is "upgrade", 2 to 1 is
        // "downgrade", and equal ranks count as "renewal".
        val changeType = when {
            fromTier == null -> "new"
            toProduct.tier.rank > fromTier.rank -> "upgrade"
            toProduct.tier.rank < fromTier.rank -> "downgrade"
            else -> "renewal"
        }
        // When there is no old tier, the event reports the old tier's name as "unknown".
        analyticsManager.trackSubscriptionTierChanged(fromTier?.name ?: "unknown", toProduct.tier.name, changeType)
    }

    private companion object {
        const val STRIPE_PUBLISHABLE_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY"
    }
}
