/*
 * One catch-up program of a channel, timed in milliseconds; id, description, thumbnail and playUrl
 * may be null.
 */
package com.renlevel.data.catchup

data class PremiumCatchupItem(
    val id: String?,
    val channelId: String,
    val channelName: String,
    val title: String,
    val description: String?,
    val startMillis: Long,
    val endMillis: Long,
    val durationMillis: Long,
    val isFallback: Boolean,
    val thumbnail: String?,
    val playUrl: String?,
)
