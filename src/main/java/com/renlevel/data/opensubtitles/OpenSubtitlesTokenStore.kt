/*
 * Keeps a single token in encrypted shared preferences named opensubtitles_prefs, with keys
 * encrypted by AES256-SIV and values by AES256-GCM under an AES256-GCM master key. The preferences
 * are built lazily on the first get, save or clear, using the application context.
 */
package com.renlevel.data.opensubtitles

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

private const val KEY_TOKEN = "token"

class OpenSubtitlesTokenStore(context: Context) {
    private val appContext = context.applicationContext

    private val prefs: SharedPreferences by lazy {
        val builder = MasterKey.Builder(appContext)
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        EncryptedSharedPreferences.create(
            appContext,
            "opensubtitles_prefs",
            builder.build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun saveToken(token: String) {
        // apply writes to disk in the background, but a getToken right after already sees the new
        // value.
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun clearToken() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }
}
