/*
 * Groups six constant int arrays as public static fields, holding five, eight, ten, three, twelve
 * and two values. The class is abstract and has no methods, so it serves only as a holder.
 */
package androidx.core;

public abstract class R$styleable {
    public static final int[] a = {16843173, 16843551, 16844359, 2130968627, 2130969273};
    public static final int[] b = {2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152};
    public static final int[] c = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969143, 2130969153, 2130969154, 2130969155, 2130969974};
    public static final int[] d = {2130969151, 2130969152, 2130969154};
    public static final int[] e = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] f = {16843173, 16844052};
}
