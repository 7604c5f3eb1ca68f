/*
 * Renders a weighted, snap-flinging list of settings rows inside a parent column, where two rows
 * show labels built from observed state and each row's click is routed to an action. Everything it
 * needs comes through the constructor, and calling the instance as a composable draws the list.
 * Gaining focus on a row reports that row's index through onFocusChanged, while the caller
 * supplies the selected index that marks a row as selected.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TelevisionDefaultView
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * focusRequesters is read by list position, so it must hold at least as many entries as items.
 */
internal class SettingsUiPanelContent(
    private val column: ColumnScope,
    private val listState: LazyListState,
    private val items: List<SettingsItem>,
    private val televisionViewState: State<TelevisionDefaultView>,
    private val autoplayTrailerState: State<Boolean>,
    private val selectedIndex: Int,
    private val onPrimaryAction: () -> Unit,
    private val onResetAction: () -> Unit,
    private val onTelevisionViewAction: () -> Unit,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val context: Context,
    private val focusRequesters: List<FocusRequester>,
    private val onFocusChanged: (Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Modifier.weight is only available inside ColumnScope, hence the with(column) wrap, so
        // the list fills the column's remaining height.
        LazyColumn(
            modifier = with(column) { Modifier.weight(1f) },
            state = listState,
            flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
            contentPadding = PaddingValues(vertical = 8.dp),
        ) {
            // The items themselves are the keys, so each SettingsItem may appear only once,
            // because Compose rejects duplicate keys in a lazy list.
            itemsIndexed(
                items = items,
                key = { _, item -> item },
            ) { index, item ->
                val label =
                    when (item) {
                        // Reading .value here makes the row recompose when the autoplay or
                        // television state changes.
                        SettingsItem.Autoplay -> "Autoplay trailer: ${if (autoplayTrailerState.value) "On" else "Off"}"
                        SettingsItem.TelevisionView -> "Television Default View: ${televisionViewState.value.label}"
                        else -> item.label
                    }
                val isSelected = index == selectedIndex
                // The click lambda is kept across recompositions and rebuilt only when one of the
                // listed inputs changes.
                val onClick: () -> Unit =
                    remember(
                        item,
                        onPrimaryAction,
                        onResetAction,
                        onTelevisionViewAction,
                        scope,
                        autoplayTrailerState, prefs, context,
                    ) {
                        {
                            when (item) {
                                SettingsItem.Autoplay ->
                                    scope.launch {
                                        // The toggle runs in a coroutine in the supplied scope, so
                                        // the click handler returns before the toggle finishes.
                                        toggleAutoPlayTrailer(prefs, context, autoplayTrailerState)
                                    }

                                SettingsItem.ClearCache -> onPrimaryAction()
                                SettingsItem.ResetDatabase -> onResetAction()
                                SettingsItem.TelevisionView -> onTelevisionViewAction()
                                else -> Unit
                            }
                        }
                    }
                // Each row attaches its own requester so focus can be moved by index; only gaining
                // focus reports the index, and losing it does nothing.
                val rowModifier =
                    Modifier
                        .focusRequester(focusRequesters[index])
                        .onFocusChanged { state ->
                            if (state.isFocused) onFocusChanged(index)
                        }
                SettingsRow(
                    title = label,
                    selected = isSelected,
                    modifier = rowModifier,
                    onClick = onClick,
                )
            }
        }
    }
}
