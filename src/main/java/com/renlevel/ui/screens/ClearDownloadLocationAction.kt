package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

// Clears the saved SMB config and, if SMB is the active location, resets the download location.
internal class ClearDownloadLocationAction(
    private val prefs: AppPrefs,
    private val location: ActiveDownloadLocation,
) : suspend (CoroutineScope) -> Unit {
    /**
     * location was captured when the action was built. The reset below follows that value, not
     * whatever is active at invoke time.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        prefs.clearSmbLocationConfig()
        if (location is ActiveDownloadLocation.Smb) {
            // Runs only after the SMB config is cleared. Any other active location is left as it
            // is.
            prefs.setDownloadLocationUri("")
        }
    }
}
