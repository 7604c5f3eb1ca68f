/*
 * Builds one TV tab per language entry and wires each to focus, key handling and its label. Each
 * tab keeps its own remembered focused flag, which onFocusChanged writes and the label content
 * reads. Gaining focus runs CatchupLanguageAction with the selection callbacks. Down moves and key
 * presses lead to the first channel's requester or the shared fallback, and the language map
 * supplies each tab's own requester.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.viewModels.CatchupUiState

import app.catchup.programs.CatchupLanguageAction

import kotlin.enums.EnumEntries

/**
 * Holds the callbacks and requesters shared by all tabs. selectedIndex decides which tab is drawn
 * selected, and uiState supplies the channel list read when moving down.
 */
internal class CatchupTabRowContent(
    private val languages: EnumEntries<CatchupLanguage>,
    private val selectedIndex: Int,
    private val onLanguageSelected: (
        Int,
        CatchupLanguage
    ) -> Unit,
    private val uiState: CatchupUiState,
    private val onSelectLanguage: (CatchupLanguage) -> Unit,
    private val requesters: Map<CatchupLanguage, FocusRequester>,
    private val channelRequester: (
        CatchupChannel,
        Int
    ) -> FocusRequester,
    private val firstRequester: FocusRequester,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit
) {
    /**
     * Runs inside the tab row's content, so scope.Tab is available, and emits tabs in the enum's
     * declaration order.
     */
    @Composable
    operator fun invoke(scope: TabRowScope) {
        // key(index) ties each remembered flag to a tab's position, so the focused flag stays with
        // the same tab across recompositions.
        languages.forEachIndexed { index, language ->
            key(index) {
                // The flag starts false and is rewritten on every focus change, so it is true only
                // while this tab holds focus.
                val selectedState: MutableState<Boolean> =
                    remember { mutableStateOf(false) }
                // When the map has no requester for a language, the tab gets a fresh
                // FocusRequester that nothing else holds. The key handler is attached with
                // onPreviewKeyEvent, so it sees keys before the Tab does, and keys it consumes do
                // not reach the Tab.
                scope.Tab(
                    selected = index == selectedIndex,
                    onFocus = CatchupLanguageAction(
                        onLanguageSelected,
                        language,
                        index,
                        uiState,
                        onSelectLanguage
                    ),
                    modifier = Modifier
                        .focusRequester(
                            requesters[language] ?: FocusRequester()
                        )
                        .playTickOnFocus()
                        .focusProperties {
                            // Moving down leads to the first channel, or to the fallback when there is none
                            down = uiState.channels.firstOrNull()
                                ?.let { channelRequester(it, 0) }
                                ?: firstRequester
                        }
                        .onFocusChanged { selectedState.value = it.isFocused }
                        .onPreviewKeyEvent(
                            CatchupTabKeyHandler(
                                tabIndex = index,
                                onLeft = onUp,
                                onUp = onDown,
                                uiState = uiState,
                                fallbackRequester = firstRequester,
                                language = language,
                                onSelect = onSelectLanguage,
                                requesterFor = channelRequester
                            )
                        ),
                    content = {
                        CatchupTabLabelContent(
                            language = language,
                            index = index,
                            selectedIndex = selectedIndex,
                            selectedState = selectedState
                        ).invoke(this)
                    }
                )
            }
        }
    }
}
