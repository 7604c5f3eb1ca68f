/*
 * Renders the download-location settings as a vertical lazy list capped at 980 dp wide. The list
 * uses the caller's LazyListState and a snap fling behavior bound to that state. Its rows come
 * from a DownloadLocationListContent built from the items, current path, prefs and the SMB form
 * fields held in MutableState.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import kotlinx.coroutines.CoroutineScope

/**
 * Implements a composable function type. The MutableState fields are handed straight to the list
 * content, which shares them with the caller.
 */
internal class SettingsDownloadLocationLazyContent(
    private val listState: LazyListState,
    private val items: List<String>,
    private val path: String,
    private val onBrowse: () -> Unit,
    private val focusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val context: Context,
    private val location: ActiveDownloadLocation,
    private val scrollState: State<Int>,
    private val pickerOpen: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val smbHost: MutableState<String>,
    private val smbShare: MutableState<String>,
    private val smbFolder: MutableState<String>,
    private val smbUser: MutableState<String>,
    private val smbPassword: MutableState<String>,
    private val smbPort: MutableState<String>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The remember keys leave out the MutableState holders, so changing a value inside one of
        // those holders does not rebuild the content object.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 980.dp)
                .padding(horizontal = 4.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
            // The list content is rebuilt only when one of its inputs changes.
            content = remember(items, path, onBrowse, focusRequester, scope, prefs, context, location, scrollState) {
                // Arguments are positional and their order differs from the constructor, with
                // onBrowse coming after context. Any added or reordered parameter must match the
                // order DownloadLocationListContent expects.
                DownloadLocationListContent(
                    items,
                    path,
                    focusRequester,
                    scope,
                    prefs,
                    context,
                    onBrowse,
                    location,
                    scrollState,
                    pickerOpen,
                    errorMessage,
                    smbHost,
                    smbShare,
                    smbFolder,
                    smbUser,
                    smbPassword,
                    smbPort,
                )
            },
        )
    }
}
