/*
 * Stores every argument of one profileTileCard call so the tile can be drawn again later with the
 * same inputs. When invoked with a Composer and a change mask, it calls
 * ProfileScreenKt.profileTileCard with the stored values and that composer, then returns Unit. The
 * change mask given to invoke is only type-checked. The flags passed on are rebuilt from
 * changedBits instead.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileTileRenderAction implements Function2 {
  public final String label;
  public final String description;
  public final String avatarUrl;
  /**
   * Boxed, so it may be null; it is handed to profileTileCard as is.
   */
  public final Integer badgeCount;
  public final int tileIndex;
  public final ProfileTileStyle style;
  public final boolean selected;
  public final boolean enabled;
  /**
   * The five focus requesters are only forwarded; this class never requests focus itself.
   */
  public final FocusRequester firstFocus;
  public final FocusRequester leftFocus;
  public final FocusRequester rightFocus;
  public final FocusRequester upFocus;
  public final FocusRequester downFocus;
  public final Function0 onClick;
  public final Function0 onLongClick;
  public final Modifier modifier;
  /**
   * Change flags from the original call. invoke sets their lowest bit and passes the result
   * through RecomposeScopeImplKt.updateChangedFlags.
   */
  public final int changedBits;
  /**
   * Passed through unchanged as the last argument of profileTileCard.
   */
  public final int defaultBits;

  public ProfileTileRenderAction(final String label, final String description, final String avatarUrl,
      final Integer badgeCount, final int tileIndex, final ProfileTileStyle style,
      final boolean selected, final boolean enabled, final FocusRequester firstFocus,
      final FocusRequester leftFocus, final FocusRequester rightFocus,
      final FocusRequester upFocus, final FocusRequester downFocus, final Function0 onClick,
      final Function0 onLongClick, final Modifier modifier, final int changedBits,
      final int defaultBits) {
    this.label = label;
    this.description = description;
    this.avatarUrl = avatarUrl;
    this.badgeCount = badgeCount;
    this.tileIndex = tileIndex;
    this.style = style;
    this.selected = selected;
    this.enabled = enabled;
    this.firstFocus = firstFocus;
    this.leftFocus = leftFocus;
    this.rightFocus = rightFocus;
    this.upFocus = upFocus;
    this.downFocus = downFocus;
    this.onClick = onClick;
    this.onLongClick = onLongClick;
    this.modifier = modifier;
    this.changedBits = changedBits;
    this.defaultBits = defaultBits;
  }

  @Override
  public final Object invoke(final Object composerArg, final Object changedArg) {
    // The first argument must be a Composer and the second an Integer. A wrong type throws
    // ClassCastException, and a null second argument throws NullPointerException at getClass.
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).getClass();
    Map profileMap = ProfileScreenKt.profileMap;
    // Fields go in the order profileTileCard declares them, with the composer placed between
    // modifier and the flags. For example, changedBits 6 becomes 6 | 1 = 7 before
    // updateChangedFlags.
    ProfileScreenKt.profileTileCard(this.label, this.description, this.avatarUrl, this.badgeCount, this.tileIndex, this.style, this.selected, this.enabled, this.firstFocus, this.leftFocus, this.rightFocus, this.upFocus, this.downFocus, this.onClick, this.onLongClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.defaultBits);
    return Unit.INSTANCE;
  }
}
