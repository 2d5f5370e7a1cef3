/*
 * Shows a music lock screen over the keyguard with the current artist and track, a clock and date,
 * and previous, play/pause and next buttons. onCreate fills the labels from default shared
 * preferences, starts a shimmer on the slide text and sets the clock formats through refresh.
 * onStart binds the music service and registers a receiver for screen, system-dialog and player
 * broadcasts, and onStop undoes both. onServiceConnected stores the service in the shared static
 * MusicUtils.mService, which every button handler reads before driving playback, redrawing the
 * play button and re-reading track info. A static context set in onCreate and cleared in onStop
 * and onDestroy backs the date-format helpers.
 */
package com.selmetix.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.selmetix.IMusicService;
import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.service.ServiceToken;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.selmetix.util.RenderScriptUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MusicLockScreen extends Activity implements ServiceConnection,
		android.view.View.OnClickListener {
	private TextView timeView;
	private TextView dateView; 
	private TextView artistView;
	private TextView trackView;
	private ImageButton playButton;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private ServiceToken serviceToken; 
	private TextClock timeClock;
	private TextClock dateClock;
	RelativeLayout rootLayout;
	ShimmerTextView shimmerText;
	Shimmer shimmer;
	/**
	 * Display width in pixels, read once in onCreate.
	 */
	int screenWidth;
	int downX;
	int lastX;
	int offsetX = 0;
	/**
	 * Only non-null between onCreate and onStop; after that getStringDate throws a
	 * NullPointerException, which refresh catches.
	 */
	private static Context appContext;
	
	/**
	 * Set once the shimmer starts, so onDestroy knows it must cancel it.
	 */
	boolean animating = false;
	
	/**
	 * Wallpaper loaded on the first getWallpaper call and reused to build each later blurred
	 * drawable.
	 */
	private Drawable wallpaperDrawable = null;
	/**
	 * Registered in onStart for the actions listed there and unregistered in onStop.
	 */
	private BroadcastReceiver screenReceiver = new LockScreenReceiver(this); 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TextClock needs API 17, so older devices get a layout whose time and date views are
		// plain TextViews under the same ids.
		if(Build.VERSION.SDK_INT >= 17) {
			setContentView(R.layout.activity_music_lock_screen);
		} else {
			setContentView(R.layout.activity_music_lock_screen_12);
		}
			
		// Assigned before refresh, which reads the clock-format resources through it.
		appContext = this;	
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		if(rootLayout != null) {
			// If this leaves the root without a background, onResume supplies a fallback drawable.
			RenderScriptUtils.setBlurWallpaperBG(this, rootLayout, false);
		}
		if(Build.VERSION.SDK_INT >= 17) {
			timeClock = (TextClock) findViewById(R.id.time_view);
			dateClock = (TextClock) findViewById(R.id.date_view);
		} else {
			timeView = (TextView) findViewById(R.id.time_view);
			dateView = (TextView) findViewById(R.id.date_view);
		}
		
		artistView = (TextView) findViewById(R.id.artist);
		trackView = (TextView) findViewById(R.id.track_name);
		prevButton = (ImageButton) findViewById(R.id.prev_song);
		playButton = (ImageButton) findViewById(R.id.play_song);
		nextButton = (ImageButton) findViewById(R.id.next_song);
		
		shimmerText = (ShimmerTextView) findViewById(R.id.slide_text);
		if(shimmerText != null) {
			shimmerText.setTextColor(Color.WHITE);
			shimmerText.setReflectionColor(getResources().getColor(R.color.title_color));
		}
		
		if (shimmer == null) {
			shimmer = new Shimmer();
		}
		
		if (shimmer != null && shimmerText != null) {
			// Runs a 3000 ms sweep; animating records that onDestroy must cancel it.
			shimmer.setDuration(3000).start(shimmerText);
			animating = true;
		}
	
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// The last artist and track saved in preferences show until the service can be queried; a
		// null value leaves the layout's text unchanged.
		final String artist = PreferenceManager.getDefaultSharedPreferences(this)
	    		.getString("artist_name", null);
		final String track = PreferenceManager.getDefaultSharedPreferences(this)
	    		.getString("track_name", null);
		if(artistView != null && artist != null) {
			artistView.setTextColor(getResources().getColor(R.color.text_color));
			artistView.setText(artist.trim());
		}
		if(trackView != null && track != null) {
			trackView.setText(track.trim());
		}
		if (prevButton != null) {
			prevButton.setOnClickListener(this);
		}
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		if (nextButton != null) {
			nextButton.setOnClickListener(this);
		}
		
		if(rootLayout != null) {
			rootLayout.setOnTouchListener(new LockScreenTouchListener(this));
		}
		// Runs after appContext and the clock views are assigned, since it needs both.
		refresh();
		// Lets the activity appear over the lock screen, dismisses a non-secure keyguard and makes
		// the status bar translucent.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}
	
	/**
	 * Fill-after keeps the view drawn at endX once the animation ends, though its layout position
	 * does not change.
	 */
	public void moveX(View v, float startX, float endX, int millis) {
        TranslateAnimation anim = new TranslateAnimation(startX, endX, 0, 0);
        anim.setDuration(millis);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }
	
	public static void startMusicLock(Context c) {
		Intent lockIntent = new Intent(c, MusicLockScreen.class);
		// NEW_TASK is required when c is not an activity context, such as a service or receiver.
		lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(lockIntent);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Every key is reported unhandled and the superclass handler is not called, so its default
		// key behaviour does not start here.
		return false;
	}
	
	/**
	 * Re-reads artist and track from the bound service; with no service the labels keep their
	 * current text, and errors are only logged.
	 */
	public void getMusicInfo() {
		final String artist;
		final String track;
        if (MusicUtils.mService != null) {
        	try {
            	artist = MusicUtils.mService.getArtistName();
            	track = MusicUtils.mService.getTrackName();
            	if(artistView != null && artist != null) {
            		artistView.setText(artist.trim());
            	}
            	if(trackView != null && track != null) {
            		trackView.setText(track.trim());
            	}
            } catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
	        	e.printStackTrace();
	        }
        }
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.prev_song:
				try {
					if(MusicUtils.mService != null) {
						// Early in a track (position below 2000) this steps to the previous track.
						if (MusicUtils.mService.position() < 2000)
							MusicUtils.mService.prev();
						else {
							// Restart the current track from the beginning
							MusicUtils.mService.seek(0);
							MusicUtils.mService.play();
						}
						// The icon and labels are refreshed after the command so the screen
						// matches the service's new state.
						updatePlayButton();
						getMusicInfo();
						MobclickAgent.onEvent(this, "music_locker_ui_click_para", "prev");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
		        	e.printStackTrace();
		        }
			break;
		case R.id.next_song:
			if(MusicUtils.mService != null) {
				try {
					MusicUtils.mService.next();
					updatePlayButton();
					getMusicInfo();
					MobclickAgent.onEvent(this, "music_locker_ui_click_para", "next");
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
		        	e.printStackTrace();
		        }
			} break;
		case R.id.play_song:
			try {
				if(MusicUtils.mService != null) {
					// Toggles playback, logging a separate analytics event for pause and for play.
					if (MusicUtils.mService.isPlaying()) {
						MusicUtils.mService.pause();
						MobclickAgent.onEvent(this, "music_locker_ui_click_para", "pause");
					} else {
						MusicUtils.mService.play();
						MobclickAgent.onEvent(this, "music_locker_ui_click_para", "play");
					}
				}
				// Runs even without a service, which leaves the play icon shown.
				updatePlayButton();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
	        	e.printStackTrace();
	        }
			break;
		}
	}

	/**
	 * Shows the pause icon only while the service reports playing; with no service it shows play,
	 * and a failing call leaves the icon as it was.
	 */
	final void updatePlayButton() {
		try {
			if ((MusicUtils.mService != null) && MusicUtils.mService.isPlaying()) {
				if (playButton != null) {
					playButton.setBackgroundResource(R.drawable.stat_notify_musicplayer_pause);
				}
			} else {
				if (playButton != null) {
					playButton.setBackgroundResource(R.drawable.stat_notify_musicplayer_play);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Stores clock and date patterns in the shared DateFormats fields and then applies them to the
	 * views; any failure, including a cleared appContext, is only logged.
	 */
	protected void refresh() {
		// Pick the time and date formats for the current locale
        try {
            final Context c = MusicLockScreen.appContext;
            try {
                Locale loc = Locale.getDefault();
                Resources resources = c.getResources();
                String dateSkeleton = resources.getString(R.string.status_bar_date_format);
                String timeSkeleton = resources.getString(R.string.status_bar_time_format);
                String time24Skeleton = resources.getString(R.string.status_bar_24_time_format);

                if(Build.VERSION.SDK_INT >= 17) {
	                // On API 17 and up the skeletons become locale-ordered patterns that the
	                // TextClocks keep applying as time passes.
	                DateFormats.date = DateFormat.getBestDateTimePattern(loc, dateSkeleton);
	                DateFormats.time12 = DateFormat.getBestDateTimePattern(loc, timeSkeleton);
	                // The best pattern may gain an am/pm marker; it is stripped when the time
	                // skeleton did not ask for one.
	                if (!timeSkeleton.contains("a"))
	                	DateFormats.time12 = DateFormats.time12.replaceAll("a", "").trim();
	                DateFormats.time24 = DateFormat.getBestDateTimePattern(loc, time24Skeleton);
                } else {
                	// Below API 17 these are already-formatted strings rather than patterns, so
                	// the views show the time of this call and stay fixed until refresh runs
                	// again.
                	DateFormats.date = getStringDate();
                	DateFormats.time24 = new SimpleDateFormat("HH:mm").format(new Date());
	                DateFormats.time12 = new SimpleDateFormat("hh:mm").format(new Date());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (java.lang.NoSuchMethodError e) {
                e.printStackTrace();
            }

            if(Build.VERSION.SDK_INT >= 17) {
	            // The date uses the same pattern in both modes; the time clock picks its 12- or
	            // 24-hour pattern from the system setting.
	            dateClock.setFormat24Hour(DateFormats.date);
	            dateClock.setFormat12Hour(DateFormats.date);
	            timeClock.setFormat12Hour(DateFormats.time12);
	            timeClock.setFormat24Hour(DateFormats.time24);    
            } else {
            	// Below API 17 the 24-hour choice is made here, once, from the system setting.
            	if(DateFormat.is24HourFormat(appContext)) {
            		timeView.setText(DateFormats.time24);
            	} else {
            		timeView.setText(DateFormats.time12);
            	}
            	dateView.setText(DateFormats.date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (java.lang.NoSuchMethodError e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Formats today's date with the default locale; CN and TW get the 日 suffix after the day and
	 * no space before it.
	 */
	public static String getStringDate(){	
	    SimpleDateFormat dateFormat;
		if(appContext.getResources().getConfiguration().locale.getCountry().equals("CN") || 
				appContext.getResources().getConfiguration().locale.getCountry().equals("TW")) {
			dateFormat = new SimpleDateFormat("E, MMMdd日");
		} else {
			dateFormat = new SimpleDateFormat("E, MMM dd");
		}
		return dateFormat.format(new Date());
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Binding completes asynchronously, so MusicUtils.mService stays null until
        // onServiceConnected and the handlers check it first.
        serviceToken = MusicUtils.bindToService(this, this);

        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_SCREEN_ON);
        f.addAction(Intent.ACTION_SCREEN_OFF);
        f.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Player broadcasts are received alongside the screen and dialog events.
        f.addAction("com.selmetix.playstatechanged");
        f.addAction("com.selmetix.metachanged");
        
        registerReceiver(screenReceiver, f);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        // Paired with the analytics resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume(); 
        MobclickAgent.onResume(this);
        // Fallback background when onCreate left the root without one.
        if(rootLayout != null && rootLayout.getBackground() == null) {
        	rootLayout.setBackground(getResources().getDrawable(R.drawable.roundgraybutton));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the bind in onStart, so each start and stop cycle binds once.
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken);
        }
        try {
            // Wrapped because unregistering a receiver that is not registered throws.
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // Cleared so the static field does not keep the stopped activity reachable; later refresh
        // calls only log a failure.
        if(appContext != null) {
        	appContext = null;
        }
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();    	
    	
    	// Cancels the shimmer and drops its layer only if onCreate started it.
    	if (animating) {
		// Stop animating the shimmering text.
	        if (shimmer != null) {
	        	shimmer.cancel();
	        }
	        if (shimmerText != null) {
	        	shimmerText.setLayerType(View.LAYER_TYPE_NONE, null);
	        
	        	shimmerText.clearAnimation();
	        }
	        
	        animating = false;
        }  
        
        if(rootLayout != null) {
        	// Detaches the background drawable from the root view.
        	rootLayout.setBackground(null);
        }
        
        if(appContext != null) {
        	appContext = null;
        }
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Stored in the shared MusicUtils field that each handler here reads.
		MusicUtils.mService = IMusicService.Stub.asInterface(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Handlers then skip service calls until the service is bound again.
		MusicUtils.mService = null;
	}
	
	/**
	 * Returns a blurred drawable built from the wallpaper bitmap, or null. The first call finds
	 * WallpaperManager.getInstance(c).getDrawable() by reflection, falls back to
	 * Context.getWallpaper() and caches the result; later calls only build a new blurred drawable
	 * with the given radius.
	 */
	public Drawable getWallpaper(Context c, int blurRadius) {
		Drawable blurredDrawable = null;
		if (wallpaperDrawable != null) {
			blurredDrawable = new BlurredWallpaperDrawable(this, ((BitmapDrawable) wallpaperDrawable).getBitmap(), blurRadius);
		} else {
			try {
				Class wallClass = Class.forName("android.app.WallpaperManager");
				if(wallClass != null) {
					
					Method method = wallClass.getDeclaredMethod("getInstance", Context.class);
					if(method != null) {
						Object wallInstance = method.invoke(wallClass, c);
						if(wallInstance != null) {
							method = wallInstance.getClass().getMethod("getDrawable");
							if (method != null) {
								wallpaperDrawable = (Drawable) method.invoke(wallInstance);
							}
						}
					}
				}
				if (wallpaperDrawable == null) {
					wallpaperDrawable = c.getWallpaper();
				}
				if (wallpaperDrawable != null) {
					// The cast assumes a bitmap-backed wallpaper; in this branch any failure is
					// caught and null is returned.
					blurredDrawable = new BlurredWallpaperDrawable(this, ((BitmapDrawable) wallpaperDrawable).getBitmap(), blurRadius);
				}
			} catch (Exception e) {
				// No wallpaper available; return null
			}
		}
		return blurredDrawable;
	}
	
	/**
	 * Decodes the file scaled down to near reqWidth by reqHeight; returns null when decoding fails
	 * or runs out of memory.
	 */
	public Bitmap getBitmap(String imagePath, int reqWidth, int reqHeight) { 
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options(); 
		// This first pass reads only the image dimensions and allocates no pixels.
		bmpFactoryOptions.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
		// Ratios are rounded to nearest: a 4000x3000 image with 1000x1000 requested gives
		// widthRatio 4 (4.5 truncated) and heightRatio 3 (3.5 truncated).
		int widthRatio = (int) (((double) bmpFactoryOptions.outWidth) / reqWidth + 0.5);
		int heightRatio = (int) (((double) bmpFactoryOptions.outHeight) / reqHeight + 0.5);
		
		int inSampleSize = 1;
		if (heightRatio > inSampleSize ) { 
			inSampleSize = (int) (((double) bmpFactoryOptions.outHeight) / reqHeight + 0.5);
		}
		// The larger ratio wins, so the example decodes with sample size 4, about 1000x750; ratios
		// below 2 keep full size.
		if (widthRatio > inSampleSize) {
			inSampleSize = (int) (((double) bmpFactoryOptions.outWidth) / reqWidth + 0.5);
		}
		
		// This second pass decodes the pixels at the chosen sample size.
		bmpFactoryOptions.inJustDecodeBounds = false; 
		bmpFactoryOptions.inSampleSize = inSampleSize; 
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(imagePath, bmpFactoryOptions); 
		} catch (OutOfMemoryError e) {
			bmp = null;
		} catch (Exception e) {
			bmp = null;
		}
		return bmp; 
	}
}
