package pelvavan.ui;

/**
 * Animation resource ids for AnimationUtils.loadAnimation and overridePendingTransition. The
 * fields are non-final statics, so any code can reassign them.
 */
public abstract class AnimationIds {
    public static int webExitAnim = 2130771997;
    public static int anim7f010022 = 2130772002;
    public static int anim7f010023 = 2130772003;
    /**
     * Fade played on the main-menu banner, which is held at its end state by setFillAfter.
     */
    public static int logoFadeAnim = 2130772004;
    /**
     * Exit and enter transitions used when the splash screen hands off to the game activity.
     */
    public static int splashExitAnim = 2130772006;
    public static int splashEnterAnim = 2130772007;
    public static int splashFadeAnim = 2130772009;
    public static int optionExitAnim = 2130772013;
    public static int anim7f01002e = 2130772014;
    public static int anim7f010034 = 2130772020;
    public static int anim7f010038 = 2130772024;
    /**
     * Shared enter transition for both the options and web screens.
     */
    public static int enterAnim = 2130772026;
    public static int anim7f01003b = 2130772027;
    public static int anim7f01003c = 2130772028;
    public static int anim7f01003e = 2130772030;
    public static int anim7f01003f = 2130772031;
    public static int anim7f010043 = 2130772035;
    public static int anim7f010044 = 2130772036;
    public static int anim7f010045 = 2130772037;
    public static int anim7f010046 = 2130772038;
    public static int anim7f010048 = 2130772040;
}
