/*
 * Returns the programme guide map, trying the in-memory cache first, then the local database, then
 * a network download. A download passes through a progress-reporting stream and a possibly-gzipped
 * decoder into the XMLTV parser. The parsed map then fills epgCache and epgFetchedAtMillis and is
 * persisted to the database. onProgress sees 5 to 60 while downloading, then 66, 86 and finally
 * 100 with a zero ETA. With force true both caches are bypassed.
 */
package com.renlevel.data.television

import android.util.Log
import java.io.IOException
import okhttp3.Request

internal suspend fun TelevisionRepositoryImpl.getEpg(
    force: Boolean,
    onProgress: (TelevisionRepositoryProgress) -> Unit
): Map<String, TelevisionChannelEpg> {
    val startedAtMillis = System.currentTimeMillis()
    // Without force, any non-empty cached map is returned as is; its age is not checked here.
    if (!force && epgCache.isNotEmpty()) {
        return epgCache
    }

    val latestUpdatedAtMillis = epgDao.getLastUpdatedAtMillis()
    // A null timestamp means nothing is stored, so the database read is skipped; a null result
    // from loadEpgFromDb also falls through to the network.
    if (!force && latestUpdatedAtMillis != null) {
        val dbResult = loadEpgFromDb(nowMillis = startedAtMillis)
        if (dbResult != null) {
            epgCache = dbResult
            // epgFetchedAtMillis takes the database's stored update time, not the current time.
            epgFetchedAtMillis = latestUpdatedAtMillis
            return dbResult
        }
    }

    val request = Request.Builder().url("https://tv-portal.example/yourls/epg").get().build()
    Log.d("TelevisionEpg", "epgFetch force=$force url=https://tv-portal.example/yourls/epg")
    // use closes the response both on success and when the IOException below is thrown.
    return client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            throw IOException("Request failed (${response.code}) for https://tv-portal.example/yourls/epg")
        }
        val body = response.body ?: throw IOException("Empty EPG response body.")
        // OkHttp reports -1 when the length is unknown, which disables the per-chunk progress
        // updates below.
        val contentLength = body.contentLength()
        val downloadStartedAtMillis = System.currentTimeMillis()
        onProgress(televisionProgress(5, "Downloading TV guide...", null))
        val fetchedMap =
            body.byteStream().let { rawStream ->
                TelevisionRepositoryImpl.ProgressInputStream(rawStream) { downloaded ->
                    if (contentLength > 0) {
                        // The download covers the 5..60 part of the overall progress.
                        val ratio = (downloaded.toDouble() / contentLength.toDouble()).coerceIn(0.0, 1.0)
                        // Example: 2 MB read of 4 MB gives ratio 0.5, so progress is 5 + 27 = 32.
                        val progress = 5 + (ratio * 55).toInt()
                        onProgress(
                            televisionProgress(
                                progress = progress,
                                message = "Downloading TV guide...",
                                etaSeconds =
                                    estimateEtaSeconds(
                                        startedAtMillis = downloadStartedAtMillis,
                                        progress = progress
                                    )
                            )
                        )
                    }
                }
            }.use { progressStream ->
                openPossiblyGzipped(progressStream).use { stream ->
                    onProgress(televisionProgress(66, "Processing TV guide...", null))
                    parseXmltvEpg(stream, startedAtMillis)
                }
            }

        // The cache is filled before the database write, so it already holds the new map if
        // persisting throws.
        epgCache = fetchedMap
        // The stored time is when this call began, not when the download finished.
        epgFetchedAtMillis = startedAtMillis
        onProgress(televisionProgress(86, "Saving TV guide locally...", null))
        persistEpgToDb(fetchedMap, startedAtMillis)
        onProgress(televisionProgress(100, "TV guide ready", 0))
        Log.d("TelevisionEpg", "epgFetched size=${fetchedMap.size} sampleKeys=${fetchedMap.keys.take(8)}")
        fetchedMap
    }
}
