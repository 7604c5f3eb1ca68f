package com.renlevel.data.downloads

import android.util.Log
import kotlinx.coroutines.sync.withLock

suspend fun startDownloadBlock(impl: MovieDownloadRepositoryImpl, request: MovieDownloadRequest): DownloadStartResult {
    Log.d("MovieDownloads", "startDownload movieId=${request.movieId} source=${request.sourceNumber} title=${request.movieTitle} expectedBytes=${request.expectedBytes} directory=${request.downloadDirectory} url=${impl.sanitizeUrlForLog(request.downloadUrl)}")
    // Read under mutex so the lookup does not overlap writers holding it.
    val existing = impl.mutex.withLock {
        // The same movie from another source counts as a separate download.
        impl._downloads.value.firstOrNull {
            it.movieId == request.movieId && it.sourceNumber == request.sourceNumber
        }
    }
    if (existing == null) return impl.beginDownload(request)
    Log.d("MovieDownloads", "startDownload existing id=${existing.id} status=${existing.status} path=${existing.localPath}")
    if (existing.status == MovieDownloadStatus.IN_PROGRESS) {
        return DownloadStartResult.AlreadyRunning(existing)
    }
    // A completed entry whose file is gone is downloaded again.
    if (existing.status == MovieDownloadStatus.COMPLETED && impl.pathExists(existing.localPath)) {
        return DownloadStartResult.AlreadyDownloaded(existing)
    }
    if (existing.status == MovieDownloadStatus.PAUSED || existing.status == MovieDownloadStatus.FAILED) {
        return impl.resumeExistingDownload(existing, request.expectedBytes)
    }
    // Reached by completed entries with a missing file, or any other status.
    return impl.beginDownload(request)
}
