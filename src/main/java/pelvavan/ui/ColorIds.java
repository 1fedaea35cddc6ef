/*
 * Holds six color resource ids as public, mutable static ints, all set from integer literals.
 */
package pelvavan.ui;

public abstract class ColorIds {
    public static int color7f0e0000 = 2131623936;
    public static int color7f0e0001 = 2131623937;
    public static int color7f0e0002 = 2131623938;
    public static int color7f0e0003 = 2131623939;
    public static int color7f0e0004 = 2131623940;
    public static int color7f0e0005 = 2131623941;
}
