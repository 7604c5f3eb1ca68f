/*
 * Tests whether a play time in nanoseconds has reached an animation's duration.
 */
package androidx.compose.animation.core;

public abstract class b {
   public static boolean a(Animation animation, long playTimeNanos) {
      // The test is inclusive: a play time of 300 against a duration of 300 returns true.
      return playTimeNanos >= animation.getDurationNanos();
   }

   public static boolean b(Animation animation, long playTimeNanos) {
      return a(animation, playTimeNanos);
   }
}
