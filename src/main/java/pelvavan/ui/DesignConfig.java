package pelvavan.ui;

public abstract class DesignConfig {
    public static boolean useLocalizedWeb = true;
    public static String optionPrefsName = "com.weltedor.pelvavan.option";
    /**
     * Layouts use a 1440x2560 design canvas and scale every coordinate from it.
     */
    public static int designWidth = 1440;
    public static int designHeight = 2560;
    public static int scaleOverride;
    public static int defaultValue = 1;
}
