/*
 * Gives the optional callback a lookup built from both states and zero; a null callback skips it.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State

private fun lookupEffect(
    onLookup: ((CatchupChannelLookup) -> Unit)?,
    channelState: State<*>,
    catchupState: State<*>
) {
    onLookup?.invoke(CatchupChannelLookup(channelState, catchupState, 0))
}
