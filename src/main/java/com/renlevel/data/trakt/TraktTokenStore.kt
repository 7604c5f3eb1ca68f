/*
 * Keeps one access token in encrypted preferences, with a plain fallback file used only when an
 * encrypted write fails, and three older preference files that are searched for migration. A read
 * tries the encrypted store first, then the fallback (copying the token back into the encrypted
 * store), then the older files (saving the first token found). authStateFlow gets its first value
 * from a background read at construction, and saveToken and clearToken update it afterwards.
 */
package com.renlevel.data.trakt

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TraktTokenStore(context: Context) {

    private val appContext = context.applicationContext

    private val fallbackPrefs: SharedPreferences =
        appContext.getSharedPreferences(FALLBACK_PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Lazy, so the master key and encrypted file are only built on first use; if building throws,
     * the error comes out inside the runCatching blocks that touch prefs.
     */
    private val prefs: SharedPreferences by lazy { buildPrefs() }
    private val _isAuthenticated = MutableStateFlow(false)
    val authStateFlow: StateFlow<Boolean> = _isAuthenticated.asStateFlow()

    init {
        // Runs off the main thread, and the read may also migrate a token, so authStateFlow reads
        // false until this finishes, even when a token exists.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            _isAuthenticated.value = !readToken().isNullOrBlank()
        }
    }

    private fun buildPrefs(): SharedPreferences {
        val masterKeyBuilder = MasterKey.Builder(appContext)
        masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        val masterKey = masterKeyBuilder.build()

        return EncryptedSharedPreferences.create(
            appContext,
            "trakt_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun getToken(): String? = readToken()

    fun isAuthenticated(): Boolean = !readToken().isNullOrBlank()

    fun saveToken(token: String) {
        // Whitespace-only input counts as a logout rather than being stored as an empty token.
        val cleanToken = token.trim()
        if (cleanToken.isBlank()) {
            clearToken()
            return
        }

        // apply() queues the disk write, so isSuccess only reflects errors raised while opening or
        // editing the store, not a later write failure.
        val encrypted = runCatching { prefs.edit().putString(ACCESS_TOKEN_KEY, cleanToken).apply() }.isSuccess
        // The plain fallback store carries the token only when the encrypted write fails; otherwise it
        // keeps no copy.
        if (encrypted) fallbackPrefs.edit().remove(ACCESS_TOKEN_KEY).apply()
        else fallbackPrefs.edit().putString(ACCESS_TOKEN_KEY, cleanToken).apply()
        _isAuthenticated.value = true
    }

    fun clearToken() {
        runCatching { prefs.edit().remove(ACCESS_TOKEN_KEY).apply() }
        fallbackPrefs.edit().remove(ACCESS_TOKEN_KEY).apply()
        // The legacy files must be emptied too, or the next readToken would find a legacy token
        // and restore the login.
        LEGACY_PREFS_NAMES.forEach { prefsName ->
            runCatching {
                appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit()
                    .remove(ACCESS_TOKEN_KEY)
                    .apply()
            }
        }
        _isAuthenticated.value = false
    }

    private fun readToken(): String? {
        val encryptedToken = runCatching { prefs.getString(ACCESS_TOKEN_KEY, null) }
            .getOrNull()
            ?.trim()
            ?.takeIf { it.isNotBlank() }
        if (encryptedToken != null) {
            // The encrypted store holds the token: drop a plain copy left in the fallback store
            if (!fallbackPrefs.getString(ACCESS_TOKEN_KEY, null).isNullOrBlank()) {
                fallbackPrefs.edit().remove(ACCESS_TOKEN_KEY).apply()
            }
            return encryptedToken
        }

        val fallbackToken = fallbackPrefs.getString(ACCESS_TOKEN_KEY, null)
            ?.trim()
            ?.takeIf { it.isNotBlank() }
        if (fallbackToken != null) {
            // On success, the next read is served from the encrypted store, which then deletes
            // this fallback copy; on failure, the fallback keeps serving.
            runCatching { prefs.edit().putString(ACCESS_TOKEN_KEY, fallbackToken).apply() }
            return fallbackToken
        }

        // Migrate a token left in one of the older preference files
        val legacyToken = LEGACY_PREFS_NAMES
            .asSequence()
            .mapNotNull { prefsName -> readLegacyToken(prefsName) }
            .firstOrNull()
        // saveToken copies the legacy token into the encrypted store (the fallback store if that
        // fails), so later reads stop earlier;
        // the legacy file keeps its copy until clearToken.
        if (!legacyToken.isNullOrBlank()) {
            // This also sets the auth state to true.
            saveToken(legacyToken)
        }
        return legacyToken
    }

    private fun readLegacyToken(prefsName: String): String? {
        // A file that fails to open yields null, so the search moves on to the next name.
        return runCatching {
            appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(ACCESS_TOKEN_KEY, null)
        }.getOrNull()?.trim()?.takeIf { it.isNotBlank() }
    }

    private companion object {
        const val ACCESS_TOKEN_KEY = "access_token"
        const val FALLBACK_PREFS_NAME = "trakt_prefs_fallback"
        /**
         * Order matters: the first file with a non-blank token wins the migration.
         */
        val LEGACY_PREFS_NAMES = listOf("trakt_auth", "trakt_token_store", "trakt_token")
    }
}
