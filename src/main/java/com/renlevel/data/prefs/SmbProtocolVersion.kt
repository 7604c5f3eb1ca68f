/*
 * Lists the SMB protocol versions, each paired with a readable label.
 */
package com.renlevel.data.prefs

enum class SmbProtocolVersion(val label: String) {
    V2("SMB v2"),
    V3("SMB v3"),
}
