/*
 * Draws the resolved-requests section of the content request screen: a header, an Approved/Denied
 * toggle and a horizontal row of items from the chosen list. The class only holds list, focus and
 * selection holders handed in by its caller. On each call, invoke reads uiState and uses the local
 * showApproved flag to pick the items, the loading flag and the empty text, then shows a shimmer,
 * an empty message or a snapping LazyRow. Focus moves between the two toggle buttons, the item row
 * reached through thirdFocusRequester, and the element above that owns secondFocusRequester. The
 * row builder gets firstFocusRequester as its next target, so focus can come back to the Approved
 * button.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.data.contentrequest.ContentRequestItem
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.AppleTvSmoothScrollEffect
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.ContentRequestUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor parameter is a holder owned by the caller and is passed on unchanged, so the
 * item row and the rest of the screen share the same selection, focus and expansion values.
 */
class ContentRequestResolvedRowContent(
    private val listState: LazyListState,
    private val uiState: State<ContentRequestUiState>,
    private val scope: CoroutineScope,
    private val selectedIndex: MutableState<Int?>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val thirdFocusRequester: FocusRequester,
    private val focusedRow: MutableState<ContentFocusedRow?>,
    private val expandedItem: MutableState<ContentRequestItem?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Kept by rememberSaveable, so it survives activity recreation. It starts as false, so the
        // Denied list is shown first.
        var showApproved by rememberSaveable { mutableStateOf(false) }
        // Ties the row's scroll position to selectedIndex, using the same listState that the
        // LazyRow below and its snap fling behaviour use.
        AppleTvSmoothScrollEffect(listState = listState, selectedIndex = selectedIndex.value, 0L)
        showRowHeader("Resolved Content", "Approved and denied requests from the admin.")
        Spacer(Modifier.height(10.dp))

        // This requester is local to the composable, so in this code only the Approved button can
        // move focus to Denied. Other sections reach the toggle through firstFocusRequester.
        val secondButtonFocus = remember { FocusRequester() }
        // Pill-shaped switch between the approved and denied lists
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(Color(0x44161E28))
                .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(999.dp))
                .padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Tracked separately for each button because the focused container turns white, and
            // the label must switch to black to stay readable.
            val approvedFocused = remember { mutableStateOf(false) }
            Button(
                onClick = { showApproved = true },
                modifier = Modifier
                    .focusRequester(firstFocusRequester)
                    .playTickOnFocus(3, false)
                    .focusProperties {
                        // Up leaves the section through secondFocusRequester, right goes to
                        // Denied, and down enters the item row, which is registered with
                        // thirdFocusRequester.
                        up = secondFocusRequester
                        right = secondButtonFocus
                        down = thirdFocusRequester
                    }
                    .onFocusChanged { approvedFocused.value = it.isFocused },
                colors = ButtonDefaults.colors(
                    containerColor = if (showApproved) Color(0xFF6B7280) else Color.Transparent,
                    focusedContainerColor = Color.White,
                ),
            ) { Text("Approved", color = if (approvedFocused.value) Color.Black else Color.White) }

            val deniedFocused = remember { mutableStateOf(false) }
            Button(
                onClick = { showApproved = false },
                modifier = Modifier
                    .focusRequester(secondButtonFocus)
                    .playTickOnFocus(3, false)
                    .focusProperties {
                        // Up and down go to the same targets as Approved, and left goes back to it
                        // through firstFocusRequester.
                        up = secondFocusRequester
                        left = firstFocusRequester
                        down = thirdFocusRequester
                    }
                    .onFocusChanged { deniedFocused.value = it.isFocused },
                colors = ButtonDefaults.colors(
                    containerColor = if (!showApproved) Color(0xFF6B7280) else Color.Transparent,
                    focusedContainerColor = Color.White,
                ),
            ) { Text("Denied", color = if (deniedFocused.value) Color.Black else Color.White) }
        }

        Spacer(Modifier.height(10.dp))
        // Both values follow the toggle. For example, with showApproved false and isDeniedLoading
        // true, the shimmer shows even when approvedItems already has entries.
        val items = if (showApproved) uiState.value.approvedItems else uiState.value.deniedItems
        val loading = if (showApproved) uiState.value.isApprovedLoading else uiState.value.isDeniedLoading

        // Loading is checked before emptiness, so an empty list that is still loading shows the
        // shimmer and not the empty text.
        if (loading) {
            showShimmerRow()
        } else if (items.isEmpty()) {
            showEmptyRow(if (showApproved) "No approved content yet." else "No denied content yet.")
        } else {
            val snap = rememberAppleTvSnapFlingBehavior(listState)
            // The builder is rebuilt only when the items list, the uiState holder or the scope
            // changes. Its other arguments are fixed properties of this instance.
            val rowContent = remember(items, uiState, scope) {
                ContentRequestItemsRowBuilder(
                    items = items,
                    focusRequester = thirdFocusRequester,
                    scope = scope,
                    uiState = uiState,
                    selectedIndex = selectedIndex,
                    focusedRow = focusedRow,
                    expandedItem = expandedItem,
                    nextFocusRequester = firstFocusRequester,
                )
            }
            // The row scrolls with the same listState that the smooth-scroll effect follows, and
            // it adds 44dp of padding after the last item.
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(end = 44.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                flingBehavior = snap,
                content = rowContent,
            )
        }
    }
}
