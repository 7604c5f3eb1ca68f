/*
 * Shows the default-view options as a full-size vertical list driven by listState, with one
 * TelevisionDefaultViewItem for each entry in items. Every row gets the same selectedIndex,
 * selection state, save inputs and focus plumbing, and only the index differs. The row count comes
 * from items, so focusRequesters needs at least items.size entries. If selectedIndex matches no
 * row, no row requests focus.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TelevisionDefaultView
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun TelevisionDefaultViewListContent(
    listState: LazyListState,
    items: List<TelevisionDefaultView>,
    selectedState: State<TelevisionDefaultView?>,
    selectedIndex: Int,
    scope: CoroutineScope,
    prefs: AppPrefs,
    onDone: () -> Unit,
    focusRequesters: List<FocusRequester>,
    onFocus: (Int) -> Unit,
) {
    // The fling behavior is built from the same listState that drives the column. The 16dp bottom
    // padding leaves space after the last row, and every row shares a null content type.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
        flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
    ) {
        // Row keys are each view's name, so names are unique within items; LazyColumn throws
        // on a duplicate key. Count and both lookups share the same items list, so their indices
        // always line up.
        items(
            count = items.size,
            key = TelevisionDefaultViewItemKey({ _, view -> view.name }, items),
            contentType = TelevisionDefaultViewItemContentType(items),
        ) { index ->
            TelevisionDefaultViewItem(
                itemScope = this,
                index = index,
                items = items,
                selectedIndex = selectedIndex,
                scope = scope,
                prefs = prefs,
                onDone = onDone,
                focusRequesters = focusRequesters,
                onFocus = onFocus,
                selectedState = selectedState,
            )
        }
    }
}
