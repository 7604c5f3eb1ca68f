/*
 * Pairs the remaining download count with a daily download limit.
 */
package com.renlevel.data.opensubtitles

data class OpenSubtitlesUserQuotaInfo(
    val remainingDownloads: Int,
    val dailyLimit: Int
)
