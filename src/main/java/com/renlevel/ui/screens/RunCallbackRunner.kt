/*
 * Passes onDone to the callback inside a CallbackRunner; a null callback does nothing.
 */
package com.renlevel.ui.screens

internal suspend fun runCallbackRunner(
    callback: ((CallbackRunner) -> Unit)?,
    onDone: () -> Unit,
) {
    if (callback == null) {
        return
    } else {
        callback(CallbackRunner(11, onDone))
    }
}
