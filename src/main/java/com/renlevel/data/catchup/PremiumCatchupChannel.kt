/*
 * Holds one catch-up channel's archive settings, display details and optional category; data-class
 * equality compares all eleven fields.
 */
package com.renlevel.data.catchup

data class PremiumCatchupChannel(
    val archiveChannelId: String,
    val archiveEnabled: Boolean,
    val name: String,
    val language: String,
    val logo: String?,
    val banner: String?,
    val description: String?,
    val epgId: String?,
    val tvgId: String?,
    val playName: String?,
    val category: PremiumCatchupCategory?
)
