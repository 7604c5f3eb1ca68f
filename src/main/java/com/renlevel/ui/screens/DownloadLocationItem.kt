/*
 * Draws one download location as a selectable card from a triple of option, icon resource and
 * status text.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun DownloadLocationItem(
        index: Int,
        downloadOption: String,
        focusRequester: FocusRequester,
        scope: CoroutineScope,
        it: Triple<DownloadLocationOption, Int, String>,
        context: Context,
        prefs: AppPrefs,
        onSelect: () -> Unit
) {
    val (item, iconRes, statusText) = it
    // The stored option may hold either the path or the id, so both count as a match.
    val selected = item.path == downloadOption || item.id == downloadOption
    // Only the card at index 0 gets the focus requester, so focus can start at the first option.
    DownloadOptionCard(
            onSelect = onSelect,
            icon = iconRes,
            title = item.title,
            summary = item.path,
            detail = statusText,
            selected = selected,
            modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
    ) {
        // The trailing lambda saves the option's path as the download location inside a launched
        // coroutine. The toast is shown right away, without waiting for that save to finish.
        scope.launch { prefs.setDownloadLocationUri(item.path) }
        Toast.makeText(context, "Download location set to ${item.title}.", Toast.LENGTH_SHORT).show()
    }
}
