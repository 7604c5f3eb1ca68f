/*
 * Names a channel group by key and label and lists its channels.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

data class TelevisionPlayerGroup(
    val key: String,
    val label: String,
    val channels: List<TelevisionChannel>,
)
