package pelvavan.ui;

import com.weltedor.pelvavan.R;

/**
 * Animation resource ids for AnimationUtils.loadAnimation and overridePendingTransition. The
 * fields are non-final statics, so any code can reassign them.
 */
public abstract class AnimationIds {
    public static int webExitAnim = R.anim.web_fade_out;
    public static int anim7f010022 = 2130772002;
    public static int anim7f010023 = 2130772003;
    /**
     * Fade played on the main-menu banner, which is held at its end state by setFillAfter.
     */
    public static int logoFadeAnim = R.anim.logo_fade_in;
    /**
     * Exit and enter transitions used when the splash screen hands off to the game activity.
     */
    public static int splashExitAnim = R.anim.splash_fade_out;
    public static int splashEnterAnim = R.anim.splash_fade_in;
    public static int splashFadeAnim = R.anim.splash_logo_fade_in;
    public static int optionExitAnim = R.anim.option_fade_out;
    public static int anim7f01002e = 2130772014;
    public static int anim7f010034 = 2130772020;
    public static int anim7f010038 = 2130772024;
    /**
     * Shared enter transition for both the options and web screens.
     */
    public static int enterAnim = R.anim.screen_fade_in;
    public static int anim7f01003b = 2130772027;
    public static int anim7f01003c = 2130772028;
    public static int anim7f01003e = 2130772030;
    public static int anim7f01003f = 2130772031;
    public static int anim7f010043 = 2130772035;
    public static int anim7f010044 = 2130772036;
    public static int anim7f010045 = 2130772037;
    public static int anim7f010046 = 2130772038;
    public static int anim7f010048 = 2130772040;
    /**
     * Board tile animations: tileHideAnim fades the tile out before its new look appears,
     * tilePulseAnim and tileBlinkAnim reveal the new color, and tileFadeOutAnim fades it out.
     */
    public static int tileBlinkAnim = R.anim.tile_blink;
    public static int tileHideAnim = R.anim.tile_hide_fade;
    public static int tilePulseAnim = R.anim.tile_pulse;
    public static int tileFadeOutAnim = R.anim.tile_fade_out;
    /**
     * Game screen: start tile pulse, hint blink, feedback flash and the result panel's show and
     * hide.
     */
    public static int startTileAnim = R.anim.start_tile_pulse;
    public static int hintAnim = R.anim.hint_blink;
    public static int flashAnim = R.anim.feedback_flash;
    public static int panelShowAnim = R.anim.result_panel_show;
    public static int panelHideAnim = R.anim.result_panel_hide;
    /**
     * Enter and exit transitions when the options screen starts the game activity.
     */
    public static int gameEnterAnim = R.anim.game_slide_in;
    public static int gameExitAnim = R.anim.game_slide_out;
}
