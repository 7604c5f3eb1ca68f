/*
 * Lays out the premium sports list as a full-size vertical LazyColumn driven by the caller's
 * LazyListState, with snap flinging, mouse-drag scrolling, 8 dp spacing and 24 dp bottom padding.
 * Its item content is built by PremiumSportsListContent, which receives the focus requesters,
 * selection and clock state, rows, service and callbacks passed in here.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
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
import com.renlevel.ui.util.mouseDragScroll
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope

@Composable
private fun PremiumSportsSectionContent(context: Context, listState: LazyListState, pendingFocus: MutableState<String?>, focusedKey: MutableState<String?>, expandedState: MutableState<Boolean>, selectedState: State<String?>, clockState: State<Instant>, firstFocus: FocusRequester, rowFocusRequester: FocusRequester, navFocusRequester: FocusRequester, tabFocusRequester: FocusRequester, inputModeManager: InputModeManager, sportsService: PremiumSportsService, zone: ZoneId, rowsByKey: Map<String, PremiumSportsRow>, rowIndexMap: Map<String, Int>, onSelect: (String?) -> Unit, scope: CoroutineScope) {
    // The snap fling behavior and the mouse drag modifier both take listState, the same state
    // handed to the LazyColumn, so flinging, dragging and programmatic scrolling all move one
    // shared position.
    val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
    val verticalArrangement = Arrangement.spacedBy(8.dp)
    val paddingValues = PaddingValues(bottom = 24.dp)
    val modifier = Modifier.fillMaxSize().testTag("premium-sports-list")
    val modifier2 = modifier.mouseDragScroll(listState, Orientation.Vertical)
    // The content lambda is kept across recompositions and rebuilt when any listed key changes;
    // keys compare by equality, so new map instances with equal contents do not rebuild it.
    val content = remember(selectedState, clockState, zone, rowsByKey, firstFocus, pendingFocus, rowIndexMap, sportsService, inputModeManager, scope, listState, focusedKey, rowFocusRequester, context, onSelect) {
        PremiumSportsListContent(context, listState, focusedKey, pendingFocus, expandedState, selectedState, clockState, firstFocus, navFocusRequester, rowFocusRequester, tabFocusRequester, inputModeManager, sportsService, zone, rowsByKey, rowIndexMap, onSelect, scope)
    }
    LazyColumn(modifier = modifier2, state = listState, contentPadding = paddingValues, verticalArrangement = verticalArrangement, flingBehavior = flingBehavior, content = content)
}
