/*
 * One-argument callback that, depending on mode, either builds a media3 PlayerView from a Context
 * or reconfigures an existing PlayerView. Modes 0 and 2 create views: mode 0 inflates a layout
 * with a black shutter, and mode 2 constructs the view directly with a transparent shutter and
 * focus blocked. Mode 1 and every other mode only re-apply resizeMode and player, and the non-1
 * branch also blocks focus. The argument's type must match the mode, or the cast throws.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.renlevel.R

class PlayerViewFactory(
    val aspectMode: TelevisionPlayerAspectMode,
    val player: Player,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val context = p1 as Context
                val playerView = LayoutInflater.from(context)
                    .inflate(R.layout.television_texture_player_view, null, false) as PlayerView
                playerView.useController = false
                playerView.keepScreenOn = true
                playerView.resizeMode = aspectMode.resizeMode
                playerView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                playerView.setShutterBackgroundColor(Color.BLACK)
                playerView.player = player
                return playerView
            }
            1 -> {
                val playerView = p1 as PlayerView
                playerView.resizeMode = aspectMode.resizeMode
                playerView.player = player
                return Unit
            }
            2 -> {
                val context = p1 as Context
                val playerView = PlayerView(context)
                playerView.useController = false
                playerView.keepScreenOn = true
                playerView.isFocusable = false
                playerView.isFocusableInTouchMode = false
                // Blocking descendant focus together with isFocusable false keeps D-pad focus from
                // landing on the player or its children.
                playerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                playerView.resizeMode = aspectMode.resizeMode
                playerView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                playerView.setShutterBackgroundColor(Color.TRANSPARENT)
                playerView.player = player
                return playerView
            }
            else -> {
                // Re-applying resizeMode and player on each update lets a changed aspectMode or
                // player reach a view that already exists.
                val playerView = p1 as PlayerView
                playerView.isFocusable = false
                playerView.isFocusableInTouchMode = false
                playerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                playerView.resizeMode = aspectMode.resizeMode
                playerView.player = player
                return Unit
            }
        }
    }
}
