/*
 * Redraws one of two card dialogs from a stored content lambda and back callback, using the
 * Composer it is invoked with. Mode 0 calls ManageCardsScreenKt.addCardDialog, and any other mode
 * calls SubscriptionScreenKt.updateCardDialog.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class ScreenRenderAction implements Function2 {
  public final int mode;
  public final Function4 content;
  public final Function0 onBack;
  public final int changedFlags;

  public ScreenRenderAction(final Function4 content, final Function0 onBack,
      final int changedFlags, final int mode) {
    this.mode = mode;
    this.content = content;
    this.onBack = onBack;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(final Object arg1, final Object arg2) {
    // The second argument must be an Integer. Its value is then replaced by flags derived from
    // changedFlags.
    int flags = ((Integer)arg2).intValue();
    switch (this.mode) {
      case 0:
         // changedFlags with its lowest bit set goes through updateChangedFlags; for example, 4
         // becomes 5 before that call.
         flags = RecomposeScopeImplKt.updateChangedFlags(ScreenRenderAction.this.changedFlags | 1);
         ManageCardsScreenKt.addCardDialog(ScreenRenderAction.this.content, ScreenRenderAction.this.onBack, (Composer)arg1, flags);
         return Unit.INSTANCE;
      default:
         flags = RecomposeScopeImplKt.updateChangedFlags(ScreenRenderAction.this.changedFlags | 1);
         SubscriptionScreenKt.updateCardDialog(ScreenRenderAction.this.content, ScreenRenderAction.this.onBack, (Composer)arg1, flags);
         return Unit.INSTANCE;
    }
  }
}
