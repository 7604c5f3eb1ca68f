/*
 * Coroutine body that mirrors a caption toggle: it copies the source flag into the result holder,
 * then applies it to the player, catching and dropping any failure from setClosedCaptionsEnabled.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope

private class TelevisionFullscreenCaptionSync(
    private val sourceState: State<Boolean>,
    private val resultState: MutableState<Boolean>,
    private val player: Player,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        val enabled = sourceState.value
        resultState.value = enabled
        runCatching { setClosedCaptionsEnabled(player, sourceState.value) }
    }
}
