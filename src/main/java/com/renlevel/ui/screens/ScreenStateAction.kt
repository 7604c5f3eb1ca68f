/*
 * Zero-argument screen callback whose work is picked by mode. It can launch AppPrefs coroutines
 * for on-demand content or the SMB advanced settings panel, gate a channel-click action behind a
 * time block, copy a pending subscription confirmation into dialog states, or reset flags and open
 * the pro subscription. Each public constructor fixes the argument types for its modes and funnels
 * them into the private one, which stores everything as Any?. invoke casts the fields back, so a
 * field of the wrong type for the mode throws ClassCastException.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.os.SystemClock
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SubscriptionUiState
import com.renlevel.viewModels.SubscriptionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shared screen action whose behaviour is selected by [mode]. */
class ScreenStateAction private constructor(
    val mode: Int,
    val scope: Any?,
    val target: Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val source: Any?,
    val listState: Any?,
    val coordinator: Any?,
) : () -> Unit {

    /**
     * Builds the mode 2 channel-click action; target holds the elapsed-realtime time before which
     * clicks are ignored.
     */
    constructor(
        target: MutableLongState,
        scope: CoroutineScope,
        firstState: MutableState<*>,
        source: () -> Unit,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        listState: List<*>,
        coordinator: HomeFocusCoordinator,
    ) : this(2, scope, target, firstState, secondState, thirdState, source, listState, coordinator)

    /**
     * Takes mode from the caller; these parameter types fit both mode 0 and mode 3, whose branches
     * read scope, target, source, listState and coordinator differently.
     */
    constructor(
        scope: Any?,
        target: Any?,
        source: State<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        listState: MutableState<*>,
        coordinator: MutableState<*>,
        mode: Int,
    ) : this(mode, scope, target, firstState, secondState, thirdState, source, listState, coordinator)

    /**
     * Builds mode 4, which invoke handles in its else branch.
     */
    constructor(
        scope: () -> Unit,
        target: AnimatedVisibilityScope,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        listState: MutableState<*>,
        coordinator: MutableState<*>,
        source: FocusRequester,
    ) : this(4, scope, target, firstState, secondState, thirdState, source, listState, coordinator)

    /**
     * Builds the mode 1 SMB settings action.
     */
    constructor(
        scope: CoroutineScope,
        target: AppPrefs,
        source: Context,
        coordinator: () -> Unit,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        listState: MutableState<*>,
    ) : this(1, scope, target, firstState, secondState, thirdState, source, listState, coordinator)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            // Modes 0 and 1 only launch on scope, so invoke returns before the AppPrefs work runs,
            // and any failure surfaces in that coroutine rather than here.
            0 -> (scope as CoroutineScope).launch {
                (target as AppPrefs).onDemandContentAction(
                    source as State<*>,
                    firstState,
                    secondState,
                    thirdState,
                    listState as MutableState<*>,
                    coordinator as MutableState<*>,
                )
            }
            1 -> (scope as CoroutineScope).launch {
                (target as AppPrefs).settingsSmbAdvancedPanelAction(
                    source as Context,
                    coordinator as () -> Unit,
                    firstState,
                    secondState,
                    thirdState,
                    listState as MutableState<*>,
                )
            }
            2 -> {
                // elapsedRealtime counts from boot and ignores wall-clock changes. With
                // blockedUntil at 5000, a click at 4200 returns without doing anything, while one
                // at 5000 or later proceeds.
                val blockedUntil = target as MutableLongState
                val openProSubscription = source as () -> Unit
                val favourites = listState as List<*>
                val focusCoordinator = coordinator as HomeFocusCoordinator

                // Ignore the action until the blocking time has passed.
                if (SystemClock.elapsedRealtime() < blockedUntil.longValue) return

                (scope as CoroutineScope).playChannelClickAction(
                    firstState,
                    openProSubscription,
                    secondState,
                    thirdState,
                    favourites,
                    focusCoordinator,
                )
            }
            3 -> {
                val product = scope as SubscriptionProduct
                val viewModel = target as SubscriptionViewModel
                val uiState = source as State<SubscriptionUiState>
                // The three pending fields are read from uiState before clearPendingConfirmProduct
                // runs, so they reflect the state as it was before the clear; a missing
                // pendingProration gives a null charge.
                val proratedCharge =
                    uiState.value.pendingProration?.proratedFirstCharge
                (firstState as MutableState<Double?>).value = proratedCharge
                (secondState as MutableState<Any?>).value = uiState.value.pendingFromProductId
                (thirdState as MutableState<Any?>).value = uiState.value.pendingRevokeOldAccess
                (listState as MutableState<SubscriptionProduct?>).value = product
                viewModel.clearPendingConfirmProduct()
                (coordinator as MutableState<SubscriptionProduct?>).value = product
            }
            else -> {
                // Clears the five flags around the openProSubscription call, then requests focus
                // through source, ignoring any exception.
                val openProSubscription = scope as () -> Unit
                val fourthState = listState as MutableState<Boolean>
                val fifthState = coordinator as MutableState<Boolean>
                val channelFirstFocusRequester = source as FocusRequester
                (firstState as MutableState<Boolean>).value = false
                (secondState as MutableState<Boolean>).setPlayerFlag(false)
                openProSubscription()
                (thirdState as MutableState<Boolean>).value = false
                fourthState.value = false
                fifthState.value = false
                runCatching { channelFirstFocusRequester.requestFocus() }
            }
        }
    }
}
