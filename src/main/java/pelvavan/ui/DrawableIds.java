/*
 * Collects drawable resource ids in public static int fields, some set from integer literals and
 * some from R.drawable. Among the views shown, SplashView reads splashBackground and splashLogo.
 * MainMenuView reads optionsBackground, versionBanner, and the normal and pressed images of its
 * options, home and web buttons. Any class may reassign a field, and a view that reads the field
 * afterwards gets the new id. The named fields fall into splash, menu, options screen, board tile,
 * digit and game screen groups.
 */
package pelvavan.ui;

import com.weltedor.pelvavan.R;

/**
 * Drawable resource ids passed to setBackgroundResource and
 * IconButton.configureNormalAndPressed. The fields are mutable statics, and the list is not in
 * value order, so look entries up by name rather than position.
 */
public abstract class DrawableIds {
    /**
     * None of the fields named in this drawable7f07... pattern is read by MainMenuView or
     * SplashView.
     */
    public static int drawable7f070087 = 2131165319;
    /**
     * SplashView draws this at the top-left corner, the full size of the scaled design canvas, and
     * fades it in with splashFadeAnim; the end of that fade triggers the switch to
     * ZPelvavanActivity.
     */
    public static int splashLogo = 2131165452;
    public static int drawable7f070088 = 2131165320;
    public static int drawable7f070110 = 2131165456;
    public static int drawable7f070089 = 2131165321;
    public static int drawable7f070111 = 2131165457;
    public static int drawable7f07008a = 2131165322;
    public static int drawable7f070112 = 2131165458;
    public static int drawable7f07008b = 2131165323;
    public static int drawable7f070113 = 2131165459;
    public static int drawable7f07008c = 2131165324;
    public static int drawable7f070114 = 2131165460;
    public static int drawable7f07008d = 2131165325;
    public static int drawable7f070115 = 2131165461;
    public static int drawable7f07008e = 2131165326;
    public static int drawable7f070116 = 2131165462;
    public static int drawable7f07008f = 2131165327;
    public static int drawable7f070117 = 2131165463;
    public static int drawable7f070090 = 2131165328;
    public static int drawable7f070118 = 2131165464;
    public static int drawable7f070091 = 2131165329;
    public static int drawable7f070119 = 2131165465;
    public static int drawable7f070092 = 2131165330;
    public static int drawable7f07011a = 2131165466;
    /**
     * MainMenuView sets this on its fitted AbsoluteLayout, so it covers only the scaled 1440 by
     * 2560 design canvas; the view's black background shows in any bars around it.
     */
    public static int optionsBackground = 2131165331;
    public static int drawable7f07011b = 2131165467;
    public static int drawable7f0700ad = 2131165357;
    /**
     * MainMenuView shows this as a strip 1440 design units wide and 120 high at y 250, faded in
     * with logoFadeAnim and held at the animation's end state.
     */
    public static int versionBanner = 2131165468;
    public static int drawable7f0700ae = 2131165358;
    public static int drawable7f0700af = 2131165359;
    public static int drawable7f0700b0 = 2131165360;
    public static int drawable7f0700b1 = 2131165361;
    public static int drawable7f0700b2 = 2131165362;
    public static int drawable7f0700b3 = 2131165363;
    public static int drawable7f0700b4 = 2131165364;
    public static int drawable7f0700b5 = 2131165365;
    public static int drawable7f0700b6 = 2131165366;
    public static int drawable7f0700c4 = 2131165380;
    public static int drawable7f0700c5 = 2131165381;
    public static int drawable7f0700c6 = 2131165382;
    public static int drawable7f070056 = 2131165270;
    public static int drawable7f0700c7 = 2131165383;
    public static int drawable7f07005b = 2131165275;
    public static int drawable7f0700f1 = 2131165425;
    public static int drawable7f07005c = 2131165276;
    public static int drawable7f0700f2 = 2131165426;
    public static int drawable7f07005d = 2131165277;
    public static int drawable7f0700f3 = 2131165427;
    public static int drawable7f070066 = 2131165286;
    public static int drawable7f0700f4 = 2131165428;
    public static int drawable7f070067 = 2131165287;
    public static int drawable7f0700f5 = 2131165429;
    /**
     * Each button needs a normal and a pressed image, passed to configureNormalAndPressed in that
     * order.
     */
    public static int webButtonNormal = 2131165290;
    public static int drawable7f0700f6 = 2131165430;
    /**
     * Pairs with webButtonNormal above; MainMenuView passes both to configureNormalAndPressed for
     * the button whose click opens a web activity.
     */
    public static int webButtonPressed = 2131165291;
    public static int drawable7f0700f7 = 2131165431;
    /**
     * Home button images in MainMenuView, 280 design units square at the lower left; its click
     * calls exitApp on the activity and plays no click sound.
     */
    public static int homeButtonNormal = 2131165292;
    public static int drawable7f0700f8 = 2131165432;
    public static int homeButtonPressed = 2131165293;
    public static int drawable7f0700f9 = 2131165433;
    public static int drawable7f070070 = 2131165296;
    public static int drawable7f0700fa = 2131165434;
    public static int drawable7f070071 = 2131165297;
    public static int drawable7f0700fb = 2131165435;
    public static int drawable7f070072 = 2131165298;
    public static int drawable7f0700fc = 2131165436;
    public static int drawable7f070073 = 2131165299;
    public static int drawable7f0700fd = 2131165437;
    public static int drawable7f070074 = 2131165300;
    public static int drawable7f0700fe = 2131165438;
    public static int drawable7f070075 = 2131165301;
    public static int drawable7f0700ff = 2131165439;
    public static int drawable7f070076 = 2131165302;
    public static int drawable7f070100 = 2131165440;
    public static int drawable7f070077 = 2131165303;
    public static int drawable7f070101 = 2131165441;
    public static int drawable7f07007c = 2131165308;
    public static int drawable7f070102 = 2131165442;
    public static int drawable7f07007d = 2131165309;
    public static int drawable7f070103 = 2131165443;
    public static int drawable7f070081 = 2131165313;
    public static int drawable7f070104 = 2131165444;
    public static int drawable7f070082 = 2131165314;
    public static int drawable7f070106 = 2131165446;
    public static int drawable7f070083 = 2131165315;
    public static int drawable7f070108 = 2131165448;
    public static int drawable7f070084 = 2131165316;
    /**
     * Options button images, drawn 660 by 240 design units at x 390, which centres the button on
     * the 1440-unit canvas (390 + 660 + 390 = 1440).
     */
    public static int optionsButtonNormal = 2131165449;
    public static int drawable7f070085 = 2131165317;
    public static int optionsButtonPressed = 2131165450;
    public static int drawable7f070086 = 2131165318;
    /**
     * Background of SplashView's fitted canvas, drawn under splashLogo.
     */
    public static int splashBackground = 2131165451;

    /**
     * Board tiles by color index: tileN is the tile of color N.
     */
    public static int tile0 = R.drawable.tile_white;
    /**
     * Declared in the order 0, 2, 3, 5, 1, 4, so the digit in each name gives the color index, not
     * the line order. The six indexes 0 to 5 match filledTile0 to filledTile5 below.
     */
    public static int tile2 = R.drawable.tile_green;
    public static int tile3 = R.drawable.tile_blue;
    public static int tile5 = R.drawable.tile_purple;
    public static int tile1 = R.drawable.tile_red;
    public static int tile4 = R.drawable.tile_yellow;
    /**
     * Digit images, 60x85 pixels and density independent: digitSmallK is the small digit K and
     * digitBigK the big digit K.
     */
    public static int digitSmall0 = R.drawable.digit_small_0;
    /**
     * Each digit from 0 to 9 has a small and a big field, declared alternately, twenty fields in
     * all.
     */
    public static int digitBig0 = R.drawable.digit_big_0;
    public static int digitSmall1 = R.drawable.digit_small_1;
    public static int digitBig1 = R.drawable.digit_big_1;
    public static int digitSmall2 = R.drawable.digit_small_2;
    public static int digitBig2 = R.drawable.digit_big_2;
    public static int digitSmall3 = R.drawable.digit_small_3;
    public static int digitBig3 = R.drawable.digit_big_3;
    public static int digitSmall4 = R.drawable.digit_small_4;
    public static int digitBig4 = R.drawable.digit_big_4;
    public static int digitSmall5 = R.drawable.digit_small_5;
    public static int digitBig5 = R.drawable.digit_big_5;
    public static int digitSmall6 = R.drawable.digit_small_6;
    public static int digitBig6 = R.drawable.digit_big_6;
    public static int digitSmall7 = R.drawable.digit_small_7;
    public static int digitBig7 = R.drawable.digit_big_7;
    public static int digitSmall8 = R.drawable.digit_small_8;
    public static int digitBig8 = R.drawable.digit_big_8;
    public static int digitSmall9 = R.drawable.digit_small_9;
    public static int digitBig9 = R.drawable.digit_big_9;
    /**
     * Options screen: its background, the spinner background and its buttons.
     */
    public static int optionBackground = R.drawable.option_background;
    /**
     * This is optionBackground, a separate field from optionsBackground, which is the one
     * MainMenuView uses.
     */
    public static int spinnerBackground = R.drawable.spinner_background;
    /**
     * The sound button has three images, on, off and pressed, where the other buttons here have a
     * normal and a pressed image.
     */
    public static int soundButtonOn = R.drawable.sound_button_on;
    public static int soundButtonOff = R.drawable.sound_button_off;
    public static int soundButtonPressed = R.drawable.sound_button_pressed;
    public static int startButtonNormal = R.drawable.start_button_normal;
    public static int startButtonPressed = R.drawable.start_button_pressed;
    public static int exitButtonNormal = R.drawable.exit_button_normal;
    public static int exitButtonPressed = R.drawable.exit_button_pressed;
    /**
     * The exit button is the only options screen button here with a disabled image as well.
     */
    public static int exitButtonDisabled = R.drawable.exit_button_disabled;
    /**
     * Game screen. filledTileN and colorButtonN share the color of board tile color N.
     */
    public static int logo = R.drawable.game_logo;
    public static int boardBackground = R.drawable.board_background;
    public static int movesSeparator = R.drawable.moves_separator;
    /**
     * Filled tiles cover colors 0 to 5, the same six indexes as tile0 to tile5.
     */
    public static int filledTile0 = R.drawable.filled_tile_white;
    public static int filledTile1 = R.drawable.filled_tile_red;
    public static int filledTile2 = R.drawable.filled_tile_green;
    public static int filledTile3 = R.drawable.filled_tile_blue;
    public static int filledTile4 = R.drawable.filled_tile_yellow;
    public static int filledTile5 = R.drawable.filled_tile_purple;
    public static int feedbackSolved = R.drawable.feedback_solved;
    /**
     * Four failure images, numbered 1 to 4, sit beside the single solved image.
     */
    public static int feedbackFail1 = R.drawable.feedback_failed1;
    public static int feedbackFail2 = R.drawable.feedback_failed2;
    public static int feedbackFail3 = R.drawable.feedback_failed3;
    public static int feedbackFail4 = R.drawable.feedback_failed4;
    public static int okButton = R.drawable.ok_button;
    public static int okButtonPressed = R.drawable.ok_button_pressed;
    /**
     * Grid images exist only for the even sizes 14 to 24, with the size as the suffix, so a size
     * such as 15 or 26 has no field.
     */
    public static int gridImage14 = R.drawable.grid_size_14;
    public static int gridImage16 = R.drawable.grid_size_16;
    public static int gridImage18 = R.drawable.grid_size_18;
    public static int gridImage20 = R.drawable.grid_size_20;
    public static int gridImage22 = R.drawable.grid_size_22;
    public static int gridImage24 = R.drawable.grid_size_24;
    /**
     * Level images indexed 0 to 3, whose resources are named easy, medium, hard and expert.
     */
    public static int levelImage0 = R.drawable.level_easy;
    public static int levelImage1 = R.drawable.level_medium;
    public static int levelImage2 = R.drawable.level_hard;
    public static int levelImage3 = R.drawable.level_expert;
    /**
     * Color buttons run from 1 to 5 only, so color 0 has tile images but no button image here.
     */
    public static int colorButton1 = R.drawable.color_button_red;
    public static int colorButton2 = R.drawable.color_button_green;
    public static int colorButton3 = R.drawable.color_button_blue;
    public static int colorButton4 = R.drawable.color_button_yellow;
    public static int colorButton5 = R.drawable.color_button_purple;
    /**
     * Pressed images follow in the same 1 to 5 order as the color buttons above.
     */
    public static int colorButton1Pressed = R.drawable.color_button_red_pressed;
    public static int colorButton2Pressed = R.drawable.color_button_green_pressed;
    public static int colorButton3Pressed = R.drawable.color_button_blue_pressed;
    public static int colorButton4Pressed = R.drawable.color_button_yellow_pressed;
    public static int colorButton5Pressed = R.drawable.color_button_purple_pressed;
    public static int hintButton = R.drawable.hint_button;
    public static int hintButtonPressed = R.drawable.hint_button_pressed;
    public static int newGameButton = R.drawable.new_game_button;
    public static int newGameButtonPressed = R.drawable.new_game_button_pressed;
    public static int restartButton = R.drawable.restart_button;
    public static int restartButtonPressed = R.drawable.restart_button_pressed;
    public static int undoButton = R.drawable.undo_button;
    public static int undoButtonPressed = R.drawable.undo_button_pressed;
    /**
     * Undo is the only game screen button here with a disabled image.
     */
    public static int undoButtonDisabled = R.drawable.undo_button_disabled;
    /**
     * The result panel background and its two buttons, each button with a pressed image.
     */
    public static int resultPanelBackground = R.drawable.result_panel_background;
    public static int resultExtraButton = R.drawable.result_extra_button;
    public static int resultExtraButtonPressed = R.drawable.result_extra_button_pressed;
    public static int resultSecondButton = R.drawable.result_second_button;
    public static int resultSecondButtonPressed = R.drawable.result_second_button_pressed;
}
