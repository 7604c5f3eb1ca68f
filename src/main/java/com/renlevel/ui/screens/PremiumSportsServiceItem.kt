/*
 * Draws one service in the services row as a TouchButton and wires up its focus, semantics, tap
 * and key handling. The item looks up its service by index in services, marks it selected by
 * equality with selectedService, and attaches both a per-service FocusRequester and the shared
 * selected one, so other code can move focus to it. Tap and key handling go to ServiceTapHandler
 * and ServiceKeyHandler. Each is built inside remember, so the same handler instance survives
 * recomposition until one of its keys changes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.ButtonDefaults
import com.renlevel.data.television.PremiumSportsService
import com.renlevel.ui.components.TouchButton
import kotlinx.coroutines.CoroutineScope

class PremiumSportsServiceItem(
    private val services: List<PremiumSportsService>,
    private val selectedService: PremiumSportsService,
    private val serviceFocusRequesters: Map<PremiumSportsService, FocusRequester>,
    private val selectedFocusRequester: FocusRequester,
    private val onServiceSelected: (PremiumSportsService) -> Unit,
    private val onFilterClick: () -> Unit,
    private val filterState: State<List<PremiumSportsService>>,
    private val inputModeManager: InputModeManager,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val serviceIndices: Map<PremiumSportsService, Int>,
    private val onClearFilter: () -> Unit,
    private val filterFocusRequester: FocusRequester,
    private val listFocusRequester: FocusRequester,
    private val filterInputState: MutableState<Int?>
) {
    /**
     * index must lie within the range of services. Every entry of services must have a requester
     * in serviceFocusRequesters, because getValue throws NoSuchElementException for a missing key.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val service = services[index]
        val selected = selectedService == service
        TouchButton(
            { onServiceSelected(service) },
            Modifier
                .focusRequester(serviceFocusRequesters.getValue(service))
                .then(
                    if (selected) {
                        // Only the selected item also carries selectedFocusRequester, so
                        // requesting that requester lands on whichever service is currently
                        // selected.
                        Modifier.focusRequester(selectedFocusRequester)
                    } else {
                        Modifier
                    },
                )
                .testTag("premium-sports-service-${service.name}")
                .semantics(
                    properties = remember(selectedService, service) {
                        // Rebuilt only when the selected service or this item's service changes,
                        // so the semantics, built from both, stay in step with the selection.
                        ServiceSemanticsLambda(selectedService, service)
                    },
                )
                .pointerInput(
                    service,
                    onServiceSelected,
                    remember(serviceFocusRequesters, service, onServiceSelected) {
                        // pointerInput is keyed on service and onServiceSelected, so a change to
                        // either restarts the gesture handler. The remembered ServiceTapHandler is
                        // rebuilt from the same values plus the requester map.
                        ServiceTapHandler(serviceFocusRequesters, service, onServiceSelected)
                    },
                )
                .onKeyEvent(
                    remember(onFilterClick, filterState, inputModeManager, coroutineScope, listState, serviceIndices, index, onClearFilter) {
                        // index is both a remember key and a handler argument, so an item shown at
                        // a new position gets a new handler.
                        ServiceKeyHandler(onFilterClick, filterFocusRequester, index, onClearFilter, listFocusRequester, filterState, inputModeManager, coroutineScope, filterInputState, listState, serviceIndices)
                    },
                ),
            false,
            ButtonDefaults.scale(focusedScale = 1.0f),
            null,
            null,
            ButtonDefaults.colors(
                containerColor = Color(if (selected) 4281357698 else 4280166968),
                contentColor = Color.White,
                focusedContainerColor = Color.White,
                focusedContentColor = Color(4279771960),
            ),
            0.0f,
            null,
            PaddingValues(horizontal = 12.dp, vertical = 9.dp),
            { ServiceLabelContent(service)(this) },
        )
    }
}
