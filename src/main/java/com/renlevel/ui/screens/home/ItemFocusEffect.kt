/*
 * Hands the bubble's position and focus requester to an optional callback when invoke runs; a null
 * block makes it do nothing.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

/** ItemFocusEffect: FocusRequestEffect etkisi, "Tümünü Gör" balonu için. */
internal class ItemFocusEffect(
    private val block: ((Int, FocusRequester) -> Unit)?,
    private val index: Int,
    private val requester: FocusRequester,
) {
    suspend operator fun invoke() {
        block?.invoke(index, requester)
    }
}
