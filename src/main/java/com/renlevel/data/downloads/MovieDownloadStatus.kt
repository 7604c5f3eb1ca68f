/*
 * Lists the four states a movie download can be in.
 */
package com.renlevel.data.downloads

enum class MovieDownloadStatus { IN_PROGRESS, PAUSED, COMPLETED, FAILED }
