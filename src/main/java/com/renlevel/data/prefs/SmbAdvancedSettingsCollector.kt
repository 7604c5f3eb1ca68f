/*
 * Builds an SmbAdvancedSettings from each preferences snapshot, falling back field by field to
 * SmbAdvancedSettings.DEFAULT whenever a key is missing.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * The protocol version is matched by enum name, so a stored string that names no
 * SmbProtocolVersion entry also gives the default; the workgroup is trimmed and is empty when
 * unset.
 */
class SmbAdvancedSettingsCollector(private val downstream: FlowCollector<SmbAdvancedSettings>, private val prefs: com.renlevel.data.prefs.AppPrefs) : FlowCollector<Preferences> { override suspend fun emit(value: Preferences) { downstream.emit(SmbAdvancedSettings(workgroup = value[prefs.KEY_SMB_WORKGROUP].orEmpty().trim(), bufferSizeKb = value[prefs.KEY_SMB_BUFFER_SIZE_KB] ?: SmbAdvancedSettings.DEFAULT.bufferSizeKb, protocolVersion = SmbProtocolVersion.entries.firstOrNull { it.name == value[prefs.KEY_SMB_PROTOCOL_VERSION] } ?: SmbAdvancedSettings.DEFAULT.protocolVersion, encryptionEnabled = value[prefs.KEY_SMB_ENCRYPTION_ENABLED] ?: SmbAdvancedSettings.DEFAULT.encryptionEnabled)) } }
