package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.CatchupUiState
import kotlinx.coroutines.Job

/**
 * Builds one 80 by 130 dp poster cell. The 6 in the column test must match GridCells.Fixed(6).
 */
class CatchupGridItemContent(
    private val items: List<CatchupChannel>,
    private val requesterFor: (CatchupChannel, Int) -> FocusRequester,
    private val uiState: CatchupUiState,
    private val requesters: Map<CatchupLanguage, FocusRequester>,
    private val firstRequester: FocusRequester,
    private val onChannelClick: (CatchupChannel, Int) -> Unit,
    private val onBack: () -> Unit,
    private val onLeft: (CatchupChannel) -> Unit,
    private val onFocusChange: (CatchupChannel) -> Unit,
    private val onUp: () -> Unit,
    private val onLongPress: (CatchupChannel, Int) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val channel = items[index]
        val requester = requesterFor(channel, index)
        // Index 12 is column 0, so only cells 0, 6, 12 and so on get the left action.
        val isFirstColumn = index % 6 == 0
        val focusedState = remember { mutableStateOf(false) }
        // Press state is keyed on channel id and name, so a cell reused for another channel starts
        // unpressed. focusedState is not keyed.
        val longPressHandled = remember(channel.id, channel.name) { mutableStateOf(false) }
        val pressedState = remember(channel.id, channel.name) { mutableStateOf(false) }
        val pressJob = remember(channel.id, channel.name) { mutableStateOf<Job?>(null) }
        // This local scope shadows the LazyGridItemScope parameter. The key handler receives the
        // coroutine scope.
        val scope = rememberCoroutineScope()
        val logo = channel.logo
        val isSelected = channel == uiState.selectedChannel
        val isFocused = focusedState.value

        // onFocusChanged sits before focusable so it sees this node's focus. Callbacks are passed
        // under other names: onLeft as onShortPress, onFocusChange as onLongPress, onUp as onLeft,
        // onLongPress as onChannelFocus.
        CatchupPosterCard(
            imageUrl = logo.orEmpty(),
            selected = isSelected,
            focused = isFocused,
            modifier = Modifier
                .width(80.dp)
                .height(130.dp)
                .focusRequester(requester)
                .focusProperties(catchupFocusProperties(index))
                .onKeyEvent(
                    CatchupChannelKeyHandler(
                        onChannelClick = onChannelClick,
                        channel = channel,
                        index = index,
                        onBack = onBack,
                        scope = scope,
                        onShortPress = onLeft,
                        onLongPress = onFocusChange,
                        hasLeftAction = isFirstColumn,
                        onLeft = onUp,
                        uiState = uiState,
                        requesters = requesters,
                        pressedState = pressedState,
                        pressJob = pressJob,
                        longPressHandled = longPressHandled,
                        requesterFor = requesterFor
                    )
                )
                .onFocusChanged(
                    CatchupChannelFocusHandler(
                        onChannelFocus = onLongPress,
                        channel = channel,
                        index = index,
                        focusedState = focusedState
                    )
                )
                .focusable(),
        )
    }
}
