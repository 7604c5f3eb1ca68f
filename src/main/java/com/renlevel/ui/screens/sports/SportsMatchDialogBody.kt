/*
 * Renders the scrollable list of stream options inside a match dialog's column. A height-capped
 * Box holds a LazyColumn whose item content is built by SportsMatchItems, and a thin bar is drawn
 * along its right edge from the same LazyListState. Every piece of state (list position, selected
 * index, focus requesters, scroll targets, selection callback) comes from the caller and is
 * forwarded unchanged to SportsMatchItems. Content must run in composition, and its weight relies
 * on the ColumnScope it is given.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.ui.util.rememberAppleTvSnapFling
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Holds its inputs as fields so Content can be called from composition without taking parameters.
 */
internal class SportsMatchDialogBody(
    private val columnScope: ColumnScope,
    private val listState: LazyListState,
    private val items: List<SportsStreamOption>,
    private val event: SportsEvent,
    private val viewModel: SportsViewModel,
    private val uiState: SportsUiState,
    private val focusRequesters: Map<String, FocusRequester>,
    private val coroutineScope: CoroutineScope,
    private val selectedIndex: MutableIntState,
    private val scrollTargets: Map<String, Int>,
    private val onOptionSelected: (SportsStreamOption) -> Unit,
) {
    @Composable
    fun Content() {
        // weight is a ColumnScope extension, so it is applied through columnScope. With fill =
        // false the list takes no more than the parent column's leftover space, shrinks to fit
        // short content, and never grows past 300dp.
        val modifier = columnScope.run {
            Modifier
                .weight(1f, fill = false)
                .heightIn(max = 300.dp)
                .fillMaxWidth()
        }
        Box(modifier = modifier) {
            // The fling is built from the same listState the LazyColumn scrolls, so flings act on
            // this list.
            val behavior = rememberAppleTvSnapFling(listState)
            // The 14dp end padding keeps items clear of the 4dp bar drawn at the right edge of the
            // Box.
            val modifier2 = Modifier
                .fillMaxWidth()
                .padding(end = 14.dp)
                .testTag("sports-stream-list")
            // Keying on every input rebuilds the SportsMatchItems content lambda only when one of
            // them changes. Otherwise the same instance is reused across recompositions.
            val remembered = remember(
                items,
                event,
                viewModel,
                uiState,
                focusRequesters,
                coroutineScope,
                listState,
                selectedIndex,
                scrollTargets,
                onOptionSelected,
            ) {
                SportsMatchItems(
                    items,
                    event,
                    viewModel,
                    uiState,
                    focusRequesters,
                    coroutineScope,
                    listState,
                    selectedIndex,
                    scrollTargets,
                    onOptionSelected,
                )
            }
            // Items get 4dp of padding around the whole list and 8dp between neighbours.
            LazyColumn(
                modifier = modifier2,
                state = listState,
                contentPadding = PaddingValues(4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                flingBehavior = behavior,
                content = remembered,
            )
            // Draws a 4dp-wide strip along the Box's right edge, inset 4dp top and bottom. Its
            // draw lambda comes from listState and is remembered per listState.
            Canvas(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(4.dp)
                    .fillMaxHeight()
                    .padding(vertical = 4.dp),
                onDraw = remember(listState) { com.stripe.android.paymentsheet.verticalmode.f(listState, 23) },
            )
        }
    }
}
