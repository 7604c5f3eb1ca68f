/*
 * Handles a back handler's lifecycle start effect. Index 0 sets a ComposeBackHandler's callback
 * enabled state, and any other index updates a ComposePredictiveBackHandler. Both branches return
 * an object built from the scope and the handler, which the scope keeps for stop or dispose.
 */
package androidx.activity.compose;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.compose.internal.BackHandlerCompat;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import kotlin.jvm.functions.Function1;

public final class b implements Function1 {
   public final int a;
   public final BackHandlerCompat c;
   /**
    * Enabled flag captured at construction and applied on every invocation.
    */
   public final boolean b;

   public b(BackHandlerCompat compat, boolean enabled, int index) {
      this.a = index;
      this.c = compat;
      this.b = enabled;
   }

   @Override
   public final Object invoke(Object argument) {
      // In both branches the argument must be a LifecycleStartStopEffectScope, and c must match
      // that branch's handler type, or the cast throws ClassCastException.
      switch(this.a) {
      case 0:
         {
            ComposeBackHandler handler = (ComposeBackHandler) this.c;
            LifecycleStartStopEffectScope scope = (LifecycleStartStopEffectScope) argument;
            OnBackPressedCallback callback = handler.a;
            boolean enabled = this.b;
            callback.setEnabled(enabled);
            // Right after the callback gets the flag, the same flag is passed to handler.b through
            // f.
            handler.b.f(enabled);
            return new BackHandlerKt$BackHandler$lambda$4$0$$inlined$onStopOrDispose$1(scope, handler);
         }
      default:
         {
            ComposePredictiveBackHandler handler = (ComposePredictiveBackHandler) this.c;
            LifecycleStartStopEffectScope scope = (LifecycleStartStopEffectScope) argument;
            handler.f(this.b);
            return new PredictiveBackHandlerKt$PredictiveBackHandler$lambda$4$0$$inlined$onStopOrDispose$1(scope,
                  handler);
         }
      }
   }
}
