/*
 * Resets the saved SMB location settings and blanks the stored download location URI.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppPrefs

suspend fun clearSmbPrefs(prefs: AppPrefs) {
    prefs.clearSmbLocationConfig()
    prefs.setDownloadLocationUri("")
}
