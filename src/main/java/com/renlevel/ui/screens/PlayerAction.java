/*
 * Wraps one of three playback commands on a single ExoPlayer as a no-argument callback: toggle,
 * pause or play. The static factories choose the command by setting mode to 0, 1 or 2.
 */
package com.renlevel.ui.screens;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerAction implements Function0 {
  public final int mode;
  public final ExoPlayer player;

  public PlayerAction(final ExoPlayer player, final int mode) {
    this.mode = mode;
    this.player = player;
  }

  public static PlayerAction ofToggle(ExoPlayer player) {
    return new PlayerAction(player, 0);
  }

  public static PlayerAction ofPause(ExoPlayer player) {
    return new PlayerAction(player, 1);
  }

  public static PlayerAction ofPlay(ExoPlayer player) {
    return new PlayerAction(player, 2);
  }

  @Override
  public final Object invoke() {
    Player activePlayer;
    switch (mode) {
      case 0:
        activePlayer = (Player)player;
        // In Media3, isPlaying is false while buffering or paused. The else branch therefore also
        // runs when playback was requested but is not yet producing output.
        if (activePlayer.isPlaying()) {
          activePlayer.pause();
        } else {
          // setPlayWhenReady(true) and play() both ask the player to start once it is ready; mode
          // 2 uses the same pair.
          activePlayer.setPlayWhenReady(true);
          activePlayer.play();
        }

        return Unit.INSTANCE;
      case 1:
        player.pause();
        return Unit.INSTANCE;
      // Mode 2 and any unknown mode start playback.
      default:
        activePlayer = (Player)player;
        activePlayer.setPlayWhenReady(true);
        activePlayer.play();
        return Unit.INSTANCE;
    }
  }
}
