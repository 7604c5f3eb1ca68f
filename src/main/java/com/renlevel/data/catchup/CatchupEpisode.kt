/*
 * Holds one catchup episode: a name plus optional id, date, image, play URL.
 */
package com.renlevel.data.catchup

data class CatchupEpisode(
    val id: String?,
    val name: String,
    val date: String?,
    val image: String?,
    val playUrl: String?,
)
