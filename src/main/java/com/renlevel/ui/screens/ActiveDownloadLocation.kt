/*
 * Models where the active download lives: nowhere, or a path on internal, USB or SMB storage.
 */
package com.renlevel.ui.screens

internal sealed interface ActiveDownloadLocation {
    data object None : ActiveDownloadLocation
    data class Internal(val path: String) : ActiveDownloadLocation
    data class Usb(val path: String) : ActiveDownloadLocation
    data class Smb(val path: String) : ActiveDownloadLocation
}
