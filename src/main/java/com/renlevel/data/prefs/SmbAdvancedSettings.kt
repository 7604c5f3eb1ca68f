/*
 * Immutable SMB connection tuning values, with a default instance and the list of buffer sizes
 * offered as choices.
 */
package com.renlevel.data.prefs

data class SmbAdvancedSettings(
    val workgroup: String,
    val bufferSizeKb: Int,
    val protocolVersion: SmbProtocolVersion,
    val encryptionEnabled: Boolean,
) {
    companion object {
        val DEFAULT = SmbAdvancedSettings(
            workgroup = "",
            bufferSizeKb = 2048,
            protocolVersion = SmbProtocolVersion.V3,
            encryptionEnabled = false,
        )
        /**
         * The default of 2048 KB is one of these powers of two, which run from 16 to 4096.
         */
        val BUFFER_SIZE_OPTIONS_KB = listOf(16, 32, 64, 128, 256, 512, 1024, 2048, 4096)
    }
}
