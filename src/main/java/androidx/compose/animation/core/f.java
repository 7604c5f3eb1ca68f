/*
 * A zero-argument function selected by index a. Case 0 passes the captured object as a
 * CoroutineScope to InfiniteTransition$run$1$1.i, and any other index treats it as a
 * SeekableTransitionState.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class f implements Function0 {
   public final int a;
   public final Object b;

   public f(Object target, int index) {
      this.a = index;
      this.b = target;
   }

   @Override
   public final Object invoke() {
      switch(this.a) {
      case 0:
         return InfiniteTransition$run$1$1.i((CoroutineScope) this.b);
      default:
         return SeekableTransitionState.a((SeekableTransitionState) this.b);
      }
   }
}
