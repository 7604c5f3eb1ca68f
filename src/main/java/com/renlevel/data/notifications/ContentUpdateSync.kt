/*
 * Routes silent push payloads, whether they arrive as a data map or an Intent, into two in-process
 * event streams that screens collect: one for content updates and one for on-demand updates. The
 * payload's "type" extra picks the handler. Each handler reads its extras with fallback defaults,
 * skips event ids already stored as acknowledged, and tries a non-suspending emit. Screens report
 * the ids they have handled through the acknowledge methods, which save them in private
 * preferences. initialize must run before acknowledgements can be stored or checked, and the entry
 * points that take a context call it themselves.
 */
package com.renlevel.data.notifications

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ContentUpdateSync {
    private const val LOG_TAG = "ContentUpdate"

    /**
     * With no replay, an emit made while no screen is collecting is dropped. The four extra slots
     * only buffer for slow collectors, and tryEmit returns false once they are full.
     */
    private val _events = MutableSharedFlow<ContentUpdatePayload>(
        extraBufferCapacity = 4
    )
    private val _onDemandEvents = MutableSharedFlow<OnDemandUpdatePayload>(
        extraBufferCapacity = 4
    )
    val events: SharedFlow<ContentUpdatePayload> = _events.asSharedFlow()
    val onDemandEvents: SharedFlow<OnDemandUpdatePayload> = _onDemandEvents.asSharedFlow()

    // Event ids already handled by a screen; a push delivered again (FCM and ADM, or a retry) is not re-emitted.
    private var acknowledged: SharedPreferences? = null

    /**
     * Only the first call opens the store, and it uses the application context so no Activity is
     * held. Until this runs, acknowledgements are neither saved nor seen, so repeated ids are
     * emitted again.
     */
    fun initialize(context: Context) {
        if (acknowledged == null) {
            acknowledged = context.applicationContext.getSharedPreferences("content_update_sync", Context.MODE_PRIVATE)
        }
    }

    /**
     * Keys carry a prefix, so id "abc" becomes "content_update:abc" and cannot clash with the
     * on-demand id "abc".
     */
    fun acknowledgeContentUpdate(eventId: String) = acknowledge("content_update:$eventId")

    fun acknowledgeOnDemandUpdate(eventId: String) = acknowledge("on_demand:$eventId")

    private fun acknowledge(key: String) {
        // A missing event id arrives as "", which gives the key "content_update:". The part after
        // the colon is blank, so that key is never stored.
        if (key.substringAfter(':').isNotBlank()) acknowledged?.edit()?.putBoolean(key, true)?.apply()
    }

    /**
     * Blank ids always count as unacknowledged, so payloads without an event id are emitted every
     * time.
     */
    private fun isAcknowledged(key: String): Boolean =
        key.substringAfter(':').isNotBlank() && acknowledged?.getBoolean(key, false) == true

    fun isContentUpdate(intent: Intent): Boolean = typeOf(intent) == "content_update"

    /**
     * Matching is exact and case-sensitive, so "on demand" or "OnDemand" falls to the unhandled
     * branch.
     */
    fun isOnDemandUpdate(intent: Intent): Boolean = typeOf(intent) == "On Demand"

    private fun typeOf(intent: Intent): String? = intent.getStringExtra("type") ?: intent.extras?.getString("type")

    fun maybeHandle(data: Map<String, String>, context: Context): Boolean {
        initialize(context)
        return maybeHandle(data)
    }

    fun maybeHandle(intent: Intent, context: Context): Boolean {
        initialize(context)
        return maybeHandle(intent)
    }

    /**
     * Copies every entry into the string extras of a blank Intent, so map and Intent payloads
     * share one parsing path.
     */
    fun maybeHandle(data: Map<String, String>): Boolean {
        val intent = Intent().apply {
            data.forEach { (k, v) -> putExtra(k, v) }
        }
        return maybeHandle(intent)
    }

    /**
     * Returns true whenever the type is recognized, even if the event was already acknowledged or
     * the emit was refused. False means the type is missing or unknown.
     */
    fun maybeHandle(intent: Intent): Boolean {
        val type = intent.getStringExtra("type")
            ?: intent.extras?.getString("type")
            ?: run {
                logImportant("notification type missing action=ignored")
                return false
            }
        logImportant("notification identified type=$type")
        return when (type) {
            "content_update" -> {
                logImportant("action=silent_content_update")
                handleContentUpdate(intent)
            }
            "On Demand" -> {
                logImportant("action=silent_on_demand_refresh")
                handleOnDemandUpdate(intent)
            }
            else -> {
                logImportant("action=not_handled type=$type")
                false
            }
        }
    }

    private fun handleContentUpdate(intent: Intent): Boolean {
        val title = intent.getStringExtra("title") ?: intent.extras?.getString("title") ?: "Content Updated"
        val body = intent.getStringExtra("body") ?: intent.extras?.getString("body") ?: "Content update received."
        val newCount = intent.getStringExtra("new_count") ?: intent.extras?.getString("new_count") ?: ""
        val updatedCount = intent.getStringExtra("updated_count") ?: intent.extras?.getString("updated_count") ?: ""
        val totalCount = intent.getStringExtra("total_count") ?: intent.extras?.getString("total_count") ?: ""
        val titleIds = intent.getStringExtra("title_ids") ?: intent.extras?.getString("title_ids") ?: ""
        val servers = intent.getStringExtra("servers") ?: intent.extras?.getString("servers") ?: ""
        val syncedAt = intent.getStringExtra("synced_at") ?: intent.extras?.getString("synced_at") ?: ""
        val eventId = intent.getStringExtra("event_id") ?: intent.extras?.getString("event_id") ?: ""
        // The check runs before emitting, and nothing here marks the id. It stays unacknowledged
        // until a screen calls acknowledgeContentUpdate, so a duplicate that arrives before then
        // is emitted twice.
        if (isAcknowledged("content_update:$eventId")) return true

        // Unlike the other fields, customCodeChanged stays null when "custom_code" is absent.
        // accepted is false only when collectors exist and the buffer is full.
        val accepted = _events.tryEmit(
            ContentUpdatePayload(
                title = title,
                body = body,
                newCount = newCount,
                updatedCount = updatedCount,
                totalCount = totalCount,
                titleIds = titleIds,
                servers = servers,
                syncedAt = syncedAt,
                eventId = eventId,
                customCodeChanged = intent.getStringExtra("custom_code") ?: intent.extras?.getString("custom_code")
            )
        )
        logImportant(
            "received new=$newCount updated=$updatedCount total=$totalCount " +
                "titleIds=$titleIds servers=$servers syncedAt=$syncedAt accepted=$accepted"
        )
        return true
    }

    private fun handleOnDemandUpdate(intent: Intent): Boolean {
        val title = intent.getStringExtra("title") ?: intent.extras?.getString("title") ?: "On Demand Updated"
        val body = intent.getStringExtra("body") ?: intent.extras?.getString("body") ?: "On Demand update received."
        val login = intent.getStringExtra("login") ?: intent.extras?.getString("login") ?: ""
        val feedType = intent.getStringExtra("feed_type") ?: intent.extras?.getString("feed_type") ?: ""
        val movieTitle = intent.getStringExtra("movie_title") ?: intent.extras?.getString("movie_title") ?: ""
        val posterUrl = intent.getStringExtra("poster_url") ?: intent.extras?.getString("poster_url") ?: ""
        val eventId = intent.getStringExtra("event_id") ?: intent.extras?.getString("event_id") ?: ""
        // Same duplicate check as for content updates, under the "on_demand:" prefix, with
        // acknowledgement left to acknowledgeOnDemandUpdate.
        if (isAcknowledged("on_demand:$eventId")) return true

        val accepted = _onDemandEvents.tryEmit(
            OnDemandUpdatePayload(
                title = title,
                body = body,
                login = login,
                feedType = feedType,
                movieTitle = movieTitle,
                posterUrl = posterUrl,
                eventId = eventId
            )
        )
        logImportant(
            "onDemand received login=$login feedType=$feedType movieTitle=$movieTitle " +
                "posterUrl=$posterUrl accepted=$accepted"
        )
        return true
    }

    // Logged at both error and info level so the message shows up under either filter.
    private fun logImportant(message: String) {
        Log.e(LOG_TAG, message)
        Log.i(LOG_TAG, message)
    }
}
