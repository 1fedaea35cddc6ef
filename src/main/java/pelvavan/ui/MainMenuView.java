/*
 * Builds the main menu as a 1440 by 2560 design canvas, scaled to fit the screen and centred on a
 * black background. It then places a version label, a banner and three image buttons on the canvas
 * at scaled design coordinates. The constructor runs setScreen before setInit: setScreen calls
 * getScale and then getScreen to compute the scale and centring offsets, then creates the canvas.
 * setInit needs both that layout and the scale. Click listeners, created as field initializers,
 * start the options, web or notice activities or exit the app, and play a click sound when
 * soundEnabled is true.
 */
package pelvavan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.flood.ui.ClickSoundPlayer;
import app.flood.ui.IconButton;

import com.weltedor.pelvavan.ZPelvavanActivity;
import com.weltedor.pelvavan.ZOptionActivity;
import com.weltedor.web.WebG_EActivity;
import com.weltedor.web.WebG_KActivity;
import com.weltedor.web.WebNoticeActivity;
import com.weltedor.web.WebSActivity;

import java.util.Locale;

/**
 * Main menu built on the same fitted design canvas as the splash screen. The context must be a
 * ZPelvavanActivity, or the cast throws.
 */
public class MainMenuView extends LinearLayout {
   /**
    * Set by getScale: width is always the short side, and height is the long side plus the
    * navigation bar, so the canvas is laid out as portrait whatever the orientation.
    */
   int screenWidth;
   int screenHeightWithNav;
   int shortSide;
   int longSide;
   AbsoluteLayout layout;
   int offsetX;
   int offsetY;
   /**
    * Canvas pixels per design unit, the smaller of the two axis ratios; it is 1.0 only until
    * getScale runs.
    */
   double scale = 1.0D;
   boolean scaledToWidth = false;
   boolean rendered = false;
   /**
    * Both start on. getOption overwrites them from preferences, but the constructor does not call
    * it, so the listeners see true until something does.
    */
   boolean soundEnabled = true;
   boolean vibrationEnabled = true;
   /**
    * The design size before scaleTextSize, and the scaled pixel size after it, for example 70 at
    * scale 0.75 gives 52.
    */
   public int textSize = 70;
   public IconButton homeButton;
   public IconButton optionsButton;
   public IconButton webButton;
   boolean touchLocked = false;
   /**
    * These are static, so each new MainMenuView replaces the player and vibrator for every
    * instance.
    */
   public static ClickSoundPlayer soundManager;
   public static Vibrator vibrator;
   public ZPelvavanActivity activity;
   /**
    * Field initializers run after super(context) and before the constructor body, so these
    * listeners already exist when setInit attaches them.
    */
   public android.view.View.OnClickListener optionsClickListener = new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if(MainMenuView.this.soundEnabled) {
            ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
         }

         Intent intent = new Intent(MainMenuView.this.activity, ZOptionActivity.class);
         MainMenuView.this.activity.startActivity(intent);
         MainMenuView.this.activity.overridePendingTransition(AnimationIds.enterAnim, AnimationIds.optionExitAnim);
      }
   };
   /**
    * Exits through the activity with no click sound, unlike the other listeners.
    */
   public android.view.View.OnClickListener homeClickListener = new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
         MainMenuView.this.activity.exitApp();
      }
   };
   public android.view.View.OnClickListener webClickListener = new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if(MainMenuView.this.soundEnabled) {
            ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
         }

         Intent intent;
         // With useLocalizedWeb off, every language gets WebSActivity; otherwise a locale whose
         // language code is "ko" gets WebG_KActivity, and every other language gets
         // WebG_EActivity.
         if(!DesignConfig.useLocalizedWeb) {
            intent = new Intent(MainMenuView.this.getContext(), WebSActivity.class);
         } else {
            Locale locale = MainMenuView.this.getResources().getConfiguration().locale;
            String lang = locale.getLanguage();
            if(lang.equals("ko")) {
               intent = new Intent(MainMenuView.this.getContext(), WebG_KActivity.class);
            } else {
               intent = new Intent(MainMenuView.this.getContext(), WebG_EActivity.class);
            }
         }

         MainMenuView.this.activity.startActivity(intent);
         MainMenuView.this.activity.overridePendingTransition(AnimationIds.enterAnim, AnimationIds.webExitAnim);
      }
   };
   public android.view.View.OnClickListener noticeClickListener = new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
         if(MainMenuView.this.soundEnabled) {
            ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
         }

         // This listener sets no custom transition, unlike the options and web listeners, so the
         // system default animation applies.
         Intent intent = new Intent(MainMenuView.this.getContext(), WebNoticeActivity.class);
         MainMenuView.this.activity.startActivity(intent);
      }
   };

   public MainMenuView(Context context) {
      super(context);
      this.activity = (ZPelvavanActivity)context;
      this.setGravity(Gravity.CENTER);
      // Must run before setInit, which adds views to layout (null until setScreen creates it) and
      // sizes them with scale.
      this.setScreen(context);
      soundManager = new ClickSoundPlayer(context);
      vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
      this.setInit(context);
   }

   private int getSoftMenuHeight() {
      Resources resources = this.getResources();
      // getIdentifier returns 0 when the framework has no such dimen, and the navigation bar then
      // adds nothing.
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      return resourceId > 0?resources.getDimensionPixelSize(resourceId):0;
   }

   public void scaleTextSize() {
      // Multiplies in place, so a second call scales again: 70 at scale 0.75 gives 52, then 39.
      this.textSize = (int)(this.textSize * this.scale);
   }

   public void getOption() {
      // Missing keys default to on.
      SharedPreferences optionPrefs = this.activity.getSharedPreferences(DesignConfig.optionPrefsName, Context.MODE_PRIVATE);
      this.soundEnabled = optionPrefs.getBoolean("SOUND", true);
      this.vibrationEnabled = optionPrefs.getBoolean("VIBRATION", true);
   }

   public void getScale() {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager wm = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(dm);
      int w = dm.widthPixels;
      int h = dm.heightPixels;
      if(w < h) {
         this.shortSide = w;
         this.longSide = h;
      } else {
         this.shortSide = h;
         this.longSide = w;
      }

      this.screenWidth = this.shortSide;
      this.screenHeightWithNav = this.longSide + this.getSoftMenuHeight();
      double wScale = this.screenWidth * 1.0 / DesignConfig.designWidth;
      double hScale = this.screenHeightWithNav * 1.0 / DesignConfig.designHeight;
      // The smaller ratio wins so the whole canvas fits. For 1080 by 2160 with no navigation bar,
      // 1080/1440 = 0.75 and 2160/2560 = 0.84375, so scale is 0.75 and scaledToWidth is true.
      if(wScale <= hScale) {
         this.scale = wScale;
         this.scaledToWidth = true;
      } else {
         this.scale = hScale;
      }

   }

   public void getScreen() {
      int designWidth = DesignConfig.designWidth;
      int designHeight = DesignConfig.designHeight;
      int maxWidth = (int)(designWidth * this.scale);
      int maxHeight = (int)(designHeight * this.scale);
      // Centres the canvas. In the 0.75 example the canvas is 1080 by 1920, so offsetX is 0 and
      // offsetY is (2160 - 1920) / 2 = 120.
      this.offsetX = (this.screenWidth - maxWidth) / 2;
      this.offsetY = (this.screenHeightWithNav - maxHeight) / 2;
   }

   public void setInit(Context context) {
      this.setBackgroundColor(Color.BLACK);
      this.layout.setBackgroundResource(DrawableIds.optionsBackground);
      this.scaleTextSize();
      // Stays "1.0" if the package lookup throws NameNotFoundException, since the catch is empty.
      String version = "1.0";

      try {
         PackageManager packageManager = context.getPackageManager();
         PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
         version = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
      }

      TextView versionText = new TextView(context);
      versionText.setTextColor(Color.BLACK);
      versionText.setGravity(Gravity.LEFT);
      // Pixels, matching the already scaled textSize.
      versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
      versionText.setText("Ver " + version);
      // Every position is design units times scale; this label is 600 by 200 at x 60, y 1500.
      this.layout.addView(versionText, new AbsoluteLayout.LayoutParams((int)(600.0D * this.scale), (int)(200.0D * this.scale), (int)(60.0D * this.scale), (int)(1500.0D * this.scale)));
      ImageView banner = new ImageView(context);
      banner.setBackgroundResource(DrawableIds.versionBanner);
      this.layout.addView(banner, new AbsoluteLayout.LayoutParams((int)(1440.0D * this.scale), (int)(120.0D * this.scale), (int)(0.0D * this.scale), (int)(250.0D * this.scale)));
      Animation anim = AnimationUtils.loadAnimation(this.getContext(), AnimationIds.logoFadeAnim);
      // Keeps the banner at the animation's final state instead of snapping back when the
      // animation ends.
      anim.setFillAfter(true);
      banner.startAnimation(anim);
      this.optionsButton = new IconButton(context);
      this.optionsButton.configureNormalAndPressed(DrawableIds.optionsButtonNormal, DrawableIds.optionsButtonPressed);
      this.optionsButton.setOnClickListener(this.optionsClickListener);
      // A width of 660 at x 390 leaves 390 on each side of the 1440 canvas, so the button is
      // centred.
      this.layout.addView(this.optionsButton, new AbsoluteLayout.LayoutParams((int)(660.0D * this.scale), (int)(240.0D * this.scale), (int)(390.0D * this.scale), (int)(1750.0D * this.scale)));
      // Home and web share one 280-unit square and a top of 2200, so they end at 2480, inside the
      // 2560 canvas. Home sits 60 from the left; web ends at 1100 + 280 = 1380, 60 from the right.
      int size = (int)(280.0D * this.scale);
      int iconTop = (int)(2200.0D * this.scale);
      this.homeButton = new IconButton(context);
      this.homeButton.configureNormalAndPressed(DrawableIds.homeButtonNormal, DrawableIds.homeButtonPressed);
      this.homeButton.setOnClickListener(this.homeClickListener);
      this.layout.addView(this.homeButton, new AbsoluteLayout.LayoutParams(size, size, (int)(60.0D * this.scale), iconTop));
      this.webButton = new IconButton(context);
      this.webButton.configureNormalAndPressed(DrawableIds.webButtonNormal, DrawableIds.webButtonPressed);
      this.webButton.setOnClickListener(this.webClickListener);
      this.layout.addView(this.webButton, new AbsoluteLayout.LayoutParams(size, size, (int)(1100.0D * this.scale), iconTop));
   }

   public void setScreen(Context context) {
      this.getScale();
      this.getScreen();
      this.layout = new AbsoluteLayout(context);
      // Sizes the canvas to the scaled design and places it at the centring offsets; getScale must
      // run before getScreen, because getScreen uses scale.
      AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * this.scale), (int)(DesignConfig.designHeight * this.scale), this.offsetX, this.offsetY);
      this.addView(this.layout, params);
   }
}
