/*
 * A Media3 PlayerView that offers each key-down code to an optional keyHandler first, consuming
 * the event when it returns true and otherwise using normal dispatch.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.view.KeyEvent

import androidx.annotation.OptIn
import androidx.media3.ui.PlayerView

@OptIn(androidx.media3.common.util.UnstableApi::class)
internal class PlaybackNavigationPlayerView(context: Context) : PlayerView(context) {
    var keyHandler: ((Int) -> Boolean)? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        if (event.action == KeyEvent.ACTION_DOWN && keyHandler?.invoke(event.keyCode) == true) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
}
