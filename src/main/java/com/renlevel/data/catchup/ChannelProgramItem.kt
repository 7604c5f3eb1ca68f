/*
 * Holds one catchup programme entry, where only the title is non-nullable.
 */
package com.renlevel.data.catchup

data class ChannelProgramItem(
    val id: String?,
    val channelId: String?,
    val channelName: String?,
    val date: String?,
    val title: String,
    val time: String?,

    val imageUrl: String?,

    val playUrl: String?
)
