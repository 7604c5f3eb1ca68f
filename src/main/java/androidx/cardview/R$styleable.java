/*
 * Holds one styleable attribute id array, built once when the class is first initialized.
 */
package androidx.cardview;

public abstract class R$styleable {
   public static final int[] a;

   static {
      int[] values = new int[]{16843071, 16843072, 2130968761, 2130968762, 2130968763, 2130968767, 2130968768, 2130968771, 2130968935, 2130968936, 2130968938, 2130968939, 2130968941};
      a = values;
   }
}
