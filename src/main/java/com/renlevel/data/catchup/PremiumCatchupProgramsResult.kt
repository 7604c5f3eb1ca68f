/*
 * Pairs an optional channel with its programs, plus day count and categories.
 */
package com.renlevel.data.catchup

data class PremiumCatchupProgramsResult(
    val daysAvailable: Int,
    val categories: List<PremiumCatchupCategory>,
    val channel: PremiumCatchupChannel?,
    val programs: List<PremiumCatchupItem>,
)
