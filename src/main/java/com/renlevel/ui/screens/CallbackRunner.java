/*
 * Wraps a no-argument callback as a Function0 whose invoke runs the callback once and returns a
 * result fixed by mode. Modes 1 and 2 return Boolean true. Every other mode returns Unit,
 * including values outside 0 to 21. The callback's own return value is dropped in all cases, so
 * callers only ever see the mode-based result.
 */
package com.renlevel.ui.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackRunner implements Function0 {
  /**
   * Selects only the value invoke returns; it never changes whether or how the callback runs.
   */
  public final int mode;
  public final Function0 callback;

  /**
   * Fixes mode at 5, which makes invoke return Unit after running the callback.
   */
  public CallbackRunner(final boolean validate, final Function0 callback) {
    mode = 5;
    this.callback = callback;
  }

  public CallbackRunner(final int mode, final Function0 callback) {
    this.mode = mode;
    this.callback = callback;
  }

  @Override
  public final Object invoke() {
    switch (mode) {
      case 0:
         callback.invoke();
         return Unit.INSTANCE;
      case 1:
         // Mode 1, like mode 2, returns an autoboxed Boolean true rather than Unit.
         callback.invoke();
         return true;
      case 2:
         callback.invoke();
         return true;
      case 3:
         callback.invoke();
         return Unit.INSTANCE;
      case 4:
         callback.invoke();
         return Unit.INSTANCE;
      case 5:
         callback.invoke();
         return Unit.INSTANCE;
      case 6:
         callback.invoke();
         return Unit.INSTANCE;
      case 7:
         callback.invoke();
         return Unit.INSTANCE;
      case 8:
         callback.invoke();
         return Unit.INSTANCE;
      case 9:
         callback.invoke();
         return Unit.INSTANCE;
      case 10:
         callback.invoke();
         return Unit.INSTANCE;
      case 11:
         callback.invoke();
         return Unit.INSTANCE;
      case 12:
         callback.invoke();
         return Unit.INSTANCE;
      case 13:
         callback.invoke();
         return Unit.INSTANCE;
      case 14:
         callback.invoke();
         return Unit.INSTANCE;
      case 15:
         callback.invoke();
         return Unit.INSTANCE;
      case 16:
         callback.invoke();
         return Unit.INSTANCE;
      case 17:
         callback.invoke();
         return Unit.INSTANCE;
      case 18:
         callback.invoke();
         return Unit.INSTANCE;
      case 19:
         callback.invoke();
         return Unit.INSTANCE;
      case 20:
         callback.invoke();
         return Unit.INSTANCE;
      case 21:
         callback.invoke();
         return Unit.INSTANCE;
      // Negative modes and modes above 21 land here and behave like the Unit-returning cases.
      default:
         callback.invoke();
         return Unit.INSTANCE;
    }
  }
}
