/*
 * Keeps InAppPushBanner entries in private shared preferences as one JSON array string. save
 * appends an entry stamped with the current time. consumeAll turns every usable entry back into a
 * banner and then resets the list to empty, so a saved banner is returned by at most one
 * consumeAll call.
 */
package com.renlevel.data.notifications

import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

object PendingAdmNotifications {
    private const val PREFS_NAME = "pending_adm_notifications"
    private const val KEY_LIST = "list"
    private const val LOG_TAG = "ADM"

    fun consumeAll(context: Context): List<InAppPushBanner> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Missing or unparseable stored text falls back to an empty array instead of throwing.
        val arr = runCatching { JSONArray(prefs.getString(KEY_LIST, "[]") ?: "[]") }.getOrDefault(JSONArray())
        if (arr.length() == 0) return emptyList()
        val out = mutableListOf<InAppPushBanner>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val title = o.optString("title").trim()
            val body = o.optString("body").trim()
            // Entries with neither title nor body are dropped, and a blank title alone becomes
            // "Notification".
            if (title.isBlank() && body.isBlank()) continue
            out += InAppPushBanner(
                title = title.ifBlank { "Notification" },
                body = body,
                messageId = o.optString("message_id"),
                imageUrl = o.optString("image_url").trim().takeIf { it.isNotBlank() },
            )
        }
        // The list is cleared even when every entry was skipped, so malformed entries are
        // discarded too.
        prefs.edit().putString(KEY_LIST, "[]").apply()
        Log.d(LOG_TAG, "pending consumed count=${out.size}")
        return out
    }

    fun save(context: Context, banner: InAppPushBanner) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val arr = runCatching { JSONArray(prefs.getString(KEY_LIST, "[]") ?: "[]") }.getOrDefault(JSONArray())
        arr.put(
            JSONObject().apply {
                put("title", banner.title)
                put("body", banner.body)
                put("message_id", banner.messageId)
                // A null imageUrl leaves the key absent, so consumeAll's optString yields empty
                // text, which maps back to null.
                put("image_url", banner.imageUrl)
                put("received_at", System.currentTimeMillis())
            },
        )
        prefs.edit().putString(KEY_LIST, arr.toString()).apply()
        Log.d(LOG_TAG, "pending saved count=${arr.length()} title=${banner.title}")
    }
}
