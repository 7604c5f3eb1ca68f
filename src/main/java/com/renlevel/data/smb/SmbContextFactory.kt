package com.renlevel.data.smb

import com.renlevel.data.prefs.SmbAdvancedSettings
import com.renlevel.data.prefs.SmbProtocolVersion
import java.util.Properties
import jcifs.CIFSContext
import jcifs.config.PropertyConfiguration
import jcifs.context.BaseContext
import jcifs.smb.NtlmPasswordAuthenticator

/** Builds jcifs contexts from the SMB login and the advanced settings (workgroup, protocol, encryption, buffer). */
object SmbContextFactory {
    fun create(username: String, password: String, advancedSettings: SmbAdvancedSettings): CIFSContext {
        val bufferBytes = copyBufferSizeBytes(advancedSettings).toString()
        val properties = Properties().apply {
            setProperty("jcifs.smb.client.minVersion", if (advancedSettings.protocolVersion == SmbProtocolVersion.V3) "SMB300" else "SMB202")
            setProperty("jcifs.smb.client.maxVersion", "SMB311")
            setProperty("jcifs.smb.client.encryptionEnabled", advancedSettings.encryptionEnabled.toString())
            setProperty("jcifs.smb.client.rcv_buf_size", bufferBytes)
            setProperty("jcifs.smb.client.snd_buf_size", bufferBytes)
            advancedSettings.workgroup.trim().takeIf { it.isNotBlank() }?.let { setProperty("jcifs.smb.client.domain", it) }
        }
        val base = BaseContext(PropertyConfiguration(properties))
        val user = username.trim()
        // A blank user name logs in as guest.
        return if (user.isBlank()) base.withGuestCrendentials()
        else base.withCredentials(NtlmPasswordAuthenticator(advancedSettings.workgroup.trim().ifBlank { null }, user, password))
    }

    /** The copy buffer of SMB downloads: the configured size in KB, as bytes. */
    fun copyBufferSizeBytes(advancedSettings: SmbAdvancedSettings): Int =
        advancedSettings.bufferSizeKb.coerceAtLeast(1) * 1024
}
