/*
 * Holds two constant int arrays, of two and seven values, in an abstract holder class.
 */
package androidx.coordinatorlayout;

public abstract class R$styleable {
    public static final int[] a = {2130969272, 2130969751};
    public static final int[] b = {16842931, 2130969289, 2130969290, 2130969291, 2130969340, 2130969350, 2130969351};
}
