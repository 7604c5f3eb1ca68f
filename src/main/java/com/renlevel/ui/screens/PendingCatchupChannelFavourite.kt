/*
 * Bundles a catchup channel with its section, its index and the catchup language it was chosen
 * under.
 */
package com.renlevel.ui.screens

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection

data class PendingCatchupChannelFavourite(
    val section: CatchupSection,
    val channel: CatchupChannel,
    val index: Int,
    val language: CatchupLanguage,
)
