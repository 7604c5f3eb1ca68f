/*
 * Lays out the services as a horizontally scrolling LazyRow with 4dp padding and 8dp gaps,
 * scrolled by rowListState. It does not build the items itself. Instead it forwards its selection,
 * focus requesters, callbacks and state to ServicesRowContent, which supplies the row's content
 * lambda. listState, by contrast, does not scroll this row and is only passed through.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renlevel.data.television.PremiumSportsService
import kotlinx.coroutines.CoroutineScope

internal class PremiumSportsServicesRow(
    private val rowListState: LazyListState,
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
    @Composable
    operator fun invoke() {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("premium-sports-services"),
            state = rowListState,
            contentPadding = PaddingValues(4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = remember(selectedService, serviceFocusRequesters, selectedFocusRequester, onServiceSelected, onFilterClick, filterState, inputModeManager, coroutineScope, listState, serviceIndices, onClearFilter) {
                // The content lambda is remembered, so LazyRow receives the same instance across
                // recompositions and rebuilds its items only when a listed key, such as
                // selectedService or onServiceSelected, changes. Callers should pass stable
                // lambdas, since a fresh lambda on every recomposition would change the key each
                // time.
                ServicesRowContent(selectedService, serviceFocusRequesters, selectedFocusRequester, onServiceSelected, onFilterClick, filterState, inputModeManager, coroutineScope, listState, serviceIndices, onClearFilter, filterFocusRequester, listFocusRequester, filterInputState)
            },
        )
    }
}
