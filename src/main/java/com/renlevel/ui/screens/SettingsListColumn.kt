/*
 * Renders the settings screen's scrolling list as a full-size LazyColumn with 10 dp spacing and a
 * snapping fling, filled by SettingsListContent. The list state, focus requesters and four
 * MutableState holders are passed through to SettingsListContent unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * Callable class: invoking an instance emits the list into the current composition.
 */
private class SettingsListColumn(
    val listState: LazyListState,
    val settings: List<SettingDetail>,
    val focusRequesters: List<FocusRequester>,
    val firstFocusRequester: FocusRequester,
    val selectedOptionState: MutableState<*>,
    val dayPassState: MutableState<*>,
    val profileEditorState: MutableState<*>,
    val toggleState: MutableState<*>,
) {
    @Composable
    operator fun invoke() {
        val fling = rememberAppleTvSnapFlingBehavior(listState)

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            flingBehavior = fling,
            content = remember(settings, focusRequesters) {
                SettingsListContent(
                    settings,
                    focusRequesters,
                    firstFocusRequester,
                    selectedOptionState,
                    dayPassState,
                    profileEditorState,
                    toggleState,
                )
            },
        )
    }
}
