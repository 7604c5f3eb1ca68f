/*
 * Downloads tabs, each with its display label: in progress or downloaded.
 */
package com.renlevel.ui.screens.downloads

enum class DownloadsTab(val label: String) {
    IN_PROGRESS("In Progress"),
    DOWNLOADED("Downloaded")
}
