/*
 * Collects SmbLocationConfig emissions and overwrites the repository's smbConfig with each new
 * value, so only the latest config is kept.
 */
package com.renlevel.data.downloads

import com.renlevel.data.prefs.SmbLocationConfig
import kotlinx.coroutines.flow.FlowCollector

class SmbConfigCollector(private val impl: MovieDownloadRepositoryImpl) : FlowCollector<SmbLocationConfig> {
    override suspend fun emit(value: SmbLocationConfig) {
        impl.smbConfig = value
    }
}
