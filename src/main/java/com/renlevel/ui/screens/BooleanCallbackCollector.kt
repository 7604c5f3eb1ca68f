/*
 * Forwards each collected Boolean to an optional callback and drops values when it is null.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCallbackCollector(
    private val callback: ((Boolean) -> Unit)?
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        callback?.invoke(value)
    }
}
