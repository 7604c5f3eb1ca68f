package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

/** FocusRequestEffect: öğe konumunu ve odak isteyicisini geri çağırıma ileten etki. */
private class FocusRequestEffect(
    private val block: ((Int, FocusRequester) -> Unit)?,
    private val index: Int,
    private val requester: FocusRequester,
) {
    /**
     * Does nothing when block is null; otherwise passes index and requester to it.
     */
    suspend operator fun invoke() {
        block?.invoke(index, requester)
    }
}
