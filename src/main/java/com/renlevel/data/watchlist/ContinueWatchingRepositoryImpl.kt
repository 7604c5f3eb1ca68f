/*
 * Wraps the Continue Watching API and turns its loosely shaped JSON replies into typed items and
 * action results. Both watchlist reads go through parseItems, which accepts several reply shapes,
 * and then fill any blank item username with the requesting one. Clear and remove map a
 * ContinueWatchDeleteResponse into a ContinueWatchActionResponse, while delete returns the raw
 * response. save reads a success flag from the reply; if the request throws, it asks
 * verifySavedState to look up the entry on the server instead. Action replies that are not JSON
 * objects are read as empty objects through asObject.
 */
package com.renlevel.data.watchlist

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class ContinueWatchingRepositoryImpl(
    private val api: ContinueWatchingApi,
    private val gson: Gson
) : ContinueWatchingRepository {
    companion object {
        private const val LOG_TAG = "ContinueWatch"
    }

    override suspend fun clearWatchlist(username: String): ContinueWatchActionResponse {
        Log.d(LOG_TAG, "clear request endpoint=kodi/web/continue_watchlist/watchlist_delete.php username=$username")
        // asObject turns a non-object body into an empty object before Gson maps it, so a reply
        // that is not an object still yields a response rather than a parse error.
        return api.clearWatchlist(ContinueWatchDeleteRequest(username = username))
            .asObject()
            .let { element ->
                val raw = gson.fromJson(element, ContinueWatchDeleteResponse::class.java)
                // A true success flag or a positive row count is enough; for example, success
                // false with rowsAffected 3 counts as cleared, and a null count reads as 0.
                val cleared = raw.success || (raw.rowsAffected ?: 0) > 0
                val count = raw.rowsAffected ?: 0
                // A non-blank server error becomes the message even when cleared is true.
                // Otherwise count 1 gives "Cleared 1 title" and count 3 gives "Cleared 3 titles".
                // cleared carries rowsAffected as received, null included.
                val response = ContinueWatchActionResponse(
                    status = if (cleared) "success" else "error",
                    message = raw.error?.takeIf { it.isNotBlank() }
                        ?: if (cleared) "Cleared $count title${if (count == 1) "" else "s"}" else "Unable to clear Continue Watching",
                    success = cleared,
                    cleared = raw.rowsAffected
                )
                // The raw reply is cut to 500 characters so a large body stays short in the log.
                Log.d(
                    LOG_TAG,
                    "clear result username=$username success=${response.isSuccess()} message=${response.message} cleared=${response.cleared} raw=${element.toString().take(500)}"
                )
                response
            }
    }

    /**
     * Unlike clearWatchlist and removeFromWatchlist, the reply is returned as Gson maps it,
     * without building a message or success status.
     */
    override suspend fun delete(username: String, movieId: Long?): ContinueWatchDeleteResponse =
        gson.fromJson(api.deleteWatchlist(ContinueWatchDeleteRequest(username = username, movieId = movieId)).asObject(), ContinueWatchDeleteResponse::class.java)

    /**
     * A blank username returns an empty list without calling the API.
     */
    override suspend fun getCompletedWatchlist(username: String): List<ContinueWatchItem> =
        if (username.isBlank()) emptyList() else {
            // Items that arrive with a blank username are copied with the requesting username, so
            // callers always see an owner.
            parseItems(api.getCompletedWatchlist(username))
                .filter { item -> item.username.isNotBlank() || username.isNotBlank() }
                .map { item -> if (item.username.isBlank()) item.copy(username = username) else item }
                .also { items ->
                Log.d(LOG_TAG, "getCompleted username=$username count=${items.size}")
            }
        }

    /**
     * movieId is passed to the API unchanged, null included, and the reply is handled the same way
     * as in getCompletedWatchlist.
     */
    override suspend fun getWatchlist(username: String, movieId: Long?): List<ContinueWatchItem> =
        if (username.isBlank()) emptyList() else {
            parseItems(api.getWatchlist(username, movieId))
                .filter { item -> item.username.isNotBlank() || username.isNotBlank() }
                .map { item -> if (item.username.isBlank()) item.copy(username = username) else item }
                .also { items ->
                Log.d(LOG_TAG, "get username=$username movieId=$movieId count=${items.size}")
            }
        }

    override suspend fun removeFromWatchlist(
        username: String,
        movieId: Long
    ): ContinueWatchActionResponse {
        Log.d(LOG_TAG, "remove request endpoint=kodi/web/continue_watchlist/watchlist_delete.php username=$username movieId=$movieId")
        val element = api.removeWatchlist(
            ContinueWatchDeleteRequest(
                username = username,
                movieId = movieId
            )
        ).asObject()
        val raw = gson.fromJson(element, ContinueWatchDeleteResponse::class.java)
        // Uses the same rule as clearWatchlist: a true success flag or a positive row count means
        // the title was removed.
        val cleared = raw.success || (raw.rowsAffected ?: 0) > 0
        // Only a non-blank server error replaces the default message, and no cleared count is set
        // here.
        return ContinueWatchActionResponse(
            status = if (cleared) "success" else "error",
            message = raw.error?.takeIf { it.isNotBlank() }
                ?: if (cleared) "Removed from Continue Watching" else "Unable to remove title",
            success = cleared
        ).also {
            Log.d(
                LOG_TAG,
                "remove result username=$username movieId=$movieId success=${it.isSuccess()} message=${it.message} cleared=${it.cleared} raw=${element.toString().take(500)}"
            )
        }
    }

    override suspend fun save(item: ContinueWatchItem): Boolean {
        // The normalized payload is the one that is logged, sent, and later checked by
        // verifySavedState.
        val payload = item.normalizedForSave()
        Log.d(LOG_TAG, "save payload=${gson.toJson(payload)}")
        // Exceptions from the request are caught here, so save reports false instead of throwing.
        return runCatching { api.saveWatchlist(payload) }
            .map { json ->
                val success = json.parseSuccess()
                Log.d(LOG_TAG, "save movieId=${payload.movieId} title=${payload.title} progress=${payload.progress} completed=${payload.isCompleted} success=$success response=${json.toString().take(300)}")
                success
            }
            .getOrElse { error ->
                Log.w(LOG_TAG, "save request failed movieId=${payload.movieId} title=${payload.title} progress=${payload.progress} completed=${payload.isCompleted}", error)
                // A request can fail on the client side after the server has already stored the
                // entry, so the server's current state decides the result.
                val verified = verifySavedState(payload)
                Log.d(LOG_TAG, "save recoveryCheck movieId=${payload.movieId} recovered=$verified")
                verified
            }
    }

    // After a failed save request, looks the entry up on the server to see whether it was stored anyway.
    private suspend fun verifySavedState(payload: ContinueWatchItem): Boolean {
        // Without a username the server cannot be queried, so the save counts as failed.
        if (payload.username.isBlank()) return false
        val rows = runCatching {
            api.getWatchlist(payload.username, payload.movieId)
        }.getOrNull() ?: return false
        // Holds the first file's trimmed name, or null when there are no files or the name is
        // blank.
        val payloadFileName = payload.files?.firstOrNull()?.name?.trim()?.takeIf { it.isNotBlank() }
        // A row matches on movieId. For a series, it also matches when the title is the same
        // (trimmed, case-insensitive) and the first file names are equal and non-blank.
        val saved = parseItems(rows).firstOrNull { item ->
            item.movieId == payload.movieId ||
            (
                payload.mediaKind.equals("series", ignoreCase = true) &&
                    item.title.trim().equals(payload.title.trim(), ignoreCase = true) &&
                    !payloadFileName.isNullOrBlank() &&
                    payloadFileName == item.files?.firstOrNull()?.name?.trim()?.takeIf { it.isNotBlank() }
                )
        } ?: return false
        // && binds tighter than ||, so any matching row is enough for a payload that is neither
        // completed nor at 99 or more. A completion payload needs a stored row that is completed
        // or at 99 or more; payload 99.5 against stored 40 gives false.
        return !payload.isCompleted && !(payload.progress >= 99.0) || saved.isCompleted || saved.progress >= 99.0
    }

    /**
     * Accepts a bare array, an object wrapping an array under "items" (checked first) or "data",
     * or a single object with a "movie_id" read as one item. Null and primitive bodies, and objects
     * without one (an empty or error reply), give an empty list.
     */
    private fun parseItems(json: JsonElement): List<ContinueWatchItem> {
        return when {
            json.isJsonNull -> emptyList()
            json.isJsonArray -> parseItems(json.asJsonArray)
            json.isJsonObject -> {
                val objectJson = json.asJsonObject
                when {
                    // "items" is checked first; if it is present but not an array, "data" is tried
                    // next.
                    objectJson.has("items") && objectJson["items"].isJsonArray -> parseItems(objectJson["items"].asJsonArray)
                    objectJson.has("data") && objectJson["data"].isJsonArray -> parseItems(objectJson["data"].asJsonArray)
                    // A conversion error here is not caught, unlike the array path, so it reaches
                    // the caller.
                    objectJson.has("movie_id") -> listOf(gson.fromJson(objectJson, ContinueWatchItem::class.java))
                    else -> emptyList()
                }
            }
            else -> emptyList()
        }
    }

    /**
     * Elements that fail to convert are dropped, so one bad row does not discard the others.
     */
    private fun parseItems(array: JsonArray): List<ContinueWatchItem> =
        array.mapNotNull { element ->
            runCatching { gson.fromJson(element, ContinueWatchItem::class.java) }.getOrNull()
        }

    private fun JsonElement.parseSuccess(): Boolean {
        val objectJson = asObject()
        return when {
            // A boolean is taken as it is, and a string counts only when it equals "true" in any
            // case; a numeric success gives false.
            objectJson.has("success") && objectJson["success"].isJsonPrimitive -> {
                val primitive = objectJson["success"].asJsonPrimitive
                if (primitive.isBoolean) primitive.asBoolean
                else if (primitive.isString) primitive.asString.equals("true", ignoreCase = true)
                else false
            }
            // The status field is read only when success is missing or is not a primitive, and it
            // is compared case-insensitively with "success".
            objectJson.has("status") -> objectJson["status"].asString.equals("success", ignoreCase = true)
            else -> true
        }
    }

    /**
     * An object with neither key counts as a successful save, and so does the empty object that
     * this fallback makes from a non-object reply.
     */
    private fun JsonElement.asObject(): JsonObject = if (isJsonObject) asJsonObject else JsonObject()
}
