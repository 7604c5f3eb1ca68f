/*
 * Reports a fixed index of 1 to an optional selection callback.
 */
package com.renlevel.ui.screens.home

class PopularCatchupIndexEffect(
    private val onIndexSelected: ((Int) -> Unit)?,
) {
    fun run() {
        onIndexSelected?.invoke(1)
    }
}
