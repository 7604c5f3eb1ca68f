/*
 * Pairs each subtitle sort order with its lowercase API string.
 */
package com.renlevel.data.opensubtitles

enum class SubtitleOrderBy(val apiValue: String) {
    DOWNLOAD_COUNT(apiValue = "download_count"),
    RATINGS(apiValue = "ratings"),
    UPLOAD_DATE(apiValue = "upload_date")
}
