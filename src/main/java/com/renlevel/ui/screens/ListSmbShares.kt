/*
 * Lists the share names on an SMB host by listing the URL "<normalized host>/" through an SmbFile
 * built on a credentialed context from SmbContextFactory. Failures map to a SmbQueryResult with
 * the exception message and an isAuthError flag; success returns the filtered, case-insensitively
 * deduplicated and sorted names.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.SmbAdvancedSettings
import com.renlevel.data.smb.SmbContextFactory
import java.util.Locale
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.listSmbShares(
    host: String,
    user: String,
    password: String,
    settings: SmbAdvancedSettings,
): SmbQueryResult<List<String>> {
    val normalizedHost = normalizeSmbPath(host)
    // Blank host returns a default result without connecting.
    if (normalizedHost.isBlank()) {
        return SmbQueryResult()
    }
    val context = SmbContextFactory.create(user, password, settings)
    val result = runCatching {
        SmbFile("$normalizedHost/", context)
            .listFiles()
            ?.mapNotNull { f ->
                runCatching {
                    // Entries for which P() is false, or that throw, are dropped one by one.
                    if (!f.P()) return@runCatching null
                    // Hidden/administrative shares are skipped
                    f.name.trim().takeIf { it.isNotBlank() && !it.endsWith("$") }
                }.getOrNull()
            }
            .orEmpty()
            .distinctBy { it.lowercase(Locale.US) }
            .sortedBy { it.lowercase(Locale.US) }
    }
    return result.fold(
        onSuccess = { SmbQueryResult(items = it) },
        onFailure = { t ->
            SmbQueryResult(requiresAuth = isAuthError(t), errorMessage = t.message)
        },
    )
}
