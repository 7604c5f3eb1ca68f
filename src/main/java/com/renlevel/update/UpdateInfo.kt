/*
 * Carries a remote update's version name and code, force flag and download link.
 */
package com.renlevel.update

data class UpdateInfo(
    val versionName: String,
    val versionCode: Long,
    val forceUpdate: Boolean,
    val downloadUrl: String
)
