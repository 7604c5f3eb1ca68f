/*
 * Runs whichever refresh action the State holds at the moment of the call.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.State

@Suppress("FunctionNaming")
internal class SportsRefreshActionEffect(
    private val refreshAction: State<suspend () -> Unit>,
) {
    suspend operator fun invoke() {
        refreshAction.value()
    }
}
