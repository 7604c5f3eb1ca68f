/*
 * Delegates to clearAll on the given preferences, suspending until it returns.
 */
package com.renlevel.ui.navigation

import com.renlevel.data.prefs.AppPrefs

private suspend fun clearAllPrefs(prefs: AppPrefs) {
    prefs.clearAll()
}
