/*
 * Shows a full-screen video player for the URL list in PlayerArgs. One ExoPlayer is remembered for
 * the composable's lifetime, given a playlist by a keyed effect, and drawn through a PlayerView
 * embedded with AndroidView. The effects and the view all share that player, which is released
 * when the composable leaves composition, so nothing may use it afterwards.
 */
package com.renlevel.ui.screens.player

import android.util.Log
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@Composable
fun PlayerScreen(
    args: PlayerArgs,
    onExit: () -> Unit = {}
) {
    val context = LocalContext.current
    // Kept across recompositions so playback state survives; extension decoders are tried before
    // built-in ones when both can handle a format.
    val player = remember {
        ExoPlayer.Builder(context)
            .setRenderersFactory(
                DefaultRenderersFactory(context)
                    .setExtensionRendererMode(
                        DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                    )
            )
            .build()
    }


    // Log playback errors
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the listener is added once; it only logs the error code name and
        // exception.
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                Log.e("PLAYER", "Error=${error.errorCodeName}", error)
            }
        })
    }


    // MediaSources stabil: hanya set saat args berubah
    LaunchedEffect(args.urls, args.startIndex) {
        // 1. Ubah URL menjadi MediaItem
        val mediaItems = args.urls.map { url ->
            MediaItem.fromUri(url)
        }

        // 2. Load ke Player
        player.setMediaItems(mediaItems, args.startIndex, 0L)
        // The effect reruns whenever urls or startIndex change. For example, five URLs with
        // startIndex 2 start the third item at 0 ms; prepare must follow setMediaItems before
        // playback can begin.
        player.prepare()
        player.playWhenReady = true
    }


    // Outside any effect, this is reassigned on every recomposition and makes track selection pick
    // the highest bitrate the device supports.
    player.trackSelectionParameters = player
        .trackSelectionParameters
        .buildUpon()
        .setForceHighestSupportedBitrate(true)
        .build()


    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // factory builds the view once, while update reattaches the same player on each
        // recomposition.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    useController = true
                    setPlayer(player)
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The view must be focusable for requestFocus below to take effect.
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view -> view.player = player }
        )
    }
}
