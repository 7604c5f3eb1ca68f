/*
 * Fetches one language's channel list for given credentials and caches the grouped result per
 * language and username. Each JSON DTO becomes a pending source, null conversions are dropped, and
 * the rest are grouped under a "lang:" source key.
 */
package com.renlevel.data.television

import com.renlevel.data.prefs.AuthCredentials
import okhttp3.HttpUrl.Companion.toHttpUrl

private suspend fun TelevisionRepositoryImpl.getLanguageChannels(
    language: TelevisionLanguage,
    credentials: AuthCredentials
): List<TelevisionChannel> {
    // The password is not part of the key, so a new password for the same username reuses the
    // cached list.
    val cacheKey = "${language.apiCode}:${credentials.username}"
    languageCache[cacheKey]?.let { return it }

    val url = "https://tv-portal.example/kodi/web/channels/json.php".toHttpUrl()
        .newBuilder()
        .addQueryParameter("lang", language.apiCode)
        .addQueryParameter("username", credentials.username)
        .addQueryParameter("password", credentials.password)
        .build()

    val body = executeString(url.toString())
    // orEmpty turns a null parse result into an empty list, which is then cached like any other.
    val parsed = gson.fromJson<List<TelevisionLanguageChannelDto>>(
        body,
        LanguageChannelDtoListToken().type
    ).orEmpty()

    val pending = buildList {
        for (dto in parsed) {
            val source = dto.toPendingSource(
                sourceKey = "lang:${language.apiCode}",
                credentials = credentials
            )
            if (source != null) add(source)
        }
    }
    val result = groupSources(pending, "lang:${language.apiCode}")
    languageCache[cacheKey] = result
    return result
}
