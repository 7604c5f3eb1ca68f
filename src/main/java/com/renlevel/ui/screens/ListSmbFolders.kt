/*
 * Lists the folder names inside one path of an SMB share. The host goes through normalizeSmbPath,
 * share and path are trimmed, and the resulting URL is listed through an SmbFile built on a
 * context from SmbContextFactory with the given credentials and settings. A failed listing becomes
 * a SmbQueryResult holding the exception message and an auth flag from isAuthError, while success
 * holds the names.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.SmbAdvancedSettings
import com.renlevel.data.smb.SmbContextFactory
import java.util.Locale
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.listSmbFolders(
    host: String,
    share: String,
    path: String,
    user: String,
    password: String,
    settings: SmbAdvancedSettings,
): SmbQueryResult<List<String>> {
    val normalizedHost = normalizeSmbPath(host)
    val shareName = share.trim()
    // Either value blank returns a default result without any network call.
    if (normalizedHost.isBlank() || shareName.isBlank()) {
        return SmbQueryResult()
    }
    val relativePath = path.trim()
    // For example share "media" with path "tv" gives "<host>/media/tv/", and a blank path gives
    // "<host>/media/".
    val folderUrl = if (relativePath.isBlank()) {
        "$normalizedHost/$shareName/"
    } else {
        "$normalizedHost/$shareName/$relativePath/"
    }
    val context = SmbContextFactory.create(user, password, settings)
    val result = runCatching {
        SmbFile(folderUrl, context)
            .listFiles()
            ?.mapNotNull { f ->
                runCatching {
                    // A failure on one entry drops only that entry, not the whole listing.
                    if (!f.P()) return@runCatching null
                    f.name.trim().takeIf { it.isNotBlank() }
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
