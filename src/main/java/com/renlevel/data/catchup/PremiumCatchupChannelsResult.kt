/*
 * Holds a day count with catch-up categories and channels together.
 */
package com.renlevel.data.catchup

data class PremiumCatchupChannelsResult(
    val daysAvailable: Int,
    val categories: List<PremiumCatchupCategory>,
    val channels: List<PremiumCatchupChannel>,
)
