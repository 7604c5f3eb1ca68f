/*
 * Stores view as the default, then calls onDone only if the write returns without throwing.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TelevisionDefaultView

internal suspend fun saveTelevisionDefaultView(
    prefs: AppPrefs,
    view: TelevisionDefaultView,
    onDone: () -> Unit,
) {
    prefs.setTelevisionDefaultView(view)
    onDone()
}
