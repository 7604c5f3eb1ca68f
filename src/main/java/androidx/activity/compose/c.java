/*
 * Invoked with a DisposableEffectScope, it passes the handler captured in c to the dispatcher's a
 * method. It then returns a dispose object that holds both that dispatcher and that handler. Index
 * 0 expects a ComposeBackHandler, and any other index a ComposePredictiveBackHandler.
 */
package androidx.activity.compose;

import androidx.activity.compose.internal.BackHandlerCompat;
import androidx.activity.compose.internal.BackHandlerDispatcherCompat;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class c implements Function1 {
   public final int a;
   public final BackHandlerDispatcherCompat b;
   public final BackHandlerCompat c;

   /**
    * Fields are stored in a different order from the parameters: index goes to a, dispatcher to b
    * and handler to c.
    */
   public c(BackHandlerDispatcherCompat dispatcher, BackHandlerCompat handler, int index) {
      this.a = index;
      this.b = dispatcher;
      this.c = handler;
   }

   @Override
   public final Object invoke(Object argument) {
      switch(this.a) {
      case 0:
         {
            ComposeBackHandler handler = (ComposeBackHandler) this.c;
            DisposableEffectScope scope = (DisposableEffectScope) argument;
            BackHandlerDispatcherCompat dispatcher = this.b;
            dispatcher.a(handler);
            // The dispose object is built after dispatcher.a runs, so it holds the same dispatcher
            // and handler pair that was just passed in.
            return new BackHandlerKt$BackHandler$lambda$5$0$$inlined$onDispose$1(dispatcher, handler);
         }
      default:
         {
            ComposePredictiveBackHandler handler = (ComposePredictiveBackHandler) this.c;
            DisposableEffectScope scope = (DisposableEffectScope) argument;
            BackHandlerDispatcherCompat dispatcher = this.b;
            dispatcher.a(handler);
            return new PredictiveBackHandlerKt$PredictiveBackHandler$lambda$5$0$$inlined$onDispose$1(dispatcher, handler);
         }
      }
   }
}
