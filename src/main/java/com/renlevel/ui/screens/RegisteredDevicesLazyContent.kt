/*
 * Shows the registered devices in a LazyColumn that uses snap flinging and 10 dp spacing between
 * rows. The invoke property returns a composable. Inside it, a remembered DevicesListContent
 * supplies the key, content type and row content to a single items call. The caller's listState
 * and focusRequesters are shared with every row, which use them for focus moves and scroll
 * alignment.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.auth.ConnectedDevice
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * The inputs are passed unchanged to DevicesListContent; listState is both the LazyColumn's state
 * and the state the rows scroll.
 */
internal class RegisteredDevicesLazyContent(
    private val listState: LazyListState,
    private val devices: List<ConnectedDevice>,
    private val readOnly: Boolean,
    private val focusRequesters: List<FocusRequester>,
    private val onClose: () -> Unit,
    private val onRemoveDevice: (ConnectedDevice) -> Unit,
) {
    /**
     * Each get returns a new composable lambda; the list is built only when that lambda is
     * composed.
     */
    val invoke:
        @Composable
        () -> Unit
        get() =
            @Composable {
                // The snap fling behaviour is built from the same listState that the rows scroll
                // on focus.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
                    content =
                        remember(
                            devices,
                            readOnly,
                            focusRequesters,
                            listState,
                            onClose,
                            onRemoveDevice,
                        ) {
                            // The remember call is keyed on all six inputs, so this object and the
                            // content lambda are rebuilt only when one of them changes. Otherwise
                            // the LazyColumn gets the same content instance on recomposition.
                            val listContent =
                                DevicesListContent(
                                    devices = devices,
                                    readOnly = readOnly,
                                    focusRequesters = focusRequesters,
                                    listState = listState,
                                    onClose = onClose,
                                    onRemoveDevice = onRemoveDevice,
                                )
                            // One items call covers every device; a count of zero gives an empty
                            // list.
                            val itemsContent: LazyListScope.() -> Unit = {
                                items(
                                    count = devices.size,
                                    key = listContent.key,
                                    contentType = listContent.contentType,
                                    itemContent = listContent.content,
                                )
                            }
                            // The lambda, not the result of calling it, is what remember stores
                            // and the LazyColumn receives as content.
                            itemsContent
                        },
                )
            }
}
