/*
 * Holds one guide entry, with the same fields as the stored program row minus its channel id.
 */
package com.renlevel.data.television

data class TelevisionProgram(
    val title: String,
    val description: String?,
    val startMillis: Long,
    val stopMillis: Long,
)
