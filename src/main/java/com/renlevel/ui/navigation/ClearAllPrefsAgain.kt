/*
 * Same body as clearAllPrefs: suspends until prefs.clearAll() returns.
 */
package com.renlevel.ui.navigation

import com.renlevel.data.prefs.AppPrefs

private suspend fun clearAllPrefsAgain(prefs: AppPrefs) {
    prefs.clearAll()
}
