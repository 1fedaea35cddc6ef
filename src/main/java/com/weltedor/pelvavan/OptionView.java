/*
 * Builds an options screen on a fixed design canvas scaled to fit a portrait display, with home,
 * sound, web, start and exit buttons and five dropdowns for animation, colour style, start corner,
 * grid size and level. The constructor sizes the canvas first, then loads stored choices from
 * shared preferences, then builds the widgets, so each control opens on its saved value. Each
 * listener updates a public field and calls the matching save method on the owning activity.
 * Changing grid or level disables the exit button, and starting a game posts a delayed message
 * whose handler launches the game activity and finishes this one.
 */
package com.weltedor.pelvavan;

import app.flood.ui.ClickSoundPlayer;
import app.flood.ui.ToastHelper;
import app.flood.ui.IconButton;
import app.flood.ui.ToggleButton;

import pelvavan.ui.AnimationIds;
import pelvavan.ui.DesignConfig;
import pelvavan.ui.DrawableIds;
import pelvavan.ui.MainMenuView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.weltedor.web.WebG_EActivity;
import com.weltedor.web.WebG_KActivity;
import com.weltedor.web.WebSActivity;

import java.util.Locale;

/**
 * Lays out one absolutely positioned board centred inside this full-screen linear layout, with the
 * black area around it as letterbox margins.
 */
public class OptionView extends LinearLayout {

double scale;
public 
OptionView(Context context) {
  super(context);
  // The context must be a ZOptionActivity or this cast throws; it is stored first because
  // getOption and every listener go through it.
  activity = (ZOptionActivity)context;

  scale = 1.0;
  setGravity(Gravity.CENTER);
  
  // Order matters: setScreen creates boardLayout and sets scale, getOption fills the fields the
  // spinners select from, and only then can setInit place widgets on the board.
  setScreen(context);
  getOption();
  setInit(context);
}

boolean scaledByWidth = false;
boolean scaledByHeight = false;

int viewWidth;
int viewHeight;

int maxSide;

int minSide;

/**
 * getIdentifier returns 0 when the system has no such dimension, in which case no navigation bar
 * height is added.
 */
private int getSoftMenuHeight() {
  
  Resources resources = getResources();
  int id = resources.getIdentifier("navigation_bar_height", "dimen","android");
  return id > 0 ? resources.getDimensionPixelSize(id) : 0;
}

int offsetX;

int offsetY;

/**
 * Takes the shorter screen side as width and the longer plus the navigation bar as height, so the
 * canvas is fitted as portrait whatever the current orientation. The smaller of the two ratios
 * wins so the whole design fits: with nx 0.75 and ny 0.9 the scale is 0.75, the width is filled
 * and height is left over.
 */
public void getScale() {
  DisplayMetrics dm = new DisplayMetrics();
  WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
  windowManager.getDefaultDisplay().getMetrics(dm);

  int w = dm.widthPixels;
  int h = dm.heightPixels;
  if(w < h) {
    minSide = w;
    maxSide = h;
  }else {
    minSide = h;
    maxSide = w;
  }

  viewWidth = minSide;
  viewHeight = maxSide;
  viewHeight += getSoftMenuHeight();

  // Fit the design size into the portrait screen, including the navigation bar.
  double nx = viewWidth * 1.0 / DesignConfig.designWidth;
  double ny = viewHeight * 1.0 / DesignConfig.designHeight;

  if(nx <= ny) {
    scale = nx;
    scaledByWidth = true;
  }else {
    scale = ny;    
  }
}

/**
 * Centres the scaled canvas; the fitted direction gets an offset of 0. For example, a view 1080 by
 * 2340 with a canvas 1080 by 1920 gives offsetX 0 and offsetY 210.
 */
public void getScreen() {
  int cw = (int)(DesignConfig.designWidth * scale);
  int ch = (int)(DesignConfig.designHeight * scale);

  offsetX = (viewWidth - cw) / 2;
  offsetY = (viewHeight - ch) / 2;
}


/**
 * Every child is placed in design units multiplied by scale, so positions stay proportional on any
 * screen.
 */
AbsoluteLayout boardLayout;

public void setScreen(Context context) {
  getScale();
  getScreen();
  boardLayout = new AbsoluteLayout(context);
  AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int)(DesignConfig.designWidth * scale), 
                                                                   (int)(DesignConfig.designHeight * scale),
                                                                   offsetX, offsetY);
  this.addView(boardLayout, lp);
}

@Override
public boolean onTouchEvent(MotionEvent e) {  
  return super.onTouchEvent(e);
}

/**
 * Picks the web screen from config and device language: with localised web off one activity is
 * always used, otherwise Korean gets one page and every other language the other.
 */
public OnClickListener webListener = new OnClickListener() {
  public void onClick(View v) {
    if(soundOn) {
      ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
    }

    Intent intentExternalWeb = null;
    if(!DesignConfig.useLocalizedWeb) {
      intentExternalWeb = new Intent(getContext(), WebSActivity.class);      
    }else {
      Locale thisLocale = getResources().getConfiguration().locale;
      String countryLanguage = thisLocale.getLanguage();

      if(countryLanguage.equals("ko")) {
        intentExternalWeb = new Intent(getContext(), WebG_KActivity.class); 
      }else {
        intentExternalWeb = new Intent(getContext(), WebG_EActivity.class); 
      }
    }
    activity.startActivity(intentExternalWeb);
    activity.overridePendingTransition(AnimationIds.enterAnim, AnimationIds.webExitAnim);
  }
};

IconButton exitButton;

ToggleButton soundToggle;

public boolean soundOn = true;

/**
 * The click plays before the toggle, so it is heard both when switching sound off and on; the new
 * state is shown on the toggle and then persisted.
 */
public OnClickListener soundListener = new OnClickListener(){
  @Override
  public void onClick(View v) {
    ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);

    soundOn = !soundOn;
    soundToggle.setState(soundOn);
    activity.saveSound();
  }
};

public boolean vibrationOn = true;

/**
 * Vibrates for 200 ms only when vibration has just been turned on, as feedback; this uses the
 * static vibrator from MainMenuView, which must be non-null here.
 */
public OnClickListener vibrationListener = new OnClickListener() {
  public void onClick(View v) {
    if(soundOn) {
      ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
    }
    vibrationOn = !vibrationOn;
    activity.saveVibration();
    
    if(vibrationOn) {
      MainMenuView.vibrator.vibrate(200);
    }
  }
};

/**
 * Blocks a second tap on start from queueing another launch; it is never reset because this
 * activity finishes once the game starts.
 */
boolean started = false;

public OnClickListener startListener = new OnClickListener(){
  @Override
  public void onClick(View v) {
    if(started)
      return;
    started = true;

    if(soundOn) {
      ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
    }

    // The result code is set before the activity finishes in the handler, so the caller receives
    // RESULT_NEW_GAME.
    activity.setResult(ZGameActivity.RESULT_NEW_GAME);

    ToastHelper.showToast(getContext(), " Loading ... \n Please wait ...", Toast.LENGTH_LONG);
    gameHandler.scheduleStart();
  }
};

ZOptionActivity activity;

public StartGameHandler gameHandler = new StartGameHandler();
/**
 * Created at field initialisation, so it is bound to the looper of the thread building the view.
 * scheduleStart posts message 0 after 100 ms, letting the click return and the toast show before
 * the game activity starts.
 */
public class StartGameHandler extends Handler {
  public void scheduleStart() {
    sendEmptyMessageDelayed(0, 100);                            
  }

  @Override
  public void handleMessage(Message msg) {                
    // Clears any other pending message 0 so a queued duplicate cannot start the game a second
    // time.
    removeMessages(0);

    Intent intentNewGame = new Intent(activity.getApplicationContext(), ZGameActivity.class);
    activity.startActivity(intentNewGame);
    activity.overridePendingTransition(AnimationIds.gameEnterAnim, AnimationIds.gameExitAnim);
    activity.finish();
  }
};

public OnClickListener homeListener = new OnClickListener() {
  @Override
  public void onClick(View v) {
    activity.exitWithAd();
  }
};

public OnClickListener exitListener = new OnClickListener() {
  @Override
  public void onClick(View v) {
    if(soundOn) {
      ClickSoundPlayer.playSound(ClickSoundPlayer.SOUND_CLICK);
    }
    activity.finish();
  }
};

public ExitHandler exitHandler = new ExitHandler();
/**
 * On any message it clears pending message 0 and finishes every activity in this task's affinity.
 */
public class ExitHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {                
    removeMessages(0);
    activity.finishAffinity();                   
  }
};

/**
 * Places controls in design units: a bottom row of 240-unit square buttons at y 2240 and x 40, 880
 * and 1160, then start and exit bars 1060 by 260 at y 1540 and 1860. With scale 0.75 the square
 * side is 180 px and the row top 1680 px.
 */
public void setInit(Context context) {
  setBackgroundColor(Color.BLACK);
  boardLayout.setBackgroundResource(DrawableIds.optionBackground);

  // Must run before the spinners are built because their adapters read textSize whenever they draw
  // rows.
  computeTextSize();

  int left, top;

  int optionLength = (int)(240 * scale);
  left = (int)(40 * scale);
  top = (int)(2240 * scale);

  IconButton homeButton = new IconButton(context);
  homeButton.configureNormalAndPressed(DrawableIds.homeButtonNormal, DrawableIds.homeButtonPressed);
  homeButton.setOnClickListener(homeListener);
  boardLayout.addView(homeButton, new AbsoluteLayout.LayoutParams(optionLength, optionLength, left, top));

  left = (int)(880 * scale);
  top = (int)(2240 * scale);

  soundToggle = new ToggleButton(context);
  soundToggle.configureBackgrounds(DrawableIds.soundButtonOff, DrawableIds.soundButtonPressed, DrawableIds.soundButtonOn);
  soundToggle.setOnClickListener(soundListener);
  boardLayout.addView(soundToggle, new AbsoluteLayout.LayoutParams(optionLength, optionLength, left, top));
  soundToggle.setState(soundOn);

  left = (int)(1160 * scale);
  top = (int)(2240 * scale);

  IconButton webButton = new IconButton(context);
  webButton.configureNormalAndPressed(DrawableIds.webButtonNormal, DrawableIds.webButtonPressed);
  webButton.setOnClickListener(webListener);
  boardLayout.addView(webButton, new AbsoluteLayout.LayoutParams(optionLength, optionLength, left, top));

  int buttonLength = (int)(1060 * scale);

  left = (int)(180 * scale);
  top = (int)(1540 * scale);

  IconButton startButton = new IconButton(context);
  startButton.configureNormalAndPressed(DrawableIds.startButtonNormal, DrawableIds.startButtonPressed);
  startButton.setOnClickListener(startListener);
  boardLayout.addView(startButton, new AbsoluteLayout.LayoutParams(buttonLength, (int)(260 * scale), left, top));

  left = (int)(180 * scale);
  top = (int)(1860 * scale);

  exitButton = new IconButton(context);
  exitButton.configureAllBackgrounds(DrawableIds.exitButtonNormal, DrawableIds.exitButtonPressed, DrawableIds.exitButtonDisabled);
  exitButton.setOnClickListener(exitListener);
  boardLayout.addView(exitButton, new AbsoluteLayout.LayoutParams(buttonLength, (int)(260 * scale), left, top));
  // Exit starts enabled only when the activity reports it was resumed; grid or level changes later
  // disable it.
  exitButton.setState(activity.resumed);

  addAnimSpinner();

  addStyleSpinner();

  addStartSpinner();

  addGridSpinner();

  addLevelSpinner();

}

public int textSize = 105;

public void computeTextSize() {
  textSize = (int)(105 * scale);
}

public int animation = 1;

Spinner animSpinner;

/**
 * The stored animation value is used directly as the list index, 0 for off and 1 for on.
 */
public void addAnimSpinner() {

  String[] aList = { "Animation : OFF", "Animation : ON" };
  ArrayAdapter<String> adapter = new StyledSpinnerAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, aList);

  int left, top, ww, hh;

  animSpinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);

  animSpinner.setAdapter(adapter);
  animSpinner.setBackgroundResource(DrawableIds.spinnerBackground);
  animSpinner.setSelection(animation, true);
  // The drop-down offset equals the spinner height, so the list opens just below the box instead
  // of over it.
  animSpinner.setDropDownVerticalOffset((int)(250 * scale));

  ww = (int)(1060 * scale);
  hh = (int)(250 * scale);
  // Spinners share x 180 and stack every 270 units from y 90, so the five boxes of height 250 end
  // at 1420, above the start button at 1540.
  left = (int)(90 * 2 * scale);
  top = (int)(90 * scale);

  animSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      animation = pos;
      activity.saveAnim();
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
      
    }
  
  });
  boardLayout.addView(animSpinner, new AbsoluteLayout.LayoutParams(ww, hh, left, top));
}

/**
 * Used directly as an index into the two-entry colour list, both when selecting and when saving.
 */
public int style = DesignConfig.styleVirus;

Spinner styleSpinner;

public void addStyleSpinner() {

  String[] sList = { "Color : VIRUS", "Color : FLOOD" };
  ArrayAdapter<String> adapter = new StyledSpinnerAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, sList);

  int left, top, ww, hh;

  styleSpinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);

  styleSpinner.setAdapter(adapter);
  styleSpinner.setBackgroundResource(DrawableIds.spinnerBackground);
  styleSpinner.setSelection(style, true);
  styleSpinner.setDropDownVerticalOffset((int)(250 * scale));

  ww = (int)(1060 * scale);
  hh = (int)(250 * scale);
  left = (int)(90 * 2 * scale);
  top = (int)(90 * 4 * scale);

  styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      style = pos;
      activity.saveStyle();
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
      
    }
  
  });
  boardLayout.addView(styleSpinner, new AbsoluteLayout.LayoutParams(ww, hh, left, top));
}

/**
 * Index into the start list: 0 left/top, 1 right/top, 2 random, the default.
 */
public int startPosition = 2;

Spinner startSpinner;

public void addStartSpinner() {

  String[] tList = { "Start : Left/Top", "Start : Right/Top", "Start : Random" };
  ArrayAdapter<String> adapter = new StyledSpinnerAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, tList);

  int left, top, ww, hh;

  startSpinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);

  startSpinner.setAdapter(adapter);
  startSpinner.setBackgroundResource(DrawableIds.spinnerBackground);
  startSpinner.setSelection(startPosition, true);
  startSpinner.setDropDownVerticalOffset((int)(250 * scale));

  ww = (int)(1060 * scale);
  hh = (int)(250 * scale);
  left = (int)(90 * 2 * scale);
  top = (int)(90 * 7 * scale);

  startSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      startPosition = pos;
      activity.saveStart();
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
      
    }
  
  });
  boardLayout.addView(startSpinner, new AbsoluteLayout.LayoutParams(ww, hh, left, top));
}

/**
 * Styles both the closed box and the open list rows with the view's current textSize in pixels and
 * bold text.
 */
public class StyledSpinnerAdapter extends ArrayAdapter {
  
  Context context;
  String[] items;
  
  public StyledSpinnerAdapter(Context context, int resId, String[] values) {
      super(context, resId, values);
      this.context = context;
      this.items = values;
  }

  @Override
  public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
    if(cnvtView == null) {
      cnvtView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, prnt, false);
    }
    ViewGroup.LayoutParams params = cnvtView.getLayoutParams();
    params.height = (int)(textSize * 1.9);
    cnvtView.setLayoutParams(params);
    cnvtView.setBackgroundColor(Color.WHITE);

    TextView tv = (TextView)super.getDropDownView(pos, cnvtView, prnt);
    tv.setTextColor(Color.DKGRAY);
    tv.setTypeface(null, Typeface.BOLD);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    return tv;
  }

  @Override
  public View getView(int pos, View cnvtView, ViewGroup prnt) {
    if(cnvtView == null) {
      cnvtView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, prnt, false);
    }

    TextView tv = (TextView)super.getDropDownView(pos, cnvtView, prnt);
    tv.setTextColor(Color.BLACK);
    tv.setTypeface(null, Typeface.BOLD);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    return tv;
  }
};  

/**
 * Stored as the board side length, not an index, so it is mapped to a spinner position here and
 * back in the listener.
 */
public int gridSize = 20;

Spinner gridSpinner;

public void addGridSpinner() {

  String[] tList = { "Grid : 16 x 16", "Grid : 18 x 18", "Grid : 20 x 20", "Grid : 22 x 22", "Grid : 24 x 24" };
  ArrayAdapter<String> adapter = new StyledSpinnerAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, tList);

  int left, top, ww, hh;

  gridSpinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);

  gridSpinner.setAdapter(adapter);
  gridSpinner.setBackgroundResource(DrawableIds.spinnerBackground);
  // A stored size outside these five makes no setSelection call, leaving the spinner on its
  // default entry.
  if(gridSize == 16) gridSpinner.setSelection(0, true);
  if(gridSize == 18) gridSpinner.setSelection(1, true);
  if(gridSize == 20) gridSpinner.setSelection(2, true);
  if(gridSize == 22) gridSpinner.setSelection(3, true);
  if(gridSize == 24) gridSpinner.setSelection(4, true);

  gridSpinner.setDropDownVerticalOffset((int)(250 * scale));

  ww = (int)(1060 * scale);
  hh = (int)(250 * scale);
  left = (int)(90 * 2 * scale);
  top = (int)(90 * 10 * scale);

  gridSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      int previous = gridSize;
      if(pos == 0) gridSize = 16;
      if(pos == 1) gridSize = 18;
      if(pos == 2) gridSize = 20;
      if(pos == 3) gridSize = 22;
      if(pos == 4) gridSize = 24;
      // The spinner may also report the stored choice when it is first shown; that changes nothing.
      if(gridSize == previous) return;

      // A real change, such as 20 to index 4 giving 24, is saved and disables exit.
      activity.saveGrid();
      exitButton.setState(false);
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
      
    }
  
  });
  boardLayout.addView(gridSpinner, new AbsoluteLayout.LayoutParams(ww, hh, left, top));
}

public int level = 1;

Spinner levelSpinner;

public void addLevelSpinner() {

  String[] lList = { "Easy Level", "Medium Level", "Hard Level", "Expert Level" };
  ArrayAdapter<String> adapter = new StyledSpinnerAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, lList);

  int left, top, ww, hh;

  levelSpinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);

  levelSpinner.setAdapter(adapter);
  levelSpinner.setBackgroundResource(DrawableIds.spinnerBackground);
  levelSpinner.setSelection(level, true);
  levelSpinner.setDropDownVerticalOffset((int)(250 * scale));

  ww = (int)(1060 * scale);
  hh = (int)(250 * scale);
  left = (int)(90 * 2 * scale);
  top = (int)(90 * 13 * scale);

  levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
      // Level is stored as the index itself, so an equal position means nothing changed, including
      // the initial report of the stored choice.
      if(level == pos) return;
      level = pos;
      // As with grid size, a new level is saved and exit is disabled.
      activity.saveLevel();
      exitButton.setState(false);
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
      
    }
  
  });
  boardLayout.addView(levelSpinner, new AbsoluteLayout.LayoutParams(ww, hh, left, top));
}

public void getOption() {
  // The defaults here are the same as the field initialisers, so a first run and an unconfigured
  // view agree.
  SharedPreferences option = activity.getSharedPreferences(DesignConfig.optionPrefsName, Context.MODE_PRIVATE);
  // Keys are fixed strings; changing one makes earlier saved values unreachable and the default is
  // read instead.
  soundOn = option.getBoolean("SOUND", true);
  vibrationOn = option.getBoolean("VIBRATION", true);
  gridSize = option.getInt("GRID", 20);
  level = option.getInt("LEVEL", 1);
  animation = option.getInt("ANIM", 1);
  startPosition = option.getInt("START", 2);
  style = option.getInt("STYLE", DesignConfig.styleVirus);
}
 
}
