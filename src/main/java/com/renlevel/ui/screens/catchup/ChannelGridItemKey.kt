/*
 * Builds each grid item's key by passing the index and its channel to callbacks.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.CatchupChannel
import app.dispatch.ViewModelLambdas

class ChannelGridItemKey(
    private val callbacks: ViewModelLambdas,
    private val channels: List<CatchupChannel>
) : Function1<Int, Any?> {

    override fun invoke(index: Int) =
        callbacks.invoke(index, channels[index])
}
