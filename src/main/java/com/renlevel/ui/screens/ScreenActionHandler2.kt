/*
 * Each constructor argument is stored in one of six untyped slots, and invoke casts the slots back
 * in the branch chosen by kind. Kinds 3, 4 and 5 fill a LazyListScope with indexed items. Kinds 0
 * and 2 install a focus action or a lifecycle observer and return an object built from it. Kind 1
 * forces a chosen subtitle track on a player, and kind 6 either starts an upgrade through the view
 * model or writes the chosen product into four states. Any other kind reports a favourites result.
 * The secondary constructors fix the slot order for kinds 3, 5 and 1, and each branch's casts must
 * match that order.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.einthusan.EinthusanRowUiState
import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.viewModels.SearchUiState
import com.renlevel.viewModels.SubscriptionUiState
import com.renlevel.viewModels.SubscriptionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Several unrelated screen callbacks sharing one set of captured values;
 * [kind] selects which body runs.
 */
@Suppress("UNCHECKED_CAST")
class ScreenActionHandler2(
    private val contextA: Any?,
    private val scopeA: Any?,
    private val thirdA: Any?,
    private val listA: Any?,
    private val sourceState: Any?,
    private val requesterE: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Builds the kind 3 handler with its arguments stored out of order: secondaryItems in
     * contextA, onItemAction in scopeA, focusedIndex in thirdA, notifications in listA, listState
     * in sourceState and requester in requesterE. Branch 3 reads them back from exactly those
     * slots.
     */
    constructor(
        listState: LazyListState,
        focusedIndex: MutableState<*>,
        requester: FocusRequester,
        notifications: List<*>,
        secondaryItems: List<*>,
        onItemAction: () -> Unit,
    ) : this(secondaryItems, onItemAction, focusedIndex, notifications, listState, requester, 3)

    /**
     * Builds the kind 5 handler, storing itemsState, scope, prefs, context, extraState and
     * requester in contextA through requesterE in that order, as branch 5 expects.
     */
    constructor(
        itemsState: MutableState<*>,
        requester: FocusRequester,
        scope: CoroutineScope,
        prefs: AppPrefs,
        context: Context,
        extraState: State<*>,
    ) : this(itemsState, scope, prefs, context, extraState, requester, 5)

    /**
     * Builds the kind 1 handler. The flag state goes into contextA and the scope into scopeA, the
     * reverse of the parameter order, and branch 1 mirrors that swap.
     */
    constructor(
        scope: CoroutineScope,
        isApplyingTrackSelection: MutableState<*>,
        player: Player,
        prefs: AppPrefs,
        preferredAudioLanguageState: MutableState<*>,
        preferredSubtitleLanguageState: MutableState<*>,
    ) : this(isApplyingTrackSelection, scope, player, prefs, preferredAudioLanguageState, preferredSubtitleLanguageState, 1)

    /**
     * The casts are unchecked against kind, so a mismatch between kind and the types in the slots
     * fails with a ClassCastException here, not at construction.
     */
    override fun invoke(it: Any?): Any? {
        when (kind) {
            // Kinds 0, 2, 6 and the default have no secondary constructor, so callers fill the
            // slots through the primary constructor in the order these casts read them.
            0 -> {
                val controller = contextA as EinthusanRowFocusController?
                val scope = scopeA as CoroutineScope
                val rowState = thirdA as EinthusanRowUiState
                val items = listA as List<*>
                val listState = sourceState as LazyListState
                val requester = requesterE as FocusRequester
                // A null controller is skipped, but the returned object is still built from it, so
                // the caller gets a result in both cases.
                if (controller != null) {
                    controller.focusAction = EinthusanRowFocusAction(scope, rowState, items, listState, requester, 0)
                }
                return `EinthusanScreenKt$EinthusanMovieRowSection$lambda$95$lambda$94$$inlined$onDispose$1`(controller)
            }
            1 -> {
                val scope = scopeA as CoroutineScope
                val isApplyingTrackSelection = contextA as MutableState<Boolean>
                val player = thirdA as Player
                val prefs = listA as AppPrefs
                val preferredAudioLanguageState = sourceState as MutableState<*>
                val preferredSubtitleLanguageState = requesterE as MutableState<*>
                val choice = it as TrackChoice
                // The flag is set before the player is touched.
                isApplyingTrackSelection.value = true
                // runCatching swallows any exception from reading, building or assigning the
                // parameters, so the prefs coroutine and the callback below still run when the
                // override fails.
                runCatching {
                    // Starting from the current parameters, this clears every earlier text
                    // override and re-enables text tracks. It also drops the text language and
                    // role preferences, allows text with an undetermined language, and adds one
                    // override that pins choice.trackIndex within the chosen group.
                    player.trackSelectionParameters = player.trackSelectionParameters
                        .buildUpon()
                        .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguage(null)
                        .setPreferredTextRoleFlags(0)
                        .setSelectUndeterminedTextLanguage(true)
                        .addOverride(
                            TrackSelectionOverride(
                                choice.group.mediaTrackGroup,
                                listOf(choice.trackIndex),
                            ),
                        )
                        .build()
                }
                // launch returns at once, so onSubtitleTrackApplied does not wait for the prefs
                // block to run.
                scope.launch(
                    block = `TelevisionPlayerKt$TelevisionFullscreenPlayer$12$3$1$11$1$1$1`(prefs, null)
                        as suspend CoroutineScope.() -> Unit,
                )
                onSubtitleTrackApplied(preferredAudioLanguageState, preferredSubtitleLanguageState)
                return Unit
            }
            2 -> {
                val lifecycleOwner = contextA as LifecycleOwner
                val selectedTrackLabel = scopeA as MutableState<*>
                val audioTrackMenuExpanded = thirdA as MutableState<*>
                val subtitleTrackMenuExpanded = listA as MutableState<*>
                val preferredAudioLanguage = sourceState as MutableState<*>
                val preferredSubtitleLanguage = requesterE as MutableState<*>
                val observer = MoviesLifecycleObserver(
                    selectedTrackLabel,
                    audioTrackMenuExpanded,
                    subtitleTrackMenuExpanded,
                    preferredAudioLanguage,
                    preferredSubtitleLanguage,
                )
                // The observer is registered before the return, and the returned object is built
                // from this same owner and observer.
                lifecycleOwner.lifecycle.addObserver(observer)
                return `MoviesScreenKt$MoviesContent$lambda$111$lambda$110$$inlined$onDispose$1`(lifecycleOwner, observer)
            }
            3 -> {
                val notifications = listA as List<*>
                val secondaryItems = contextA as List<*>
                val listState = sourceState as LazyListState
                val onItemAction = scopeA as () -> Unit
                val requester = requesterE as FocusRequester
                val focusedIndex = thirdA as MutableState<*>
                val scope = it as LazyListScope
                val notificationKey = IndexedItemKey(11)
                // Each index of notifications gets a key from the first helper and a content type
                // from the second. Its composable body also receives the list state, focused
                // index, requester and secondary items. An empty list adds no items.
                scope.items(
                    notifications.size,
                    `ProfileScreenKt$NotificationsDialog$3$2$1$4$invoke$lambda$14$lambda$13$$inlined$itemsIndexed$default$1`(notificationKey, notifications),
                    `ProfileScreenKt$NotificationsDialog$3$2$1$4$invoke$lambda$14$lambda$13$$inlined$itemsIndexed$default$2`(notifications),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        `ProfileScreenKt$NotificationsDialog$3$2$1$4$invoke$lambda$14$lambda$13$$inlined$itemsIndexed$default$3`(
                            listState,
                            focusedIndex,
                            requester,
                            notifications,
                            secondaryItems,
                            onItemAction,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }
            4 -> {
                val searchState = contextA as SearchUiState
                val onTraktSelected = scopeA as Function1<*, *>?
                val onResultSelected = thirdA as Function2<*, *, *>
                val onResultFocused = listA as Function1<*, *>
                val onListAction = sourceState as () -> Unit
                val onResultOpened = requesterE as Function1<*, *>
                val scope = it as LazyListScope
                // The results are read once, so the count and all three helpers use the same list.
                val results = searchState.results
                val resultKey = IndexedItemKey(14)
                scope.items(
                    results.size,
                    `SearchScreenKt$SearchResults$4$invoke$lambda$12$lambda$11$$inlined$itemsIndexed$default$1`(resultKey, results),
                    `SearchScreenKt$SearchResults$4$invoke$lambda$12$lambda$11$$inlined$itemsIndexed$default$2`(results),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        `SearchScreenKt$SearchResults$4$invoke$lambda$12$lambda$11$$inlined$itemsIndexed$default$3`(
                            results,
                            onResultSelected,
                            onResultFocused,
                            onListAction,
                            onResultOpened,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                val traktResults = searchState.traktResults
                // The Trakt section is shown only when there are results and a handler for them.
                if (!traktResults.isEmpty() && onTraktSelected != null) {
                    // With 3 results, 2 Trakt results and a handler, this adds 1 header and 2
                    // items after the 3 results, 6 items in all. Without a handler, only the 3
                    // results are added.
                    scope.item(
                        key = "trakt_header",
                        content = `ComposableSingletons$SearchScreenKt`.b as @Composable LazyItemScope.() -> Unit,
                    )
                    val traktKey = IndexedItemKey(15)
                    scope.items(
                        traktResults.size,
                        `SearchScreenKt$SearchResults$4$invoke$lambda$12$lambda$11$$inlined$itemsIndexed$default$4`(traktKey, traktResults),
                        `SearchScreenKt$SearchResults$4$invoke$lambda$12$lambda$11$$inlined$itemsIndexed$default$5`(traktResults),
                        composableLambdaInstance(
                            2039820996,
                            true,
                            `SearchScreenKt$SearchResults$4$invoke$lambda$12$lambda$11$$inlined$itemsIndexed$default$6`(
                                traktResults,
                                onListAction,
                                onTraktSelected,
                            ),
                        ) as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
                return Unit
            }
            5 -> {
                val itemsState = contextA as MutableState<*>
                val requester = requesterE as FocusRequester
                val coroutineScope = scopeA as CoroutineScope
                val prefs = thirdA as AppPrefs
                val context = listA as Context
                val extraState = sourceState as State<*>
                val scope = it as LazyListScope
                // The list is read from the state once, so the count and every helper below refer
                // to that one list for this call.
                val items = itemsState.value as List<*>
                val itemKey = IndexedItemKey(17)
                scope.items(
                    items.size,
                    `SettingsScreenKt$SettingsPopularCatchupPanel$2$6$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$1`(itemKey, items),
                    `SettingsScreenKt$SettingsPopularCatchupPanel$2$6$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$2`(items),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        `SettingsScreenKt$SettingsPopularCatchupPanel$2$6$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$default$3`(
                            items,
                            requester,
                            coroutineScope,
                            prefs,
                            context,
                            extraState,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                return Unit
            }
            6 -> {
                val subscriptionViewModel = contextA as SubscriptionViewModel
                val uiState = scopeA as State<SubscriptionUiState>
                val productId = it as Int
                // Packages are searched before addons, so a package wins when both share
                // productId. An id that matches nothing leaves every state unchanged.
                val product = (uiState.value.packages + uiState.value.addons)
                    .firstOrNull { it.id == productId }
                if (product != null) {
                    val selectedSkuId = uiState.value.currentProductId
                    // Tier of the currently owned package, or the overview's tier when it is not listed.
                    val currentTier = uiState.value.packages.firstOrNull { it.id == selectedSkuId }?.tier
                        ?: uiState.value.overview?.currentTier
                    // Example: an owned package of tier rank 1 and a chosen non-addon package of
                    // rank 2 with a different id give true. An equal or lower rank, an addon, or
                    // no owned SKU gives false.
                    val isUpgrade = !product.isAddon && selectedSkuId != null && currentTier != null &&
                        product.id != selectedSkuId && product.tier.rank > currentTier.rank
                    // The view model starts the purchase only when a current tier is known, and it
                    // receives selectedSkuId as the second argument only for upgrades, null
                    // otherwise. Without a tier, the product is written into two states, one state
                    // is cleared to null and one is set to false.
                    if (currentTier != null) {
                        subscriptionViewModel.initiateUpgrade(product, if (isUpgrade) selectedSkuId else null)
                    } else {
                        (thirdA as MutableState<Any?>).value = product
                        (listA as MutableState<Any?>).value = null
                        (sourceState as MutableState<Boolean>).value = false
                        (requesterE as MutableState<Any?>).value = product
                    }
                }
                return Unit
            }
            else -> {
                // Reached by any kind outside 0 to 6. The message, which may be null, is passed on
                // for every result, success or not.
                val result = it as FavouriteActionResult
                (contextA as (String?) -> Unit).invoke(result.message)
                // Only a successful result runs the five follow-up callbacks, in this order: with
                // an empty string, null, false, true and no argument.
                if (result.success) {
                    (scopeA as (String) -> Unit).invoke("")
                    (thirdA as (Any?) -> Unit).invoke(null)
                    (listA as (Boolean) -> Unit).invoke(false)
                    (sourceState as (Boolean) -> Unit).invoke(true)
                    (requesterE as () -> Unit).invoke()
                }
                return Unit
            }
        }
    }
}
