/*
 * A private HomeViewModel extension that passes id and onComplete unchanged to
 * removeContinueWatching.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.HomeViewModel

@Suppress("unused")
private fun HomeViewModel.removeHomeContinueWatching(
    id: Long,
    onComplete: (String?) -> Unit
) {
    removeContinueWatching(
        id,
        onComplete
    )
}
