/*
 * Starts a download by handing the item and its destination to the repository's performDownload.
 */
package com.renlevel.data.downloads

suspend fun beginDownloadBlock(impl: MovieDownloadRepositoryImpl, item: MovieDownloadItem, destination: MovieDownloadRepositoryImpl.DownloadDestination) {
    impl.performDownload(item, destination)
}
