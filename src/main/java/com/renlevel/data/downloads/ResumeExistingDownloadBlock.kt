/*
 * Resumes an existing download by passing the updated item and its destination to performDownload.
 */
package com.renlevel.data.downloads

suspend fun resumeExistingDownloadBlock(impl: MovieDownloadRepositoryImpl, updatedItem: MovieDownloadItem, destination: MovieDownloadRepositoryImpl.DownloadDestination) {
    impl.performDownload(updatedItem, destination)
}
