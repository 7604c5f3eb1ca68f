/*
 * Builds an SmbLocationConfig from the SMB preferences in each snapshot, emitting null when the
 * server address or share name is blank after trimming.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SmbLocationConfigCollector<T>(
    private val downstream: FlowCollector<SmbLocationConfig?>,
    private val prefs: AppPrefs
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences = value as Preferences

        val server = preferences[prefs.KEY_SMB_SERVER_ADDRESS]?.trim().orEmpty()
        val share = preferences[prefs.KEY_SMB_SHARE_NAME]?.trim().orEmpty()

        // Only server and share are required; folder path, username, password and display name may
        // each be empty.
        val config = if (server.isBlank() || share.isBlank()) {
            null
        } else {
            SmbLocationConfig(
                serverAddress = server,
                shareName = share,
                folderPath = preferences[prefs.KEY_SMB_FOLDER_PATH]?.trim().orEmpty(),
                username = preferences[prefs.KEY_SMB_USERNAME]?.trim().orEmpty(),
                // The password is kept as stored, without trimming.
                password = preferences[prefs.KEY_SMB_PASSWORD].orEmpty(),
                displayName = preferences[prefs.KEY_SMB_DISPLAY_NAME]?.trim().orEmpty()
            )
        }

        // Null is emitted too, so collectors learn when the location stops being configured.
        downstream.emit(config)
    }
}
