/*
 * Holds a catchup program's title with optional channel, thumbnail, modified and updates strings.
 */
package com.renlevel.data.catchup

data class CatchupProgram(
    val channel: String?,
    val title: String,
    val thumbnail: String?,
    val modified: String?,
    val updates: String?,
)
