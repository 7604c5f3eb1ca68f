/*
 * Mutable holder for a FocusRequester, null until some caller assigns one.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

class BannerFocusRef {
    var requester: FocusRequester? = null
}
