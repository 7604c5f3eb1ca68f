/*
 * Wraps Firebase Analytics so that every string parameter, user id and user property is reduced to
 * a lowercase underscore slug of at most 100 characters, with "unknown" used when nothing is left.
 * Tiers pass through normalizeTier, which keeps only "standard", "premium" or "basic". The one
 * shared state is cachedSubscriptionTier. setSubscriptionTier writes it, and so do
 * setAuthenticatedUser and trackSubscriptionTierChanged through it; clearUserIdentity resets it.
 * trackContentWatchStarted and trackPaywallHit read it when the caller passes no tier, so a tier
 * must be set before those calls for it to appear in their events.
 */
package com.renlevel.data.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

class AnalyticsManager(context: Context) {

    /**
     * Obtained through the application context, so any component's Context can be passed in.
     */
    private val analytics = FirebaseAnalytics.getInstance(context.applicationContext)
    @Volatile
    private var cachedSubscriptionTier: String = TIER_UNKNOWN

    fun setAuthenticatedUser(
        username: String,
        userId: String? = null,
        subscriptionTier: String? = null
    ) {
        val normalizedUsername = normalizeValue(username)
        // A null userId falls back to the username. For example, username " Ana & Bo " becomes
        // "ana_and_bo" and is used as both id and username. Normalizing it a second time leaves it
        // unchanged.
        val normalizedUserId = normalizeValue(userId ?: normalizedUsername)

        analytics.setUserId(normalizedUserId)
        analytics.setUserProperty(USER_PROPERTY_USERNAME, normalizedUsername)

        // A null or blank tier leaves both the cached tier and the tier property as they were.
        if (!subscriptionTier.isNullOrBlank()) {
            setSubscriptionTier(subscriptionTier)
        }

        val params = Bundle().apply {
            putString(PARAM_USERNAME, normalizedUsername)
            putString(PARAM_USER_ID, normalizedUserId)
        }
        analytics.logEvent(EVENT_USER_LOGIN, params)
    }

    fun setSubscriptionTier(tier: String?) {
        // Unrecognized tiers are stored as "unknown": " Premium " becomes "premium", but "Gold"
        // becomes "unknown".
        val normalizedTier = normalizeTier(tier)
        cachedSubscriptionTier = normalizedTier
        analytics.setUserProperty(USER_PROPERTY_SUBSCRIPTION_TIER, normalizedTier)
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        analytics.setAnalyticsCollectionEnabled(enabled)
    }

    /** Last normalized tier that was set; "unknown" after the user identity is cleared. */
    fun currentSubscriptionTier(): String = cachedSubscriptionTier

    /** Logs a ping event carrying the normalized source and the client timestamp. */
    fun nudgeRealtimeDispatch(source: String = "app") {
        val params = Bundle().apply {
            putString(PARAM_SOURCE, normalizeValue(source))
            putLong(PARAM_CLIENT_TS, System.currentTimeMillis())
        }
        analytics.logEvent(EVENT_REALTIME_PING, params)
    }

    fun clearUserIdentity() {
        // Passing null removes the user id and the user properties. Resetting the cache means
        // later watch and paywall events without an explicit tier report "unknown".
        analytics.setUserId(null)
        analytics.setUserProperty(USER_PROPERTY_USERNAME, null)
        analytics.setUserProperty(USER_PROPERTY_SUBSCRIPTION_TIER, null)
        cachedSubscriptionTier = TIER_UNKNOWN
        analytics.logEvent(EVENT_USER_LOGOUT, Bundle())
    }

    fun trackContentWatchStarted(
        movieId: String,
        movieTitle: String,
        fileId: String,
        fileName: String,
        contentType: String,
        subscriptionTier: String? = null
    ) {
        val params = Bundle().apply {
            putString(PARAM_MOVIE_ID, normalizeValue(movieId))
            putString(PARAM_MOVIE_TITLE, normalizeValue(movieTitle))
            putString(PARAM_FILE_ID, normalizeValue(fileId))
            putString(PARAM_FILE_NAME, normalizeValue(fileName))
            putString(PARAM_CONTENT_TYPE, normalizeContentType(contentType))
            // An explicit tier takes precedence over the cached one. Both go through
            // normalizeTier, so an invalid argument is logged as "unknown", not as the cached
            // value.
            putString(
                PARAM_SUBSCRIPTION_TIER,
                normalizeTier(subscriptionTier ?: cachedSubscriptionTier)
            )
        }
        analytics.logEvent(EVENT_CONTENT_WATCH_STARTED, params)
    }

    fun trackScreenView(screenName: String, screenClass: String) {
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, normalizeValue(screenName))
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, normalizeValue(screenClass))
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    fun trackSubscriptionTierChanged(fromTier: String, toTier: String, changeType: String) {
        // fromTier comes only from the caller and is not checked against the cached tier.
        val normalizedToTier = normalizeTier(toTier)

        val params = Bundle().apply {
            putString(PARAM_FROM_TIER, normalizeTier(fromTier))
            putString(PARAM_TO_TIER, normalizedToTier)
            putString(PARAM_CHANGE_TYPE, normalizeValue(changeType))
        }
        analytics.logEvent(EVENT_SUBSCRIPTION_TIER_CHANGED, params)
        // Runs after the event is logged and updates the cache and user property to the new tier.
        // Passing the already-normalized value through again returns the same value.
        setSubscriptionTier(normalizedToTier)
    }

    fun trackPaywallHit(contentId: String, requiredTier: String, userCurrentTier: String? = null) {
        val params = Bundle().apply {
            putString(PARAM_CONTENT_ID, normalizeValue(contentId))
            putString(PARAM_REQUIRED_TIER, normalizeTier(requiredTier))
            putString(
                PARAM_USER_CURRENT_TIER,
                normalizeTier(userCurrentTier ?: cachedSubscriptionTier)
            )
        }
        analytics.logEvent(EVENT_PAYWALL_HIT, params)
    }

    /**
     * Steps, traced on "Tom's  Café & Bar!": lowercase, "&" becomes " and ", the apostrophe is
     * dropped, and each run of characters outside a-z and 0-9 (including "é") becomes one "_".
     * Edge underscores are then trimmed, giving "toms_caf_and_bar". Truncation to 100 happens
     * after the trim, so a cut value can end in "_". An empty or all-symbol input returns the
     * fallback.
     */
    private fun normalizeValue(value: String, fallback: String = VALUE_UNKNOWN): String {
        val normalized = value
            .trim()
            .lowercase(Locale.US)
            .replace("&", " and ")
            .replace("'", "")
            .replace(Regex("[^a-z0-9]+"), "_")
            .replace(Regex("_+"), "_")
            .trim('_')
            .take(MAX_PARAM_VALUE_LENGTH)

        return normalized.ifBlank { fallback }
    }

    private fun normalizeTier(tier: String?): String {
        // Null becomes "unknown", and so does any normalized value outside the three known tiers.
        val normalized = normalizeValue(tier ?: TIER_UNKNOWN)
        return when (normalized) {
            "standard", "premium", "basic" -> normalized
            else -> TIER_UNKNOWN
        }
    }

    private fun normalizeContentType(value: String): String {
        val normalized = normalizeValue(value)
        // The checks run in order, so "live_series" maps to "live". Anything matching none of
        // them, including blank input (normalized to "unknown"), maps to "movie".
        return when {
            normalized.contains("live") -> "live"
            normalized.contains("catchup") -> "catchup"
            normalized.contains("series") -> "series"
            normalized.contains("movie") -> "movie"
            else -> "movie"
        }
    }

    companion object {
        /**
         * Applied to every normalized string value, not to event or parameter names.
         */
        private const val MAX_PARAM_VALUE_LENGTH = 100
        private const val VALUE_UNKNOWN = "unknown"
        private const val TIER_UNKNOWN = "unknown"

        private const val EVENT_SUBSCRIPTION_TIER_CHANGED = "subscription_tier_changed"
        private const val EVENT_CONTENT_WATCH_STARTED = "content_watch_started"
        private const val EVENT_USER_LOGIN = "user_login"
        private const val EVENT_USER_LOGOUT = "user_logout"
        private const val EVENT_PAYWALL_HIT = "paywall_hit"
        private const val EVENT_REALTIME_PING = "realtime_ping"

        private const val PARAM_FROM_TIER = "from_tier"
        private const val PARAM_TO_TIER = "to_tier"
        private const val PARAM_CHANGE_TYPE = "change_type"
        private const val PARAM_MOVIE_ID = "movie_id"
        private const val PARAM_MOVIE_TITLE = "movie_title"
        private const val PARAM_FILE_ID = "file_id"
        private const val PARAM_FILE_NAME = "file_name"
        private const val PARAM_CONTENT_TYPE = "content_type"
        private const val PARAM_SUBSCRIPTION_TIER = "subscription_tier"
        private const val PARAM_USERNAME = "username"
        private const val PARAM_USER_ID = "user_id"
        private const val PARAM_SOURCE = "source"
        private const val PARAM_CLIENT_TS = "client_ts"
        private const val PARAM_CONTENT_ID = "content_id"
        private const val PARAM_REQUIRED_TIER = "required_tier"
        private const val PARAM_USER_CURRENT_TIER = "user_current_tier"

        /**
         * The property names match the event parameter names, but Firebase keeps user properties
         * and event parameters separate.
         */
        private const val USER_PROPERTY_USERNAME = "username"
        private const val USER_PROPERTY_SUBSCRIPTION_TIER = "subscription_tier"
    }
}
