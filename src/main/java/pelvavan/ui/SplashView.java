/*
 * Shows a splash canvas scaled to fit the screen, fades a full-canvas logo in, and when the fade
 * ends opens ZPelvavanActivity and finishes the splash activity. Sizing follows the same steps as
 * MainMenuView: getScale, then getScreen, then a centred AbsoluteLayout. The end of the fade posts
 * a message to LaunchHandler, which makes the switch.
 */
package pelvavan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltedor.pelvavan.Splash;
import com.weltedor.pelvavan.ZPelvavanActivity;

public class SplashView extends LinearLayout {
   int screenWidth;
   int screenHeightWithNav;
   int shortSide;
   int longSide;
   AbsoluteLayout layout;
   int offsetX;
   int offsetY;

   /**
    * The smaller of short side / 1440 and (long side plus navigation bar) / 2560. For example, 720
    * by 1280 with no navigation bar gives 0.5 on both axes, so the canvas fills the screen with
    * zero offsets.
    */
   public double scale = 1.0D;
   /**
    * Created in a field initializer with Handler's no-argument constructor, so it binds to the
    * looper of the thread that constructs the view.
    */
   public SplashView.LaunchHandler handler = new SplashView.LaunchHandler();
   Splash splash;

   public SplashView(Context context) {
      super(context);
      // Only a Splash context works, since the cast throws otherwise; LaunchHandler later uses
      // this reference to start the next activity and finish this one.
      this.splash = (Splash)context;
      this.setGravity(Gravity.CENTER);
      // Must come before the lines below, which use the layout and scale set here.
      this.setScreen(context);
      // Black fills the letterbox bars around the scaled canvas.
      this.setBackgroundColor(Color.BLACK);
      this.layout.setBackgroundResource(DrawableIds.splashBackground);
      ImageView logo = new ImageView(context);
      logo.setBackgroundResource(DrawableIds.splashLogo);
      // The logo covers the whole scaled canvas from its top-left corner.
      this.layout.addView(logo, new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * this.scale), (int)(DesignConfig.designHeight * this.scale), 0, 0));
      Animation anim = AnimationUtils.loadAnimation(context, AnimationIds.splashFadeAnim);
      // Holds the logo at its end state so it stays visible until the switch.
      anim.setFillAfter(true);
      anim.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationEnd(Animation animation) {
            // Defers the switch by posting an empty message, with what set to 0, 10 ms later;
            // handleMessage ignores the message's content.
            SplashView.this.handler.sendEmptyMessageDelayed(0, 10L);
         }

         @Override
         public void onAnimationRepeat(Animation animation) {
         }

         @Override
         public void onAnimationStart(Animation animation) {
         }
      });
      logo.startAnimation(anim);
   }

   private int getSoftMenuHeight() {
      Resources resources = this.getResources();
      int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      // Returns 0 when the framework has no navigation_bar_height dimen.
      return resourceId > 0?resources.getDimensionPixelSize(resourceId):0;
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
      if(wScale <= hScale) {
         this.scale = wScale;
      } else {
         this.scale = hScale;
      }

   }

   public void getScreen() {
      int designWidth = DesignConfig.designWidth;
      int designHeight = DesignConfig.designHeight;
      int maxWidth = (int)(designWidth * this.scale);
      int maxHeight = (int)(designHeight * this.scale);
      this.offsetX = (this.screenWidth - maxWidth) / 2;
      this.offsetY = (this.screenHeightWithNav - maxHeight) / 2;
   }

   public void setScreen(Context context) {
      this.getScale();
      this.getScreen();
      this.layout = new AbsoluteLayout(context);
      AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * this.scale), (int)(DesignConfig.designHeight * this.scale), this.offsetX, this.offsetY);
      this.addView(this.layout, params);
   }

   class LaunchHandler extends Handler {
      @Override
      public void handleMessage(Message msg) {
         Intent intent = new Intent(SplashView.this.splash, ZPelvavanActivity.class);
         SplashView.this.splash.startActivity(intent);
         SplashView.this.splash.overridePendingTransition(AnimationIds.splashEnterAnim, AnimationIds.splashExitAnim);
         // Finishing removes the splash activity from the back stack, so Back from the menu does
         // not return here.
         SplashView.this.splash.finish();
      }
   }
}
