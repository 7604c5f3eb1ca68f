/*
 * Renders one focusable row per connected device in a TV lazy list, showing a label, a subtitle,
 * and a background and border that change with focus. When a row gains focus it scrolls the shared
 * LazyListState so the row sits inside the padded viewport. Pressing select or Enter either passes
 * the device to onRemoveDevice or calls onClose. The content, contentType and key properties are
 * handed together to a single LazyListScope items call, and all of them index into the same
 * devices list.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.auth.ConnectedDevice
import com.renlevel.ui.components.playTickOnFocus
import kotlinx.coroutines.launch

/**
 * focusRequesters is read by the same index as devices, so it must hold at least one entry per
 * device or the row lookup throws; listState must be the state of the list that shows these rows,
 * because the focus handler scrolls it.
 */
internal class DevicesListContent(
    private val devices: List<ConnectedDevice>,
    private val readOnly: Boolean,
    private val focusRequesters: List<FocusRequester>,
    private val listState: LazyListState,
    private val onClose: () -> Unit,
    private val onRemoveDevice: (ConnectedDevice) -> Unit,
) {
    /**
     * Each get builds a new lambda that composes the row for the given index.
     */
    val content:
        @Composable
        LazyItemScope.(Int) -> Unit
        get() =
            @Composable { index ->
                    val device = devices[index]
                    // This row's own focus flag, set by onFocusChanged and read by the background
                    // and border.
                    val focused = remember { mutableStateOf(false) }
                    // The scope is tied to this row's composition, so a pending scroll is
                    // cancelled once the row leaves composition.
                    val itemScope = rememberCoroutineScope()

                    // A device can be removed only when it has a non-blank session id, is not the
                    // current device, and the list is not read-only.
                    val canRemoveDevice =
                        !device.sessionId.isNullOrBlank() && !device.isCurrentDevice && !readOnly
                    // Unnamed devices are numbered from one, so index 2 shows "Device 3".
                    val deviceLabel = device.label.ifBlank { "Device ${index + 1}" }
                    device.rawDetails?.contains("Push")
                    val rawDetails = device.rawDetails?.takeIf { it.isNotBlank() }
                    // Example: details "Android TV" on a removable device give "Android TV  •
                    // Press select to remove", and on the current device they give "Android TV  •
                    // Current device".
                    val subtitleText = buildString {
                        rawDetails?.let { append(it) }
                        if (device.isCurrentDevice) {
                            // The separator is added only after details that were already written,
                            // so a subtitle never starts with a bullet.
                            if (isNotBlank()) {
                                append("  •  ")
                            }
                            append("Current device")
                        } else if (canRemoveDevice) {
                            if (isNotBlank()) {
                                append("  •  ")
                            }
                            append("Press select to remove")
                        }
                    }.ifBlank {
                        // This is reached only when nothing was appended, that is, there are no
                        // details and the device is neither current nor removable.
                        if (canRemoveDevice) {
                            "Press select to remove"
                        } else {
                            "-"
                        }
                    }

                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    color = if (focused.value) Color(0xFF353F4E) else itemBackgroundColor,
                                    shape = RoundedCornerShape(20.dp),
                                )
                                .border(
                                    width = if (focused.value) 2.dp else 1.dp,
                                    color = if (focused.value) Color.White else itemBorderColor,
                                    shape = RoundedCornerShape(20.dp),
                                )
                                .focusRequester(focusRequesters[index])
                                .playTickOnFocus()
                                .focusProperties {
                                    // Move between neighbouring rows with the D-pad
                                    up = focusRequesters.getOrNull(index - 1) ?: FocusRequester.Default
                                    // At either end getOrNull gives null, so the first row's up
                                    // and the last row's down fall back to FocusRequester.Default.
                                    down = focusRequesters.getOrNull(index + 1) ?: FocusRequester.Default
                                }
                                .onFocusChanged { state ->
                                    focused.value = state.isFocused
                                    if (state.isFocused) {
                                        // The animated scroll functions suspend, so they run in a
                                        // coroutine rather than inside the focus callback.
                                        itemScope.launch {
                                            val visibleItems = listState.layoutInfo.visibleItemsInfo
                                            val layoutInfo = listState.layoutInfo
                                            // If the focused row is not among the laid-out visible
                                            // items, there is nothing to align and no scroll
                                            // happens.
                                            val visibleItem =
                                                visibleItems.lastOrNull { item ->
                                                    item.index == index
                                                } ?: return@launch
                                            when {
                                                // When the first row gains focus while the list is
                                                // not at its first item, the list scrolls back to
                                                // its very start.
                                                visibleItem.index == 0 && listState.firstVisibleItemIndex > 0 -> {
                                                    listState.animateScrollToItem(
                                                        index =
                                                            visibleItem.index,
                                                        scrollOffset =
                                                            0,
                                                    )
                                                }

                                                // When the focused row is the last visible one, the
                                                // list scrolls by the distance its bottom extends
                                                // past the viewport end less the end padding.
                                                // Example: offset 400, size 120, end 500 and padding
                                                // 20 give 520 - 480, a scroll of 40 px down. A row
                                                // that already fits gives a negative value and
                                                // scrolls up.
                                                visibleItem.index == visibleItems.last().index -> {
                                                    listState.animateScrollBy(
                                                        value =
                                                            (
                                                                visibleItem.offset +
                                                                    visibleItem.size -
                                                                    (
                                                                        layoutInfo
                                                                            .viewportEndOffset -
                                                                            layoutInfo
                                                                                .afterContentPadding
                                                                    )
                                                            ).toFloat(),
                                                    )
                                                }

                                                // When the row's top sits above the start padding,
                                                // the list scrolls by the negative gap. Example:
                                                // offset -30 with padding 16 scrolls 46 px up.
                                                visibleItem.offset <
                                                    layoutInfo
                                                        .beforeContentPadding
                                                    -> {
                                                    listState.animateScrollBy(
                                                        value =
                                                            (
                                                                visibleItem.offset -
                                                                    layoutInfo
                                                                        .beforeContentPadding
                                                            ).toFloat(),
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                                .onPreviewKeyEvent { event ->
                                    if (
                                        event.type !=
                                        androidx.compose.ui.input.key.KeyEventType.KeyDown ||
                                        (event.key != Key.DirectionCenter && event.key != Key.Enter)
                                    ) {
                                        // Key-up events and other keys are not consumed, so D-pad
                                        // focus moves still reach the focus system.
                                        return@onPreviewKeyEvent false
                                    }
                                    // The same select press removes a removable device, and closes
                                    // the screen for any row that cannot be removed.
                                    if (canRemoveDevice) {
                                        onRemoveDevice(device)
                                    } else {
                                        onClose()
                                    }
                                    // Returning true consumes the key-down, so no later handler
                                    // acts on it.
                                    true
                                }
                                .focusable()
                                .padding(horizontal = 14.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The label stays on its first line and the subtitle sits below it after a
                        // 4 dp gap.
                        Text(
                            text = deviceLabel,
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = subtitleText,
                            color = secondaryTextColor,
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                        )
                    }
                }
    /**
     * A new contentType object is made on each get, backed by the same devices list.
     */
    val contentType:
        RegisteredDevicesContentType
        get() = RegisteredDevicesContentType(devices)

    /**
     * Each row is keyed by its device's stableId, so a row's remembered state follows its device
     * when the list changes. Lazy lists require these keys to be unique.
     */
    val key: RegisteredDevicesItemKey
        get() = RegisteredDevicesItemKey({ _, device -> device.stableId }, devices)
}
