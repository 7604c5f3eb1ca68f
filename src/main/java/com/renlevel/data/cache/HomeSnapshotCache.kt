/*
 * Stores one HomeSnapshot as Gson JSON in a fixed file under the app cache directory; save
 * overwrites it, load reads it on the IO dispatcher, and invalidate deletes it. Errors never
 * throw: load yields null and save returns a failed Result.
 */
package com.renlevel.data.cache

import android.content.Context
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeSnapshotCache(
    private val context: Context,
    private val gson: Gson
) {
    private val cacheFile: File
        get() = File(context.cacheDir, CACHE_FILE)

    suspend fun load(): HomeSnapshot? = withContext(Dispatchers.IO) {
        runCatching {
            val file = cacheFile
            if (!file.exists()) return@runCatching null
            val snapshot = gson.fromJson(file.readText(), HomeSnapshot::class.java) ?: return@runCatching null
            // A snapshot captured 31 minutes ago is 1,860,000 ms old, above the 1,800,000 limit,
            // so it is dropped.
            if (System.currentTimeMillis() - snapshot.capturedAtMs > MAX_AGE_MS) null else snapshot
        }.getOrNull()
    }

    suspend fun save(snapshot: HomeSnapshot): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            cacheFile.writeText(gson.toJson(snapshot))
        }
    }

    fun invalidate() {
        runCatching { cacheFile.delete() }
    }

    companion object {
        private const val CACHE_FILE = "home_snapshot_v2.json"
        private const val MAX_AGE_MS = 30 * 60_000L
    }
}
