/*
 * DisposableEffect body that stores requester under key in the shared map and returns a
 * RemoveOnDispose, so the entry is dropped when the effect is disposed.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester

private class RegisterRequesterEffect(
    private val map: MutableMap<String, FocusRequester>,
    private val key: String,
    private val requester: FocusRequester
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A duplicate key overwrites the earlier requester, and disposing either effect then
        // removes the single entry.
        map[key] = requester
        return RemoveOnDispose(map, key)
    }
}
