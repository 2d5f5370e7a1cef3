/*
 * Drives a five-band equalizer screen with bass-boost, virtualizer, volume, on/off and reverb
 * controls, saving each setting as it changes and passing it to MusicUtils. onCreate binds the
 * views and registers this activity as the listener for its controls. It then opens the private
 * "Musicpreferences" store and calls initEqualizerValues to load saved values into the widgets.
 * Band, bass-boost, virtualizer and on/off values live in that private store, while the reverb
 * spinner position lives under presets_index in the default shared preferences. The spinner
 * handler and onResume share one table of band positions per preset index, and the overlay's touch
 * handler consumes touches while the toggle is off.
 */
package com.selmetix.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selmetix.R;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.preferences.SharedPreferencesCompat;
import com.selmetix.util.CircularSeekBar;
import com.selmetix.util.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements six listener interfaces so one instance receives every control event; the seek bar
 * callbacks are overloaded for SeekBar and CircularSeekBar, and each handler tells controls apart
 * by comparing the source against the stored fields.
 */
public class SimpleEq extends FragmentActivity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, CircularSeekBar.OnCircularSeekBarChangeListener {

	/**
	 * Private "Musicpreferences" store, null until onCreate assigns it, so no handler that edits
	 * it may run before that assignment.
	 */
	SharedPreferences prefs;

	private Spinner reverbSpinner;
	private SeekBar volumeSeekBar;


	private ToggleButton enableToggle;


	/**
	 * densityDpi of the default display, read once in onCreate to choose between the two layouts.
	 */
	private int screenDensity;

	/**
	 * Index i of bandSeekBars pairs with index i of bandLabels and with the preference key
	 * simple_eq_seekbars followed by i, for i from 0 to 4; the loops below hard-code the bound 4
	 * and the preset tables set exactly five bands, so a different band count needs all of them
	 * changed together.
	 */
	VerticalSeekBar[] bandSeekBars = new VerticalSeekBar[5];
	TextView[] bandLabels = new TextView[5];

	private LinearLayout backLayout;
	private CircularSeekBar bassBoostSeekBar;
	private CircularSeekBar virtualizerSeekBar;
	private LinearLayout overlayLayout;
	
	
	/**
	 * Seven preset buttons whose highlight onClick sets by hand, so that exactly one shows the
	 * selected background and white text.
	 */
	private Button presetNoneButton;
	private Button presetSmallRoomButton;
	private Button presetMidRoomButton;
	private Button presetLargeRoomButton;
	private Button presetMidHallButton;
	private Button presetLargeHallButton;
	private Button presetPlateButton;
	
	/**
	 * Last presets_index read in onResume; 0 selects no preset and 1 to 10 pick a row of the band
	 * table.
	 */
	private int presetIndex = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the framework rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Non-tablets are locked to portrait; tablets keep the default orientation handling.
		if (!MediaUtils.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		} 
		
	
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenDensity = displayMetrics.densityDpi;
		
			// DENSITY_HIGH is 240 dpi, so a 240 dpi screen gets the hdpi layout and a 320 dpi
			// screen the regular one; both layouts must supply every id looked up below.
			if (screenDensity <= DisplayMetrics.DENSITY_HIGH) {
				setContentView(R.layout.eq_classic_overlay_simple_hdpi);
			} else {
				setContentView(R.layout.eq_classic_overlay_simple);
			}

		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);

		enableToggle = (ToggleButton) findViewById(R.id.enable_ToggleButton);
		enableToggle.setOnCheckedChangeListener(this);
		overlayLayout = (LinearLayout) findViewById(R.id.overlay_layout);
		overlayLayout.setOnTouchListener(this);

		bassBoostSeekBar = (CircularSeekBar) findViewById(R.id.bassBoost);
		// Bass boost and virtualizer both run from 0 to 1000, and their saved values are the raw
		// progress on that scale.
		bassBoostSeekBar.setMax(1000);
		bassBoostSeekBar.setOnSeekBarChangeListener(this);
		virtualizerSeekBar = (CircularSeekBar) findViewById(R.id.virtualizer);
		virtualizerSeekBar.setMax(1000);
		virtualizerSeekBar.setOnSeekBarChangeListener(this);
		reverbSpinner = (Spinner) findViewById(R.id.reverb_spinner);
		reverbSpinner.setOnItemSelectedListener(this);
		
		volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekbar);
		volumeSeekBar.setOnSeekBarChangeListener(this);

		// Each band bar is wired to this listener before initEqualizerValues runs, so the restore
		// in that method already reaches onProgressChanged.
		bandSeekBars[0] = (VerticalSeekBar) findViewById(R.id.eq_seekBar1);
		bandSeekBars[0].setOnSeekBarChangeListener(this);
		bandLabels[0] = (TextView) findViewById(R.id.eq_band1);
		bandSeekBars[1] = (VerticalSeekBar) findViewById(R.id.eq_seekBar2);
		bandSeekBars[1].setOnSeekBarChangeListener(this);
		bandLabels[1] = (TextView) findViewById(R.id.eq_band2);
		bandSeekBars[2] = (VerticalSeekBar) findViewById(R.id.eq_seekBar3);
		bandSeekBars[2].setOnSeekBarChangeListener(this);
		bandLabels[2] = (TextView) findViewById(R.id.eq_band3);
		bandSeekBars[3] = (VerticalSeekBar) findViewById(R.id.eq_seekBar4);
		bandSeekBars[3].setOnSeekBarChangeListener(this);
		bandLabels[3] = (TextView) findViewById(R.id.eq_band4);
		bandSeekBars[4] = (VerticalSeekBar) findViewById(R.id.eq_seekBar5);
		bandSeekBars[4].setOnSeekBarChangeListener(this);
		bandLabels[4] = (TextView) findViewById(R.id.eq_band5);
		
		presetNoneButton = (Button) findViewById(R.id.eq_preset_button_1);
		// The first button starts highlighted on every create; the highlight chosen in onClick is
		// not saved anywhere.
		presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
		presetSmallRoomButton = (Button) findViewById(R.id.eq_preset_button_2);
		presetMidRoomButton = (Button) findViewById(R.id.eq_preset_button_3);
		presetLargeRoomButton = (Button) findViewById(R.id.eq_preset_button_4);
		presetMidHallButton = (Button) findViewById(R.id.eq_preset_button_5);
		presetLargeHallButton = (Button) findViewById(R.id.eq_preset_button_6);
		presetPlateButton = (Button) findViewById(R.id.eq_preset_button_7);
		presetNoneButton.setOnClickListener(this);
		presetSmallRoomButton.setOnClickListener(this);
		presetMidRoomButton.setOnClickListener(this);
		presetLargeRoomButton.setOnClickListener(this);
		presetMidHallButton.setOnClickListener(this);
		presetLargeHallButton.setOnClickListener(this);
		presetPlateButton.setOnClickListener(this);
		

		// Assigned after the listeners are registered but before initEqualizerValues, which reads
		// it and whose setProgress calls reach handlers that edit it.
		prefs = getSharedPreferences("Musicpreferences",
				Context.MODE_PRIVATE);

		initEqualizerValues();

		// Full screen is requested only on API 19 and above; lower versions rely on the no-title
		// feature alone.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		
	}
	
	/**
	 * 初始化各种控件的值
	 */
	public void initEqualizerValues(){
        // A stored true flips the toggle from its unchecked start, which fires onCheckedChanged,
        // saving the flag again and recolouring the overlay; a stored false causes no change and
        // no callback.
        if (enableToggle != null) {
			enableToggle.setChecked(prefs.getBoolean("simple_eq_enable", false));
		}
		if (bassBoostSeekBar != null) {
			bassBoostSeekBar.setProgress(prefs.getInt("simple_eq_bboost", 0));
		}
		if (virtualizerSeekBar != null) {
			virtualizerSeekBar.setProgress(prefs.getInt("simple_eq_virtualizer", 0));
		}
		if (volumeSeekBar != null) {
			// Volume uses a 0 to 255 scale, matching the division by 255f in onProgressChanged;
			// restoring it here passes fromUser false, so the value is not sent back to
			// MusicUtils.setVolume.
			volumeSeekBar.setMax(255);
			volumeSeekBar.setProgress(MusicUtils.getVolume(this));
		}
		// Bands with no saved value default to 100. Each setProgress that changes a value calls
		// onProgressChanged with fromUser false, which re-saves the band and calls
		// MusicUtils.updateEqualizerSettings but leaves presets_index untouched.
		for (int b = 0; b <= 4; b++) {
			bandSeekBars[b].setProgress(prefs.getInt("simple_eq_seekbars"
					+ String.valueOf(b), 100));
		}
		// Labels are fixed strings and do not depend on any frequency reported elsewhere.
		bandLabels[0].setText("50HZ");
		bandLabels[1].setText("200HZ");
		bandLabels[2].setText("1KHZ");
		bandLabels[3].setText("4KHZ");
		bandLabels[4].setText("13KHZ");

		// A new adapter is built on each call; the spinner position is set later, in onResume,
		// from presets_index.
		reverbSpinner.setAdapter(new ReverbAdapter(this, this,
				MusicUtils.reverbVals));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Only the home item is handled here; any other id goes to the superclass and its result
		// is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	

	//EQ Helper
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// One editor collects at most one band value; it is applied after the branch even when
		// nothing was put, as happens for volume changes.
		SharedPreferences.Editor editor = prefs.edit();
        if (seekBar == volumeSeekBar) {
            // Only user drags change the volume: progress 128 becomes 128 / 255f, about 0.502, on
            // the 0 to 1 scale passed to MusicUtils.setVolume.
            if(fromUser){
            	MusicUtils.setVolume(SimpleEq.this , progress / 255f);
            }         
		} else {
			// Band changes are saved whether or not the user made them, so presets applied by code
			// also persist. A band change by the user resets presets_index to 0, which marks the
			// settings as no longer matching a preset.
			for (int b = 0; b <= 4; b++) {
				if (bandSeekBars[b] == seekBar) {
					editor.putInt("simple_eq_seekbars" + String.valueOf(b), progress);
					// This reset goes to the default store through commit, separately from the
					// band value, which goes into the private store's editor.
					if (fromUser) PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("presets_index", 0).commit();
				}
			}
		}
        SharedPreferencesCompat.apply(editor);
		// Runs on every band or volume change, volume included, with the application context
		// rather than the activity.
		MusicUtils.updateEqualizerSettings(getApplicationContext());
	}

	/**
	 * Touch start and stop need no handling, since values are saved on each progress change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	// Equalizer
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag is saved only when the source is enableToggle, but the recolouring and both
		// MusicUtils updates run for any button passed in.
		SharedPreferences.Editor editor = prefs.edit();
		if (buttonView == enableToggle) {
			editor.putBoolean("simple_eq_enable", isChecked);
		}
		// Checked gives the overlay lightTransBlack and unchecked gives trans_white_btn; onResume
		// repeats the same mapping so the colour matches the toggle when the screen returns.
		if (isChecked) {
			if (overlayLayout != null) {
				overlayLayout
						.setBackgroundColor(getResources().getColor(R.color.lightTransBlack));
			}
		} else {
			if (overlayLayout != null) {
				overlayLayout
						.setBackgroundColor(getResources().getColor(R.color.trans_white_btn));
			}
		}
        SharedPreferencesCompat.apply(editor);
		MusicUtils.updateEqualizerSettings(getApplicationContext());
		// Unlike the seek bar handlers, which each call one of these updates, the toggle calls
		// both.
		MusicUtils.updateBassAndVirtualizer(getApplicationContext());
	}

	
	@Override
	protected void onPause() {

		super.onPause();
		// onPageEnd and onPause mirror the onPageStart and onResume calls in onResume, using the
		// same page name so the two pair up.
		MobclickAgent.onPageEnd("SimpleEq"); 
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SimpleEq"); 
		MobclickAgent.onResume(this);
		
		// The overlay colour is reapplied from the toggle state; if the toggle is null nothing is
		// recoloured.
		if (enableToggle != null) {
			if (enableToggle.isChecked()) {
				if (overlayLayout != null) {
					overlayLayout.setBackgroundColor(getResources().getColor(
							R.color.lightTransBlack));
				}
			} else {
				if (overlayLayout != null) {
					overlayLayout.setBackgroundColor(getResources().getColor(
							R.color.trans_white_btn));
				}
			}
		}
		// presets_index lives in the default shared preferences, not in the private store opened
		// in onCreate.
		SharedPreferences presetPref = PreferenceManager.getDefaultSharedPreferences(this);
		presetIndex = presetPref.getInt("presets_index", 0);
		// A change of selection here can also reach onItemSelected, whose table matches the one
		// below, so both paths leave the bands at the same values.
		reverbSpinner.setSelection(presetIndex);
		// Rows 1 to 10 must match onItemSelected case for case. Bands set from code pass fromUser
		// false, so each changed value is saved while presets_index stays; index 0 or any value
		// above 10 leaves the bands as loaded. Example: index 4 puts the five bands at 66, 54, 87,
		// 50 and 60.
		switch (presetIndex) {
		case 1:
			bandSeekBars[0].setProgress(50);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(50);
			break;
		case 2:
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
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Each preset case calls its MusicUtils method, then gives the pressed button the orange
		// selector background with white text and the other six the unselect background with
		// simple_eq_orange text; a new button has to be added to every case.
		switch (v.getId()) {
		case R.id.backLayout:
			// Closing loses no settings, because every change was written to preferences as it
			// happened.
			finish();
			break;
		case R.id.eq_preset_button_1:
			MusicUtils.setPresetNone();
			this.presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
			this.presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetPlateButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetNoneButton.setTextColor(Color.WHITE);
			this.presetSmallRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetPlateButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			
			break;
		case R.id.eq_preset_button_2:
			MusicUtils.setPresetSmallRoom();
			this.presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
			this.presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetPlateButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetNoneButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetSmallRoomButton.setTextColor(Color.WHITE);
			this.presetMidRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetPlateButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			break;
		case R.id.eq_preset_button_3:
			MusicUtils.setPresetMidRoom();
			this.presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
			this.presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetPlateButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetNoneButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetSmallRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidRoomButton.setTextColor(Color.WHITE);
			this.presetLargeRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetPlateButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			break;
		case R.id.eq_preset_button_4:
			MusicUtils.setPresetLargeRoom();
			this.presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
			this.presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetPlateButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetNoneButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetSmallRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeRoomButton.setTextColor(Color.WHITE);
			this.presetMidHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetPlateButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			break;
		case R.id.eq_preset_button_5:
			MusicUtils.setPresetMidHall();
			this.presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
			this.presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetPlateButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetNoneButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetSmallRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidHallButton.setTextColor(Color.WHITE);
			this.presetLargeHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetPlateButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			break;
		case R.id.eq_preset_button_6:
			MusicUtils.setPresetLargeHall();
			this.presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
			this.presetPlateButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetNoneButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetSmallRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeHallButton.setTextColor(Color.WHITE);
			this.presetPlateButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			break;
		case R.id.eq_preset_button_7:
			MusicUtils.setPresetPlate();
			this.presetNoneButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetSmallRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeRoomButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetMidHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetLargeHallButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_unselect_selector));
			this.presetPlateButton.setBackground(getResources().getDrawable(R.drawable.common_button_orange_selector));
			this.presetNoneButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetSmallRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeRoomButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetMidHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetLargeHallButton.setTextColor(getResources().getColor(R.color.simple_eq_orange));
			this.presetPlateButton.setTextColor(Color.WHITE);
			break;
			
			
		// Ids not listed here do nothing, since only the back layout and the seven preset buttons
		// are registered for clicks.
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch on overlay_layout while the toggle is off; when it is
		// on, or the toggle is null, false lets the event go on to normal handling.
		if (enableToggle != null) {
			if (!enableToggle.isChecked()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onProgressChanged(CircularSeekBar seekBar, int progress,
			boolean fromUser) {
		// Values run from 0 to 1000, set by setMax in onCreate, and are stored raw; unlike the
		// band handler, fromUser is not checked, so changes made from code are saved too.
		SharedPreferences.Editor editor = prefs.edit();

		if (seekBar == virtualizerSeekBar) {
			editor.putInt("simple_eq_virtualizer", progress);
		} else if (seekBar == bassBoostSeekBar) {
			editor.putInt("simple_eq_bboost", progress);
		}
        SharedPreferencesCompat.apply(editor);
		// Only updateBassAndVirtualizer is called here, never updateEqualizerSettings, as these
		// two bars hold no band values.
		MusicUtils.updateBassAndVirtualizer(getApplicationContext());
	}

	/**
	 * Touch start and stop need no handling on the circular bars either.
	 */
	@Override
	public void onStopTrackingTouch(CircularSeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(CircularSeekBar seekBar) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 calls no MusicUtils.setPresetReverb; positions 1 and up pass the index
		// unchanged.
		if (position != 0) {
			MusicUtils.setPresetReverb(position);
		}
		// update the EQ UI
		switch (position) {
		case 1:
			bandSeekBars[0].setProgress(50);
			bandSeekBars[1].setProgress(50);
			bandSeekBars[2].setProgress(50);
			bandSeekBars[3].setProgress(50);
			bandSeekBars[4].setProgress(50);
			break;
		case 2:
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
		default:
			break;
		}
		// Bands set from code above keep presets_index (only user moves reset it), so the chosen
		// position is stored here. Position 0 stores 0 and leaves the bands alone.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("presets_index", position).commit();
	}

	/**
	 * With nothing selected, the bands and presets_index stay as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
