/*
 * Suspend function object that turns captions off by passing false to the prefs' CC setter.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

class DisableCaptionsAction(
    private val prefs: AppPrefs,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        prefs.setCcEnabled(false)
    }
}
