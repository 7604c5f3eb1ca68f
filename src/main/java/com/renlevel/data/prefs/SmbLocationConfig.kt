/*
 * Holds the server, share, folder, login credentials and display name for one SMB location.
 */
package com.renlevel.data.prefs

data class SmbLocationConfig(
    val serverAddress: String,
    val shareName: String,
    val folderPath: String,
    val username: String,
    val password: String,
    val displayName: String,
)
