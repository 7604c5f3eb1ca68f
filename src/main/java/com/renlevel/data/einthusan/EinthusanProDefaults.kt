/*
 * Supplies built-in Einthusan Pro login credentials, decoding the stored values lazily on first
 * access.
 */
package com.renlevel.data.einthusan

import android.util.Base64
import com.renlevel.data.prefs.EinthusanProCredentials

/**
 * Default Einthusan Pro credentials, stored as Base64 values XOR-ed with a fixed key.
 */
object EinthusanProDefaults {
    val credentials: EinthusanProCredentials? by lazy {
        val email = deobfuscate("")
        val password = deobfuscate("")
        // Null is returned unless both decoded values are non-blank.
        if (email.isBlank() || password.isBlank()) return@lazy null
        EinthusanProCredentials(username = email, password = password)
    }

    /**
     * Blank input, or any decoding failure, returns an empty string instead of throwing.
     */
    private fun deobfuscate(value: String): String {
        if (value.isBlank()) return ""
        return try {
            val bytes = Base64.decode(value, Base64.DEFAULT)
            val keyBytes = "YOUR_OBFUSCATION_KEY".toByteArray(Charsets.UTF_8)
            // The key cycles by index modulo its length, so with a 3-byte key, data byte 4 pairs
            // with key byte 1.
            ByteArray(bytes.size) { index ->
                (bytes[index].toInt() xor keyBytes[index % keyBytes.size].toInt()).toByte()
            }.toString(Charsets.UTF_8)
        } catch (_: Throwable) {
            ""
        }
    }
}
