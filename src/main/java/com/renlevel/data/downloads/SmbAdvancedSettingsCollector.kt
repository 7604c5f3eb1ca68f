/*
 * Collects SmbAdvancedSettings emissions and writes each value into the repository's
 * smbAdvancedSettings field, so only the most recent settings are kept.
 */
package com.renlevel.data.downloads

import com.renlevel.data.prefs.SmbAdvancedSettings
import kotlinx.coroutines.flow.FlowCollector

class SmbAdvancedSettingsCollector(private val impl: MovieDownloadRepositoryImpl) : FlowCollector<SmbAdvancedSettings> {
    override suspend fun emit(value: SmbAdvancedSettings) {
        impl.smbAdvancedSettings = value
    }
}
