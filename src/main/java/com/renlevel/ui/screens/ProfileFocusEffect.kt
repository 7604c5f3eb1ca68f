package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun profileFocusEffect(focusRequestKey: Int, requester: FocusRequester, scope: CoroutineScope) {
    // The initial key value means no focus request yet.
    if (focusRequestKey == 0) return
    // The request is launched rather than awaited, so this returns before focus moves.
    scope.launch { focusTop(requester = requester) }
}
