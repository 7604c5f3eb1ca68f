/*
 * Focus-properties block for one rail item: sets whether it can take focus and, only for Settings,
 * sends a Down move to downRequester.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class SideRailFocusProperties(
    private val canFocus: Boolean,
    private val item: HomeMenuItem,
    private val downRequester: FocusRequester
) : Function1<FocusProperties, Unit> {
    override fun invoke(properties: FocusProperties) {
        properties.canFocus = canFocus
        if (item == HomeMenuItem.Settings) {
            properties.down = downRequester
        }
    }
}
