/*
 * Draws one row of the default-view picker. The item at index is shown as a SettingsRow and is
 * marked selected when it equals selectedState's value. A click launches a save of that item, and
 * gaining focus reports the index through onFocus. focusRequesters must have an entry at every
 * index in items.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TelevisionDefaultView
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.LaunchedEffect

@Composable
internal fun TelevisionDefaultViewItem(
    itemScope: LazyItemScope,
    index: Int,
    items: List<TelevisionDefaultView>,
    selectedIndex: Int,
    scope: CoroutineScope,
    prefs: AppPrefs,
    onDone: () -> Unit,
    focusRequesters: List<FocusRequester>,
    onFocus: (Int) -> Unit,
    selectedState: State<TelevisionDefaultView?>,
) {
    val item = items[index]
    // The click action is remembered against its inputs, so recompositions reuse it and it is
    // rebuilt only when scope, prefs, item or onDone change.
    val onClick = remember(scope, prefs, item, onDone) {
        TelevisionDefaultViewSaveAction(
            scope,
            prefs,
            item,
            onDone,
        )
    }
    // This focus callback is rebuilt only when onFocus or index changes.
    val focusCallback = remember(onFocus, index) {
        FocusedIndexCallback(onFocus, index)
    }
    SettingsRow(
        modifier = Modifier
            .focusRequester(focusRequesters[index])
            .onFocusChanged(
                focusCallback,
            ),
        title = item.label,
        selected = item == selectedState.value,
        onClick = onClick,
    )
    // The row of the current choice takes focus when the list first shows.
    LaunchedEffect(Unit) { if (index == selectedIndex) runCatching { focusRequesters[index].requestFocus() } }
}
