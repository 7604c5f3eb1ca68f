/*
 * Holds a remote update check: version string, force-update flag and download URL.
 */
package com.renlevel.update

data class RemoteUpdateResponse(
    val version: String,
    val forceUpdate: Boolean,
    val downloadUrl: String,
)
