package pelvavan.ui;

public abstract class DesignConfig {
    public static boolean useLocalizedWeb = true;
    public static String optionPrefsName = "com.weltedor.pelvavan.option";
    /**
     * Layouts use a 1440x2560 design canvas and scale every coordinate from it.
     */
    public static int designWidth = 1440;
    public static int designHeight = 2560;
    /**
     * The colour styles of the options, VIRUS and FLOOD.
     */
    public static int styleVirus;
    public static int styleFlood = 1;
}
