/*
 * Holds an SMB location as server address, share name and folder path.
 */
package com.renlevel.ui.screens

data class ParsedSmbDirectory(
    val serverAddress: String,
    val shareName: String,
    val folderPath: String,
)
