/*
 * Carries what one movie download needs: source, download URL and target directory. Poster and
 * file extension may be null, and expectedBytes defaults to zero.
 */
package com.renlevel.data.downloads

data class MovieDownloadRequest(
    val movieId: String,
    val movieTitle: String,
    val posterUrl: String?,
    val sourceName: String,
    val sourceNumber: String,
    val downloadUrl: String,
    val fileExtension: String?,
    val downloadDirectory: String,
    val expectedBytes: Long = 0L,
)
