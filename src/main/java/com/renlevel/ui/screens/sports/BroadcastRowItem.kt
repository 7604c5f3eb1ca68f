/*
 * Draws one broadcaster row in a lazy list as a focusable button that toggles between expanded and
 * collapsed. The row attaches the FocusRequester stored under the broadcast's label, so other code
 * holding the same map can move focus back to it. A click goes to the collapse or expand functions
 * with the same state, view model, scope, list state and streams the row was built with.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

import kotlinx.coroutines.CoroutineScope

internal class BroadcastRowItem(
    private val focusRequesters: Map<String, FocusRequester>,
    private val broadcast: SportsBroadcast,
    private val expanded: Boolean,
    private val uiState: SportsUiState,
    private val viewModel: SportsViewModel,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val streams: List<SportsStreamOption>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // getValue throws if the map has no entry for this label, so focusRequesters must hold one
        // for every broadcast shown before the row composes.
        val requester = focusRequesters.getValue(broadcast.label)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(requester)
                .testTag("sports-broadcast-${broadcast.label}")
                .semantics {
                    role = Role.Button
                    // Screen readers announce this state, which matches the subtitle text shown
                    // below.
                    stateDescription = if (expanded) "Expanded" else "Collapsed"
                }
                .sportsClickable(
                    true,
                    onClick = remember(broadcast, uiState, viewModel, streams, focusRequesters, listState, scope, expanded) {
                        {
                            // expanded is fixed when the row is built, so a click acts on the
                            // state the row was last composed with.
                            if (expanded) collapseExpandedBroadcast(uiState, viewModel, scope, listState, streams, focusRequesters)
                            else expandBroadcast(broadcast, uiState, viewModel, scope, listState)
                        }
                    },
                )
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BroadcasterLogo(broadcast.logo, Modifier.size(32.dp), ContentScale.Fit)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = broadcast.label,
                    color = Color.White,
                    fontSize = 14.sp,
                )
                Text(
                    text = if (expanded) "Hide streams" else "Show available streams",
                    color = subtitleColor,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
