/*
 * Saves a fixed download location uri in AppPrefs when invoked as a suspending action that takes a
 * coroutine scope.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

internal class SetDownloadLocationUriAction(
    private val prefs: AppPrefs,
    private val uri: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        prefs.setDownloadLocationUri(uri)
    }
}
