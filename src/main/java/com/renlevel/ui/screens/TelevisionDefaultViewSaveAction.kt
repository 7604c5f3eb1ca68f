/*
 * Click handler that starts a new coroutine in scope on each invoke, which saves its fixed view
 * and then calls onDone.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TelevisionDefaultView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TelevisionDefaultViewSaveAction(
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val view: TelevisionDefaultView,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once, so repeated clicks start separate saves that can overlap.
        scope.launch {
            saveTelevisionDefaultView(prefs, view, onDone)
        }
    }
}
