/*
 * Runs a two-page equalizer screen: one page has seven preset buttons, two circular dials with
 * rotating pointers and a badge, and the other has five vertical band bars, a volume bar and a
 * preset spinner. onCreate picks layouts from the saved widget type and the screen density, wires
 * the controls to this activity as their listener, restores saved values through
 * initEqualizerValues and re-highlights the last preset button from its saved flag. Each listener
 * writes the new value to one of two preference stores and then hands the change to MusicUtils.
 * The private "Musicpreferences" store holds the simple_eq_* values. The default preferences hold
 * widget_type, enableEqState, the is_click_* flags, presets_index and isNewIconGone. onResume
 * reselects the saved spinner position and, for positions 1 to 10, sets the band bars to that
 * preset's fixed values, replacing those restored in onCreate.
 */
package com.selmetix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.preferences.SharedPreferencesCompat;
import com.selmetix.util.CircularSeekBar;
import com.selmetix.util.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * One object listens for clicks, touches, spinner selection, the toggle, plain seek bars and
 * circular seek bars. Handlers tell their sources apart by view id or by comparing the source with
 * the stored fields. The two onProgressChanged methods are overloads: the SeekBar one serves the
 * band and volume bars, and the CircularSeekBar one serves the two dials.
 */
public class EqActivity extends Activity implements View.OnClickListener,
	View.OnTouchListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, CircularSeekBar.OnCircularSeekBarChangeListener {
	/**
	 * Page views for the pager, filled in onCreate in index order: 0 is the effects page and 1 the
	 * equalizer page. The tab cases in onClick pass these same indexes to setCurrentItem, so the
	 * order has to stay in step with them.
	 */
	ArrayList<View> pages = new ArrayList<View>();
	/**
	 * Index i matches the preference key "simple_eq_seekbars" + i and bandLabels[i]. The loops in
	 * initEqualizerValues and onProgressChanged run i from 0 to 4, so the length is tied to those
	 * loops.
	 */
	private VerticalSeekBar[] bandSeekBars = new VerticalSeekBar[5];

	/**
	 * Private "Musicpreferences" store holding simple_eq_enable, the five band values,
	 * simple_eq_bboost and simple_eq_virtualizer. Every other key this class uses lives in the
	 * default shared preferences.
	 */
	private SharedPreferences preferences;
	/**
	 * Several methods check it for null before use, since a layout may lack it.
	 */
	private ToggleButton enableToggle;

	/**
	 * Inflated in onCreate. The preset buttons, dials, pointers and badge are looked up on
	 * effectsPage, and the bands, labels, spinner and volume bar are looked up on equalizerPage.
	 */
	private View effectsPage;
	private View equalizerPage;
	
	/**
	 * Badge on the effects page. onResume shows or hides it from isNewIconGone, and any bass boost
	 * change reported to the dial listener hides it and stores that flag.
	 */
	private ImageView newIcon;
	ViewPager pager;
	/**
	 * Created by the field initializer with this activity, before onCreate runs. It is handed to
	 * the pager only after pages holds both views.
	 */
	private PagerAdapter pagerAdapter = new EqPagerAdapter(this);
	/**
	 * Root area whose background shows whether effects are on. Its touch listener, onTouch,
	 * consumes touches while the toggle is off.
	 */
	private LinearLayout eqBackgroundLayout;
	/**
	 * Tapping it finishes the activity through onClick.
	 */
	private LinearLayout closeLayout;
	private LinearLayout tab1Layout; // Layout for Equalizer Page
	private LinearLayout tab0Layout; // Layout for Effect Page
	/**
	 * Frequency labels, one per band index, given fixed text in onCreate.
	 */
	private TextView[] bandLabels = new TextView[5];
	/**
	 * Volume bar on the 0 to 255 scale set in initEqualizerValues.
	 */
	private SeekBar volumeSeekBar;
	/**
	 * Pointer images turned by startBassboostAnimation and startVirtualizerAnimation. Each pointer
	 * starts at -45 degrees, set in onCreate.
	 */
	private ImageView bassBoostPointer;
	private ImageView virtualizerPointer;
	/**
	 * Last angle, in degrees, that the bass boost pointer was turned to. startBassboostAnimation
	 * uses it as the start of the next rotation and then stores the new end angle.
	 */
	private long bassBoostAngle = 0;
	/**
	 * Same role as bassBoostAngle for the virtualizer pointer, kept separately so each dial tracks
	 * its own angle.
	 */
	private long virtualizerAngle = 0;
	/**
	 * Its position picks one of the fixed band tables in onItemSelected and is saved as
	 * presets_index.
	 */
	private Spinner presetSpinner;
    /**
     * Seven preset buttons on the effects page. onClick and the restore block in onCreate style
     * all seven together: one pressed with white text, six unpressed with reverb_press text.
     */
    private Button presetNoneButton;
    private Button presetSmallRoomButton;
    private Button presetMidRoomButton;
    private Button presetLargeRoomButton;
    private Button presetMidHallButton;
    private Button presetLargeHallButton;
    private Button presetPlateButton;
	/**
	 * Both dials run on a 0 to 1000 scale. Their pointers are separate ImageViews that are turned
	 * to match.
	 */
	private CircularSeekBar virtualizerSeekBar;
	private CircularSeekBar bassBoostSeekBar;
	/**
	 * Tab icons and texts, switched between normal and highlighted looks by the tab cases in
	 * onClick.
	 */
	ImageView tab1Icon;
	TextView tab1Text;
	ImageView tab0Icon;
	TextView tab0Text;
	/**
	 * Saved spinner position read in onResume. 0 leaves the bands as they are, and 1 to 10 select
	 * fixed band values.
	 */
	private int presetIndex;
	/**
	 * Rebuilt by initEqualizerValues from MusicUtils.reverbVals, with the item layouts for the
	 * current widget type.
	 */
	private ArrayAdapter reverbAdapter;
	/**
	 * Screen density in dots per inch. onCreate uses 240 or below to choose the _hdpi page
	 * layouts.
	 */
	private int densityDpi;
	/**
	 * Saved widget_type value. Wherever it equals the widget_simple string, the simple layouts,
	 * drawables and colors are used; any other value takes the second set.
	 */
	private String widgetType;
	
	/**
	 * Builds the screen in a fixed order: layout choice, page inflation, view lookup, listener
	 * wiring, pager setup, initEqualizerValues, then restoring the preset buttons.
	 * initEqualizerValues must follow the listener wiring, because the values it sets can reach
	 * those listeners and be saved again. The preset restore comes after it and calls MusicUtils
	 * for the saved preset.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Density is read once here. For example, a 240 dpi screen gets the _hdpi pages and a 320
		// dpi screen gets the regular ones.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		densityDpi = metric.densityDpi;
	    // Default preferences, used here for widget_type and enableEqState. The private store is
	    // opened separately below.
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to the widget_default string when no type was saved, so a missing key still
		// yields a string for the equals checks that follow.
		widgetType = sp.getString("widget_type", getResources().getString(R.string.widget_default));
		// Only the simple type selects eq_activity_simple; every other value selects eq_activity.
		if(widgetType.equals(getResources().getString(R.string.widget_simple))){
			setContentView(R.layout.eq_activity_simple);
		}else{
			setContentView(R.layout.eq_activity);
		}
		// Opened after setContentView and before any control is restored, because the toggle block
		// just below and initEqualizerValues both read and write it.
		preferences = getSharedPreferences("Musicpreferences", Context.MODE_PRIVATE);
		enableToggle = (ToggleButton) findViewById(R.id.toggleButtonEqActivity);
		// This runs before the toggle is restored, and only while enableEqState is true, which is
		// also its default. The toggle's checked state as inflated from the layout is copied into
		// simple_eq_enable. initEqualizerValues then sets the toggle from that key, so in this
		// case the layout's state is what the toggle shows.
		if(null != enableToggle){
			boolean eqStateOn = sp.getBoolean("enableEqState", true);
			if(eqStateOn){
				SharedPreferences.Editor editor = preferences.edit();
				if(enableToggle.isChecked()){
					editor.putBoolean("simple_eq_enable", true);
				}else{
					editor.putBoolean("simple_eq_enable", false);
				}
				// The edit is handed over before initEqualizerValues reads the same key further
				// down.
				SharedPreferencesCompat.apply(editor);
			}
		}
		
		// These views come from the activity layout chosen above, not from the inflated pages.
		closeLayout = (LinearLayout)findViewById(R.id.eqClose);
		pager = (ViewPager)findViewById(R.id.viewpager);
		
		tab1Layout = (LinearLayout)findViewById(R.id.layout1);
		tab0Layout = (LinearLayout)findViewById(R.id.layout0);
		eqBackgroundLayout = (LinearLayout)findViewById(R.id.layoutEq);
		tab1Icon = (ImageView)findViewById(R.id.layout1_icon);
		tab1Text = (TextView)findViewById(R.id.layout1_text);
		tab0Icon = (ImageView)findViewById(R.id.layout0_icon);
		tab0Text = (TextView)findViewById(R.id.layout0_text);
		// There are four page layout pairs: simple or regular, each in an _hdpi form for
		// densityDpi up to 240 and a regular form above it. Pages are inflated with a null root,
		// so no parent layout params are applied at this point.
		if(widgetType.equals(getResources().getString(R.string.widget_simple))){
			if(densityDpi <= 240){
				equalizerPage = View.inflate(this, R.layout.equalizer_page_simple_hdpi, null);
				effectsPage = View.inflate(this, R.layout.effects_page_simple_hdpi, null);
			}else{
				equalizerPage = View.inflate(this, R.layout.equalizer_page_simple, null);
				effectsPage = View.inflate(this, R.layout.effects_page_simple, null);
			}
		}else{
			if(densityDpi <= 240){
				equalizerPage = View.inflate(this, R.layout.equalizer_page_hdpi, null);
				effectsPage = View.inflate(this, R.layout.effects_page_hdpi, null);				
			}else{
				equalizerPage = View.inflate(this, R.layout.equalizer_page, null);
				effectsPage = View.inflate(this, R.layout.effects_page, null);
			}
		}
		// Order matters: index 0 is effects and index 1 is the equalizer, matching tab0Layout and
		// tab1Layout in onClick.
		pages.add(effectsPage);
		pages.add(equalizerPage);

		// Preset buttons, dials, pointers and the badge are looked up on effectsPage, because that
		// page was inflated on its own and is not yet part of the activity's view tree.
		presetNoneButton = (Button)effectsPage.findViewById(R.id.effectsPreset_none);
		// Gives the none button its pressed look up front. The restore block further down
		// re-styles the buttons only if one of the is_click_* flags is true, so with no saved flag
		// this look stays and the text colors remain as in the layout.
		presetNoneButton.setBackground(getResources().getDrawable(widgetType.equals(getResources().getString(R.string.widget_simple)) ? R.drawable.effect_btn_press_play : R.drawable.effect_btn_press_new));
		presetSmallRoomButton = (Button)effectsPage.findViewById(R.id.effectsPreset_smallRoom);
		presetMidRoomButton = (Button)effectsPage.findViewById(R.id.effectsPreset_midRoom);
		presetLargeRoomButton = (Button)effectsPage.findViewById(R.id.effectsPreset_largeRoom);
		presetMidHallButton = (Button)effectsPage.findViewById(R.id.effectsPreset_midHall);
		presetLargeHallButton = (Button)effectsPage.findViewById(R.id.effectsPreset_largeHall);
		presetPlateButton = (Button)effectsPage.findViewById(R.id.effectsPreset_plate);
		
		// Dial changes arrive in the CircularSeekBar overload of onProgressChanged, which turns
		// the matching pointer and saves the value.
		virtualizerSeekBar = (CircularSeekBar)effectsPage.findViewById(R.id.virtualizer);
		// 1000 is the upper end of the range that getPointerAngle maps onto the pointer arc. A different
		// max would make the pointer stop short of its end or run past it.
		virtualizerSeekBar.setMax(1000);
		virtualizerSeekBar.setOnSeekBarChangeListener(this);
		// Gets the same max as the virtualizer dial, so getPointerAngle maps both dials alike.
		bassBoostSeekBar = (CircularSeekBar)effectsPage.findViewById(R.id.bassBoost);
		bassBoostSeekBar.setMax(1000);
		bassBoostSeekBar.setOnSeekBarChangeListener(this);
		// All seven preset buttons route to onClick, which tells them apart by view id.
		presetNoneButton.setOnClickListener(this);
		presetSmallRoomButton.setOnClickListener(this);
		presetMidRoomButton.setOnClickListener(this);
		presetLargeRoomButton.setOnClickListener(this);
		presetMidHallButton.setOnClickListener(this);
		presetLargeHallButton.setOnClickListener(this);
		presetPlateButton.setOnClickListener(this);
		
		// Its visibility is decided in onResume, not here.
		newIcon = (ImageView)effectsPage.findViewById(R.id.new_icon);
		bassBoostPointer = (ImageView)effectsPage.findViewById(R.id.bassBoost_pointer);
		// A zero-length rotation with fill-after parks the pointer at -45 degrees, the angle
		// getPointerAngle returns for progress 0. The pivot (1f, 1f relative to self) is the image's
		// bottom-right corner, the same pivot the later dial animations use.
		RotateAnimation bassBoostRotation = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, 1f);
		bassBoostRotation.setDuration(0);
		bassBoostRotation.setFillAfter(true);
		bassBoostPointer.startAnimation(bassBoostRotation);
		
		// The virtualizer pointer gets the same instant -45 degree start as the bass boost
		// pointer.
		virtualizerPointer = (ImageView)effectsPage.findViewById(R.id.virtualizer_pointer);
		RotateAnimation virtualizerRotation = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, 1f);
		virtualizerRotation.setDuration(0);
		virtualizerRotation.setFillAfter(true);
		virtualizerPointer.startAnimation(virtualizerRotation);
		
		// Ids db1 to db5 map to indexes 0 to 4, the same index used in the simple_eq_seekbars key
		// and in the spinner's band tables.
		bandSeekBars[0] = (VerticalSeekBar) equalizerPage.findViewById(R.id.db1);
		bandSeekBars[0].setOnSeekBarChangeListener(this);
		bandLabels[0] = (TextView) equalizerPage.findViewById(R.id.db_label_1);

		bandSeekBars[1] = (VerticalSeekBar) equalizerPage.findViewById(R.id.db2);
		bandSeekBars[1].setOnSeekBarChangeListener(this);
		bandLabels[1] = (TextView) equalizerPage.findViewById(R.id.db_label_2);

		bandSeekBars[2] = (VerticalSeekBar) equalizerPage.findViewById(R.id.db3);
		bandSeekBars[2].setOnSeekBarChangeListener(this);
		bandLabels[2] = (TextView) equalizerPage.findViewById(R.id.db_label_3);

		bandSeekBars[3] = (VerticalSeekBar) equalizerPage.findViewById(R.id.db4);
		bandSeekBars[3].setOnSeekBarChangeListener(this);
		bandLabels[3] = (TextView) equalizerPage.findViewById(R.id.db_label_4);

		bandSeekBars[4] = (VerticalSeekBar) equalizerPage.findViewById(R.id.db5);
		bandSeekBars[4].setOnSeekBarChangeListener(this);
		bandLabels[4] = (TextView) equalizerPage.findViewById(R.id.db_label_5);		

		// The listener is attached before initEqualizerValues gives the spinner its adapter, so
		// the selection the spinner reports afterwards reaches onItemSelected.
		presetSpinner = (Spinner) equalizerPage.findViewById(R.id.preset_spinner);
		presetSpinner.setOnItemSelectedListener(this);

		// Shares the SeekBar overload of onProgressChanged with the band bars and is told apart
		// from them by reference.
		volumeSeekBar = (SeekBar) equalizerPage.findViewById(R.id.volume);
		volumeSeekBar.setOnSeekBarChangeListener(this);
		
		// Fixed label text, one per band index, set in code rather than read from resources.
		bandLabels[0].setText("50HZ");
		bandLabels[1].setText("200HZ");
		bandLabels[2].setText("1KHZ");
		bandLabels[3].setText("4KHZ");
		bandLabels[4].setText("13KHZ");
		
		// The toggle, close area and tab areas are wired before initEqualizerValues, so a toggle
		// state change made there goes through onCheckedChanged.
		enableToggle.setOnCheckedChangeListener(this);
		closeLayout.setOnClickListener(this);
		tab1Layout.setOnClickListener(this);
		tab0Layout.setOnClickListener(this);
		// Touches on the background go to onTouch, which consumes them while the toggle is off.
		eqBackgroundLayout.setOnTouchListener(this);

		// Set only now, once pages holds both views. Page 0, effects, is shown first, matching the
		// tab a fresh screen starts on.
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// With only two pages, a limit of 2 keeps both pages' views attached, so switching tabs
		// does not rebuild either page.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new EqActivityPageListener(this));
		// Restores saved values into the controls. It reads the simple_eq_enable value written
		// above.
		initEqualizerValues();
		
		// Reapplies the saved preset choice. The seven is_click_* flags are tested in a fixed
		// order (close, smallRoom, midRoom, largeRoom, midHall, largeHall, plate), and only the
		// first true one is used. Each branch calls the matching MusicUtils preset method, gives
		// that button the pressed drawable and white text, and gives the other six the unpressed
		// drawable and reverb_press text. If no flag is true, nothing here runs and MusicUtils
		// gets no preset call.
		if(widgetType.equals(getResources().getString(R.string.widget_simple))){
			if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_close", false)){
				MusicUtils.setPresetNone();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(Color.WHITE);
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_smallRoom", false)){
				MusicUtils.setPresetSmallRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(Color.WHITE);
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_midRoom", false)){
				MusicUtils.setPresetMidRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(Color.WHITE);
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_largeRoom", false)){
				MusicUtils.setPresetLargeRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(Color.WHITE);
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_midHall", false)){
				MusicUtils.setPresetMidHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(Color.WHITE);
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_largeHall", false)){
				MusicUtils.setPresetLargeHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(Color.WHITE);
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_plate", false)){
				MusicUtils.setPresetPlate();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(Color.WHITE);
			}
		}else{
			// onClick writes one of these flags true and the other six false, so after any preset
			// click exactly one branch matches.
			if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_close", false)){
				MusicUtils.setPresetNone();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(Color.WHITE);
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_smallRoom", false)){
				MusicUtils.setPresetSmallRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(Color.WHITE);
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_midRoom", false)){
				MusicUtils.setPresetMidRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(Color.WHITE);
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_largeRoom", false)){
				MusicUtils.setPresetLargeRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(Color.WHITE);
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_midHall", false)){
				MusicUtils.setPresetMidHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(Color.WHITE);
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_largeHall", false)){
				MusicUtils.setPresetLargeHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(Color.WHITE);
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("is_click_plate", false)){
				MusicUtils.setPresetPlate();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(Color.WHITE);
			}
		}
		// The full-screen window flag is added only on API level 19 and above. Older versions keep
		// the window as the theme sets it.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}	
	}
	
	/**
	 * Copies saved values into the controls: the toggle from simple_eq_enable (default false), the
	 * volume from MusicUtils.getVolume, each band from simple_eq_seekbars0 to 4 (default 50), and
	 * both dials (default 0, the -45 degree pointer position). A setProgress that changes a value
	 * reaches the listeners with fromUser false, so band values are saved again without touching
	 * presets_index. Last, it builds the spinner adapter for the widget type.
	 */
	public void initEqualizerValues() {
		if (enableToggle != null) {
			enableToggle.setChecked(preferences.getBoolean("simple_eq_enable", false));
		}
		if (volumeSeekBar != null) {
			// setMax comes before setProgress, so a volume above the default max is not clamped.
			// onProgressChanged divides by the same 255 to get a level from 0 to 1.
			volumeSeekBar.setMax(255);
			volumeSeekBar.setProgress(MusicUtils.getVolume(EqActivity.this));
		}

		// Missing keys give 50, the same flat value preset 1 sets on every band.
		for (int i = 0; i <= 4; i++) {
			bandSeekBars[i].setProgress(preferences.getInt("simple_eq_seekbars" + String.valueOf(i), 50));
		}
		if (bassBoostSeekBar != null) {
			bassBoostSeekBar.setProgress(preferences.getInt("simple_eq_bboost", 0));
		}
		if (virtualizerSeekBar != null) {
			virtualizerSeekBar.setProgress(preferences.getInt("simple_eq_virtualizer", 0));
		}
		// The simple type uses spinner_item_simple and spinner_row_simple; any other type uses the
		// _lib item and row layouts.
		if(widgetType.equals(getResources().getString(R.string.widget_simple))){
			reverbAdapter = new ArrayAdapter(EqActivity.this, R.layout.spinner_item_simple, MusicUtils.reverbVals);
			reverbAdapter.setDropDownViewResource(R.layout.spinner_row_simple);
			presetSpinner.setAdapter(reverbAdapter);
			
		}else{
			reverbAdapter = new ArrayAdapter(EqActivity.this, R.layout.spinner_item_lib, MusicUtils.reverbVals);
			reverbAdapter.setDropDownViewResource(R.layout.spinner_row_lib);
			presetSpinner.setAdapter(reverbAdapter);
		}
	}
	
	/**
	 * Dispatches by view id. The close area finishes the activity, the tab areas highlight one tab
	 * and move the pager, and each preset button applies its preset through MusicUtils, restyles
	 * all seven buttons and writes the is_click_* flags. The flag writes keep what onCreate relies
	 * on: one flag true, the clicked one. Each flag gets its own commit, so a click makes seven
	 * synchronous writes. Adding a preset needs a button, a case here, a branch in both onCreate
	 * restore blocks and a flag written in every case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing ends the screen; values were already saved as each control changed.
		case R.id.eqClose:
			finish();
			break;

		// Effects tab: its icon and text take the highlighted look, the equalizer tab returns to
		// normal, and the pager moves to page 0.
		case R.id.layout0:
			tab0Icon.setImageResource(R.drawable.effect_icon_hover);
			tab0Text.setTextColor(getResources().getColor(R.color.reverb_text_press));
			tab1Icon.setImageResource(R.drawable.eq_icon);
			tab1Text.setTextColor(getResources().getColor(R.color.reverb_text_normal));
			if (null != pager) {
				pager.setCurrentItem(0);
			}
			break;
		// Equalizer tab, the mirror of the case above, moving the pager to page 1.
		case R.id.layout1:
			tab1Icon.setImageResource(R.drawable.eq_icon_hover);
			tab1Text.setTextColor(getResources().getColor(R.color.reverb_text_press));
			tab0Icon.setImageResource(R.drawable.effect_icon);
			tab0Text.setTextColor(getResources().getColor(R.color.reverb_text_normal));
			if (null != pager) {
				pager.setCurrentItem(1);
			}
			break;
		// Both widget-type branches call MusicUtils.setPresetNone and differ only in the drawables
		// used. White text marks the chosen button.
		case R.id.effectsPreset_none:
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				MusicUtils.setPresetNone();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(Color.WHITE);
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else{
				MusicUtils.setPresetNone();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(Color.WHITE);
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}
			// Flags are saved after the restyle: is_click_close is true and the six others false,
			// so the next onCreate restores the none preset.
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_close", true).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_smallRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_plate", false).commit();
			break;
		// Small room: the same steps with the small room button pressed and is_click_smallRoom as
		// the one true flag.
		case R.id.effectsPreset_smallRoom:
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				MusicUtils.setPresetSmallRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(Color.WHITE);
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else{
				MusicUtils.setPresetSmallRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(Color.WHITE);
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}
			// Clearing every other flag matters because onCreate takes the first true flag in its
			// order, so a stale earlier flag would win.
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_close", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_smallRoom", true).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_plate", false).commit();
			break;
		// Mid room: the same steps with the mid room button pressed and is_click_midRoom as the
		// one true flag.
		case R.id.effectsPreset_midRoom:
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				MusicUtils.setPresetMidRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(Color.WHITE);
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else{
				MusicUtils.setPresetMidRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(Color.WHITE);
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_close", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_smallRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midRoom", true).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_plate", false).commit();
			break;
		// Large room: the same steps with the large room button pressed and is_click_largeRoom as
		// the one true flag.
		case R.id.effectsPreset_largeRoom:
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				MusicUtils.setPresetLargeRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(Color.WHITE);
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else{
				MusicUtils.setPresetLargeRoom();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(Color.WHITE);
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_close", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_smallRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeRoom", true).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_plate", false).commit();
			break;
		// Mid hall: the same steps with the mid hall button pressed and is_click_midHall as the
		// one true flag.
		case R.id.effectsPreset_midHall:
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				MusicUtils.setPresetMidHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(Color.WHITE);
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else{
				MusicUtils.setPresetMidHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(Color.WHITE);
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_close", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_smallRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midHall", true).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_plate", false).commit();
			break;
		// Large hall: the same steps with the large hall button pressed and is_click_largeHall as
		// the one true flag.
		case R.id.effectsPreset_largeHall:
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				MusicUtils.setPresetLargeHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(Color.WHITE);
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}else{
				MusicUtils.setPresetLargeHall();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(Color.WHITE);
				presetPlateButton.setTextColor(getResources().getColor(R.color.reverb_press));
			}
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_close", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_smallRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeHall", true).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_plate", false).commit();
			break;
		// Plate: the same steps with the plate button pressed and is_click_plate as the one true
		// flag.
		case R.id.effectsPreset_plate:
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				MusicUtils.setPresetPlate();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_un_press));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_play));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(Color.WHITE);
			}else{
				MusicUtils.setPresetPlate();
				presetNoneButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_up));
				presetPlateButton.setBackground(getResources().getDrawable(R.drawable.effect_btn_press_new));
				
				presetNoneButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetSmallRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeRoomButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetMidHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetLargeHallButton.setTextColor(getResources().getColor(R.color.reverb_press));
				presetPlateButton.setTextColor(Color.WHITE);
			}
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_close", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_smallRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeRoom", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_midHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_largeHall", false).commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_click_plate", true).commit();
			break;
		}
		
	}

	/**
	 * The enable keys are written only when the source is enableToggle, while the background
	 * update and the MusicUtils calls run for any source. Checked shows eq_background_press.
	 * Unchecked shows eq_simple_background_unpress for the simple type, or half-transparent black
	 * otherwise; onResume makes the same choice. The state goes to both stores: the private one
	 * through the editor and the default one through an immediate commit.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = preferences.edit();
		if (buttonView == enableToggle) {
			editor.putBoolean("simple_eq_enable", isChecked);
			// enableEqState is what onCreate reads next time to decide whether to copy the
			// toggle's layout state into simple_eq_enable.
			PreferenceManager.getDefaultSharedPreferences(EqActivity.this).edit().putBoolean("enableEqState", isChecked).commit();
		}
		if (isChecked) {
			if (null != eqBackgroundLayout) {
				eqBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.eq_background_press));
			}
		} else {
			if(widgetType.equals(getResources().getString(R.string.widget_simple))){
				if (null != eqBackgroundLayout) {
					eqBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.eq_simple_background_unpress));
				}
			}else{
				if (null != eqBackgroundLayout) {
					// half-transparent black
					eqBackgroundLayout.setBackgroundColor(0x7F000000);
				}
			}
		}
		// The edits are handed over before MusicUtils is asked to update both the equalizer and
		// the bass boost and virtualizer settings.
		SharedPreferencesCompat.apply(editor);
		MusicUtils.updateEqualizerSettings(getApplicationContext());
		MusicUtils.updateBassAndVirtualizer(getApplicationContext());
	}

	/**
	 * Handles both dials. The matching pointer is turned to the angle for progress, and the value
	 * is saved under simple_eq_virtualizer or simple_eq_bboost. Any bass boost change, whether
	 * from the user or from code, also hides newIcon and commits isNewIconGone as true, so
	 * onResume keeps it hidden from then on. MusicUtils.updateBassAndVirtualizer runs after each
	 * call.
	 */
	@Override
	public void onProgressChanged(CircularSeekBar seekBar, int progress,boolean fromUser) {
		SharedPreferences.Editor editor = preferences.edit();
		if (seekBar == virtualizerSeekBar) {
			// For example, progress 500 turns the virtualizer pointer to 500 / 100 * 27 - 45 = 90
			// degrees.
			startVirtualizerAnimation(virtualizerPointer, progress);
			editor.putInt("simple_eq_virtualizer", progress);
		}else if (seekBar == bassBoostSeekBar) {
			startBassboostAnimation(bassBoostPointer, progress);
			editor.putInt("simple_eq_bboost", progress);
			newIcon.setVisibility(View.GONE);
			PreferenceManager.getDefaultSharedPreferences(EqActivity.this).edit().putBoolean("isNewIconGone", true).commit();
		}
		SharedPreferencesCompat.apply(editor);
		MusicUtils.updateBassAndVirtualizer(getApplicationContext());
	}

	/**
	 * Nothing is needed when a dial drag starts.
	 */
	@Override
	public void onStartTrackingTouch(CircularSeekBar seekBar) {
		
	}

	/**
	 * Sends one MobclickAgent event per finished drag of a dial, named after that dial. Changes
	 * made from code never reach this method.
	 */
	@Override
	public void onStopTrackingTouch(CircularSeekBar seekBar) {
		if (seekBar == virtualizerSeekBar) {
			MobclickAgent.onEvent(EqActivity.this, "click_virtualizer");
		}else if(seekBar == bassBoostSeekBar){
			MobclickAgent.onEvent(EqActivity.this, "click_bass_boost");
		}
		
	}
	
	/**
	 * Handles both the five band bars and the volume bar. A band change saves its value; one by the
	 * user also marks the preset as custom (presets_index 0). Every call, band or volume, ends by pushing the
	 * equalizer settings to MusicUtils.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		SharedPreferences.Editor editor = preferences.edit();
		// Any source other than the volume bar is treated as a band and matched by reference
		// against bandSeekBars.
		if (seekBar != volumeSeekBar) {
			for (int i = 0; i <= 4; i++) {
				if (bandSeekBars[i] == seekBar) {
					// The saved key uses the matched index; for example, the 4KHZ bar (index 3)
					// saves under simple_eq_seekbars3.
					editor.putInt("simple_eq_seekbars" + String.valueOf(i), progress);
					// A band moved by the user resets presets_index to 0. Bands set from code (a
					// preset being loaded, or the saved values restored on opening) keep it, so
					// onResume finds the chosen preset.
					if (fromUser) PreferenceManager.getDefaultSharedPreferences(EqActivity.this).edit().putInt("presets_index", 0).commit();
				}
			}
			// This event is sent for every band change that reaches here, including values set
			// from code by the spinner, onResume or initEqualizerValues.
			MobclickAgent.onEvent(EqActivity.this, "click_equalizer");
		} else {
			// Only user moves change the volume, so the value initEqualizerValues reads from
			// MusicUtils is not written back. For example, progress 51 gives 51 / 255f = 0.2.
			if (fromUser) {
				MusicUtils.setVolume(EqActivity.this, progress / 255f);
			}
		}
		// Runs after a volume change too, when the editor holds no edits.
		SharedPreferencesCompat.apply(editor);
			MusicUtils.updateEqualizerSettings(getApplicationContext());
	}

	/**
	 * Nothing is needed when a plain bar drag starts.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Only the volume bar sends an event when a drag ends; band bars send theirs on each change
	 * instead.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == volumeSeekBar) {
			MobclickAgent.onEvent(EqActivity.this, "click_volume");
		}
	}

	/**
	 * Position 0 leaves the bands untouched, and positions 1 to 10 set all five bands to fixed
	 * values, position 1 being all 50. Each setProgress that changes a bar reaches the SeekBar
	 * onProgressChanged with fromUser false, which saves the value. Then presets_index is saved,
	 * MusicUtils.setPresetReverb gets the position unless it is 0, and the equalizer settings are
	 * updated. The same table appears in onResume, and both must hold the same numbers for each
	 * position.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		switch (position) {
		// 0 is the custom state that a user band move writes, so the bars keep their current
		// values.
		case 0:
			
			break;

		case 1:
			bandSeekBars[0].setProgress(50);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(50);	
			break;
			
		case 2:
			// Values run from the 50HZ band (index 0) to the 13KHZ band (index 4).
			bandSeekBars[0].setProgress(70);
			bandSeekBars[1].setProgress(60);
			bandSeekBars[2].setProgress(42);
			bandSeekBars[3].setProgress(65);
			bandSeekBars[4].setProgress(65);	
			break;
			
		case 3:
			bandSeekBars[0].setProgress(75);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(58);
			bandSeekBars[3].setProgress(54);
			bandSeekBars[4].setProgress(65);
			break;
			
		case 4:
			bandSeekBars[0].setProgress(66);
			bandSeekBars[1].setProgress(54);
			bandSeekBars[2].setProgress(87);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(60);
			break;
			
		case 5:
			bandSeekBars[0].setProgress(60);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(46);
			bandSeekBars[4].setProgress(58);
			break;
			
		case 6:
			bandSeekBars[0].setProgress(60);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(80);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(60);
			break;
			
		case 7:
			bandSeekBars[0].setProgress(70);
			bandSeekBars[1].setProgress(60);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(60);
			bandSeekBars[4].setProgress(54);
			break;
			
		case 8:
			bandSeekBars[0].setProgress(65);
			bandSeekBars[1].setProgress(58);
			bandSeekBars[2].setProgress(42);
			bandSeekBars[3].setProgress(70);
			bandSeekBars[4].setProgress(58);		
			break;
			
		case 9:
			bandSeekBars[0].setProgress(46);
			bandSeekBars[1].setProgress(58);
			bandSeekBars[2].setProgress(70);
			bandSeekBars[3].setProgress(42);
			bandSeekBars[4].setProgress(54);
			break;
			
		case 10:
			bandSeekBars[0].setProgress(70);
			bandSeekBars[1].setProgress(62);
			bandSeekBars[2].setProgress(46);
			bandSeekBars[3].setProgress(70);
			bandSeekBars[4].setProgress(62);
			break;
		}
		// The bands are set above from code, so onProgressChanged saves them and leaves
		// presets_index alone; the chosen position is saved here.
		PreferenceManager.getDefaultSharedPreferences(EqActivity.this).edit().putInt("presets_index", position).commit();
		// Position 0 gets neither the setPresetReverb call nor the analytics event.
		if(position != 0){
			MusicUtils.setPresetReverb(position);
			MobclickAgent.onEvent(EqActivity.this, "click_preset");
		}
		// Runs for every position, 0 included, after the band values above have been saved.
		MusicUtils.updateEqualizerSettings(getApplicationContext());
		
	}

	/**
	 * With nothing selected, the bands and presets_index stay as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> adapter) {
		
	}
	
	/**
	 * Runs after onCreate and again on each return to the screen. It resumes analytics, sets
	 * newIcon's visibility, sets the background for the toggle state, then reselects the saved
	 * spinner position. For positions 1 to 10 it also sets the band bars to that preset's fixed
	 * values, replacing those initEqualizerValues restored. presetIndex 0 leaves the bars as they
	 * are.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(EqActivity.this);
		// Default false, so the badge shows until a bass boost change has stored true.
		boolean isGone = PreferenceManager.getDefaultSharedPreferences(EqActivity.this).getBoolean("isNewIconGone", false);
		if(isGone){
			newIcon.setVisibility(View.GONE);
		}else{
			newIcon.setVisibility(View.VISIBLE);
		}
		
		// Same background choice as onCheckedChanged. It is needed here because setChecked with an
		// unchanged state does not call that listener, so otherwise the background could be left
		// as the layout set it.
		if (null != enableToggle) {
			if (enableToggle.isChecked()) {
				if (null != eqBackgroundLayout) {
					eqBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.eq_background_press));
				}
			} else {
				if(widgetType.equals(getResources().getString(R.string.widget_simple))){
					if (null != eqBackgroundLayout) {
						eqBackgroundLayout.setBackgroundColor(getResources().getColor(R.color.eq_simple_background_unpress));
					}
				}else{
					if (null != eqBackgroundLayout) {
						// half-transparent black
						eqBackgroundLayout.setBackgroundColor(0x7F000000);
					}
				}
			}
		}
		
		// presets_index is written by onItemSelected with the chosen position, and set to 0 by a
		// user band move.
		presetIndex = PreferenceManager.getDefaultSharedPreferences(EqActivity.this).getInt("presets_index", 0);
		// setSelection only records the position and does not call onItemSelected itself, so the
		// bands below are set directly.
		presetSpinner.setSelection(presetIndex);
		// Same values per position as in onItemSelected. For example, index 2 gives 70, 60, 42,
		// 65, 65 from the lowest band to the highest, and each change is saved through
		// onProgressChanged with fromUser false.
		if(presetIndex == 1){
			bandSeekBars[0].setProgress(50);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(50);	
		}else if(presetIndex == 2){
			bandSeekBars[0].setProgress(70);
			bandSeekBars[1].setProgress(60);
			bandSeekBars[2].setProgress(42);
			bandSeekBars[3].setProgress(65);
			bandSeekBars[4].setProgress(65);	
		}else if(presetIndex == 3){
			bandSeekBars[0].setProgress(75);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(58);
			bandSeekBars[3].setProgress(54);
			bandSeekBars[4].setProgress(65);
		}else if(presetIndex == 4){
			bandSeekBars[0].setProgress(66);
			bandSeekBars[1].setProgress(54);
			bandSeekBars[2].setProgress(87);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(60);
		}else if(presetIndex == 5){
			bandSeekBars[0].setProgress(60);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(46);
			bandSeekBars[4].setProgress(58);
		}else if(presetIndex == 6){
			bandSeekBars[0].setProgress(60);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(80);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(60);
		}else if(presetIndex == 7){
			bandSeekBars[0].setProgress(70);
			bandSeekBars[1].setProgress(60);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(60);
			bandSeekBars[4].setProgress(54);
		}else if(presetIndex == 8){
			bandSeekBars[0].setProgress(65);
			bandSeekBars[1].setProgress(58);
			bandSeekBars[2].setProgress(42);
			bandSeekBars[3].setProgress(70);
			bandSeekBars[4].setProgress(58);		
		}else if(presetIndex == 9){
			bandSeekBars[0].setProgress(46);
			bandSeekBars[1].setProgress(58);
			bandSeekBars[2].setProgress(70);
			bandSeekBars[3].setProgress(42);
			bandSeekBars[4].setProgress(54);
		}else if(presetIndex == 10){
			bandSeekBars[0].setProgress(70);
			bandSeekBars[1].setProgress(62);
			bandSeekBars[2].setProgress(46);
			bandSeekBars[3].setProgress(70);
			bandSeekBars[4].setProgress(62);
		}
	}

	/**
	 * Pairs with the MobclickAgent.onResume call in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Returning true consumes the touch on eqBackgroundLayout while effects are off, so the event
	 * ends there. With the toggle on, or absent, false lets the touch continue to the view's
	 * normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(null != enableToggle){
			if (!enableToggle.isChecked()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Turns the pointer instantly from virtualizerAngle to getPointerAngle(progress). fillAfter
	 * keeps the end angle after the zero-length animation finishes, and the field keeps it as the
	 * start of the next call. For example, progress 750 gives 750 / 100 * 27 - 45 = 157.5, which
	 * the cast makes 157 degrees.
	 */
	protected void startVirtualizerAnimation(ImageView pointer, double progress) {

		// The set shares its interpolator with its one child; with zero duration, only the end
		// angle shows.
		AnimationSet anim = new AnimationSet(true);
		int newAngle = getPointerAngle(progress);

		RotateAnimation rotate = new RotateAnimation(
				virtualizerAngle, newAngle,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		rotate.setDuration(0);
		anim.addAnimation(rotate);
		anim.setFillAfter(true);
		pointer.startAnimation(anim);
		// Stored after startAnimation, so the next rotation begins where this one ended.
		virtualizerAngle = newAngle;
	}
	
	/**
	 * Same steps as startVirtualizerAnimation, tracked in bassBoostAngle so each pointer keeps its
	 * own angle. For example, progress 0 returns the pointer to -45 degrees.
	 */
	protected void startBassboostAnimation(ImageView pointer, double progress) {
		AnimationSet anim = new AnimationSet(true);
		int newAngle = getPointerAngle(progress);
		RotateAnimation rotate = new RotateAnimation(
				bassBoostAngle, newAngle, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		rotate.setDuration(0);
		anim.addAnimation(rotate);
		anim.setFillAfter(true);
		pointer.startAnimation(anim);
		bassBoostAngle = newAngle;
	}
	
	/**
	 * Maps progress linearly at 27 degrees per 100, offset by -45: 0 gives -45, 500 gives 90 and
	 * 1000 gives 225, a 270 degree sweep. Both in-range branches use the same formula, so the
	 * split at 500 does not change the result. Progress below 0 or above 1000 returns 135.
	 */
	public int getPointerAngle(double progress) {
		if (progress >= 0 && progress <= 500) {
			// The int cast truncates toward zero. For example, 250 gives 2.5 * 27 - 45 = 22.5,
			// which becomes 22, and 10 gives -42.3, which becomes -42.
			return (int) (progress / 100 * 27 - 45);
		} else if (progress > 500 && progress <= 1000) {
			return (int) (progress / 100 * 27 - 45);
		} else {
			// Also reached for NaN, since every comparison with NaN is false.
			return 135;
		}
	}
	
}
