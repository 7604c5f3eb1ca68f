/*
 * Mutable holder for a FocusRequester that starts null, so readers must check it before use.
 */
package com.renlevel.ui.screens.series

import androidx.compose.ui.focus.FocusRequester

class BannerFocusRef {
    var focusRequester: FocusRequester? = null
}
