/*
 * Writes SMB connection options into a caller-supplied preferences edit, storing the protocol
 * version as its name string.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applySmbAdvancedSettings(
    preferences: MutablePreferences,
    settings: SmbAdvancedSettings,
) {
    val trimmedWorkgroup = settings.workgroup.trim()
    // A blank workgroup removes the key instead of storing an empty string.
    if (trimmedWorkgroup.isBlank()) {
        preferences.remove(KEY_SMB_WORKGROUP)
    } else {
        preferences[KEY_SMB_WORKGROUP] = trimmedWorkgroup
    }
    // Buffer size and encryption flag are stored unvalidated.
    preferences[KEY_SMB_BUFFER_SIZE_KB] = settings.bufferSizeKb
    preferences[KEY_SMB_PROTOCOL_VERSION] = settings.protocolVersion.name
    preferences[KEY_SMB_ENCRYPTION_ENABLED] = settings.encryptionEnabled
}
