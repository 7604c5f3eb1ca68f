/*
 * Draws a dimmed full-screen overlay, sized for D-pad navigation, where a channel's favourite
 * category is picked from a grid of rows. Each row has a name cell, an Edit cell and a Delete
 * cell, and Create Category and Cancel actions sit below the rows. Focus moves through three
 * parallel FocusRequester lists that share the categories' indices. The last row in each column
 * hands focus down to the actions. Back and Escape are handled both through BackHandler and
 * through a preview key handler whose pressed flag lives in the caller-owned keyState, so the flag
 * survives recomposition.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.components.ShimmerBox

/**
 * categoryFocusRequesters, editFocusRequesters and deleteFocusRequesters must each have at least
 * categories.size entries, because they are indexed directly. For example, with 3 categories and 2
 * edit requesters, rendering index 2 throws IndexOutOfBoundsException.
 */
@Composable
internal fun TvFavouriteCategoryPickerDialogContent(
    onDismiss: () -> Unit,
    keyState: MutableState<Boolean>,
    channelName: String,
    isLoading: Boolean,
    scrollState: ScrollState,
    onCreateCategory: () -> Unit,
    bottomFocusRequester: FocusRequester,
    categories: ArrayList<String>,
    categoryFocusRequesters: List<FocusRequester>,
    createFocusRequester: FocusRequester,
    selectedCategory: String?,
    editFocusRequesters: List<FocusRequester>,
    onCategorySelected: (String) -> Unit,
    onCategoryAction: (String) -> Unit,
    deleteFocusRequesters: List<FocusRequester>,
    onEdit: (String) -> Unit,
    onDelete: (String) -> Unit
) {
    // The system back dispatch goes to onDismiss here, while hardware key events also reach
    // DismissKeyHandler through the Box's preview modifier below.
    BackHandler(onBack = onDismiss)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xAA000000))
            .onPreviewKeyEvent(remember(onDismiss) { DismissKeyHandler(onDismiss, keyState) }),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(560.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFF1C242D))
                .border(1.dp, Color(0xFF4D5967), RoundedCornerShape(14.dp))
                .padding(14.dp)
        ) {
            Text("Select Category", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(6.dp))
            Text(
                text = "Channel: $channelName",
                color = Color(0xFF95A4B3),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(10.dp))

            // While loading, four 44dp shimmer rows stand in for the list.
            if (isLoading) {
                repeat(4) {
                    ShimmerBox(width = 492.dp, height = 44.dp, cornerRadius = 8.dp)
                    Spacer(Modifier.height(8.dp))
                }
                // Returning from the Column lambda skips the headers, the grid and the actions, so
                // no focusable item exists during loading.
                return@Column
            }

            Text("Categories", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(8.dp))
            // The scroll region has a fixed 360dp height and holds both the grid and the action
            // items, so the actions scroll with the rows rather than staying pinned.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(360.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Column(modifier = Modifier.width(324.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Rows line up across the three columns only because every column iterates
                        // the same list and uses the same 8dp spacing.
                        categories.forEachIndexed { index, category ->
                            val isFirst = index == 0
                            val isLast = index == categories.lastIndex
                            // Only the name column shows selection, by plain string equality, so
                            // duplicate names would all appear selected.
                            val selected = category == selectedCategory
                            // onClick reports a choice through onCategorySelected, while onSelect
                            // routes to onCategoryAction, so the two callbacks stay separate.
                            tvCategoryOverlayItem(
                                text = category,
                                selected = selected,
                                onClick = { onCategorySelected(category) },
                                modifier = Modifier.focusRequester(categoryFocusRequesters[index]),
                                onSelect = { onCategoryAction(category) },
                                upFocusRequester = if (isFirst) FocusRequester.Cancel else categoryFocusRequesters[index - 1],
                                downFocusRequester = if (isLast) bottomFocusRequester else categoryFocusRequesters[index + 1],
                                rightFocusRequester = editFocusRequesters[index]
                            )
                        }
                    }
                    Column(modifier = Modifier.width(64.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The element is ignored and the name is read back as categories[index]
                        // inside each lambda, so the callbacks look up the list when they run.
                        categories.forEachIndexed { index, _ ->
                            val isFirst = index == 0
                            val isLast = index == categories.lastIndex
                            tvCategoryOverlayItem(
                                text = "Edit",
                                selected = false,
                                onClick = { onEdit(categories[index]) },
                                modifier = Modifier.focusRequester(editFocusRequesters[index]),
                                onSelect = { onCategoryAction(categories[index]) },
                                contentAlignment = Alignment.Center,
                                leftFocusRequester = categoryFocusRequesters[index],
                                upFocusRequester = if (isFirst) FocusRequester.Cancel else editFocusRequesters[index - 1],
                                downFocusRequester = if (isLast) bottomFocusRequester else editFocusRequesters[index + 1],
                                rightFocusRequester = deleteFocusRequesters[index]
                            )
                        }
                    }
                    Column(
                        modifier = Modifier
                            .width(72.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        categories.forEachIndexed { index, _ ->
                            val isFirst = index == 0
                            val isLast = index == categories.lastIndex
                            tvCategoryOverlayItem(
                                text = "Delete",
                                selected = false,
                                onClick = { onDelete(categories[index]) },
                                modifier = Modifier.focusRequester(deleteFocusRequesters[index]),
                                onSelect = { onCategoryAction(categories[index]) },
                                contentAlignment = Alignment.Center,
                                leftFocusRequester = editFocusRequesters[index],
                                upFocusRequester = if (isFirst) FocusRequester.Cancel else deleteFocusRequesters[index - 1],
                                downFocusRequester = if (isLast) bottomFocusRequester else deleteFocusRequesters[index + 1],
                                rightFocusRequester = FocusRequester.Cancel
                            )
                        }
                    }
                }
                Spacer(Modifier.height(4.dp))
                Text("Actions", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(8.dp))
                tvCategoryOverlayItem(
                    text = "Create Category",
                    selected = false,
                    onClick = onCreateCategory,
                    modifier = Modifier
                        .focusRequester(bottomFocusRequester)
                        .focusProperties {
                            // Moving up from Create Category always lands on the last row's name
                            // cell, never on its Edit or Delete cell. With no categories, Default
                            // leaves the target to normal focus search.
                            up = if (categories.isEmpty()) FocusRequester.Default else categoryFocusRequesters[categories.lastIndex]
                            // createFocusRequester is the requester attached to the Cancel item
                            // below, so down moves from Create Category to Cancel.
                            down = createFocusRequester
                        }
                )
                Spacer(Modifier.height(8.dp))
                tvCategoryOverlayItem(
                    text = "Cancel",
                    selected = false,
                    onClick = onDismiss,
                    modifier = Modifier
                        .focusRequester(createFocusRequester)
                        .focusProperties {
                            // The two actions form a closed vertical pair; down from Cancel is
                            // cancelled because nothing focusable lies below it.
                            up = bottomFocusRequester
                            down = FocusRequester.Cancel
                        }
                )
            }
        }
    }
}

// Dismisses the dialog when a Back/Escape key is released after its press was seen here.
private class DismissKeyHandler(
    private val onDismiss: () -> Unit,
    private val keyState: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    /**
     * Any key other than Back or Escape returns false so it continues to children. Every
     * Back/Escape event, including types other than down and up, is consumed by the final true.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val key = event.key
        if (key != Key.Back && key != Key.Escape) return false
        when (event.type) {
            // Recording the press in keyState lets the matching release be recognised, even across
            // recompositions, since the state is held outside this object.
            KeyEventType.KeyDown -> keyState.value = true
            // A release is acted on only when keyState is true. A KeyUp without a prior KeyDown
            // seen here is swallowed without dismissing.
            KeyEventType.KeyUp -> if (keyState.value) {
                // The flag is cleared before onDismiss runs, so a repeated KeyUp cannot dismiss a
                // second time without a new press.
                keyState.value = false
                onDismiss()
            }
        }
        return true
    }
}
