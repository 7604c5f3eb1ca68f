/*
 * Carries one update notification's text, login, feed, movie and poster fields, with eventId
 * optional.
 */
package com.renlevel.data.notifications

data class OnDemandUpdatePayload(
    val title: String,
    val body: String,
    val login: String,
    val feedType: String,
    val movieTitle: String,
    val posterUrl: String,
    val eventId: String = "",
)
