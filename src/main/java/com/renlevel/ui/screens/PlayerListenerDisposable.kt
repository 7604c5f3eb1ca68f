/*
 * Removes the listener from the player when the DisposableEffect that returned this result is
 * disposed.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player

private class PlayerListenerDisposable(private val player: Player, private val listener: Player.Listener) : DisposableEffectResult { override fun dispose() { player.removeListener(listener) } }
