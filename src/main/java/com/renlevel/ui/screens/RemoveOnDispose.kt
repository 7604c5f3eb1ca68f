/*
 * Dispose result that removes key from the shared requester map, undoing the registration made by
 * RegisterRequesterEffect.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusRequester

class RemoveOnDispose(
    private val map: MutableMap<String, FocusRequester>,
    private val key: String
) : DisposableEffectResult {
    override fun dispose() {
        map.remove(key)
    }
}
