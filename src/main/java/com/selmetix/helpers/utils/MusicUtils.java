/*
 * Static helpers for a music player. They bind to MusicService and forward playback and queue
 * calls through the shared IMusicService in mService. They attach equalizer, bass boost,
 * virtualizer and reverb effects to a MediaPlayer's audio session and configure them from the
 * "Musicpreferences" settings. They also turn MediaStore queries into arrays of song IDs, manage
 * playlists including one named "Favorites", format labels and durations, and decode album art at
 * a bounded size. All state is static and shared by every caller, including the effect objects,
 * the reverb preset lists, the formatter buffer and the batch-insert buffer. initEqualizer must
 * run before the effect setters do anything, and setPresetReverbName must fill the preset lists
 * before setPresetReverb can pick from them.
 */
package com.selmetix.helpers.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selmetix.Constants;
import com.selmetix.IMusicService;
import com.selmetix.MusicApplication;
import com.selmetix.R;
import com.selmetix.service.MusicService;
import com.selmetix.service.ServiceBinder;
import com.selmetix.service.ServiceToken;
import com.umeng.analytics.MobclickAgent;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * @note 对歌曲的操作，播放，获取歌曲详细信息，以及均衡器.
 *
 */
public class MusicUtils {
    /**
     * Last duration format string loaded by makeTimeString. It persists between calls, so a call
     * with a null context reuses the previous short or long choice. It stays null until some call
     * loads it, and until then makeTimeString returns null.
     */
    private static String timeFormat;
    /**
     * Output buffer for formatter. Every method that formats resets its length to 0 first, so the
     * text produced is only the current call's output. All callers on all threads share this one
     * buffer.
     */
    private final static StringBuilder formatBuilder = new StringBuilder();
    /**
     * Writes into formatBuilder using the default locale captured when the class is loaded.
     */
    private final static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * Connection to the playback service that most helpers below forward to; each of them checks
     * it for null first or catches the failure. This class only reads it and sets it back to null
     * in unbindFromService once no bindings remain; nothing here assigns a live service.
     */
    public static IMusicService mService = null;
    /**
     * Maps each ContextWrapper created by bindToService to the ServiceBinder used for it, so
     * unbindFromService can find the connection from the token's wrapper.
     */
    private static HashMap serviceBindings = new HashMap();
    /**
     * Shared zero-length result returned instead of null by the song-list methods, so callers can
     * test length without a null check. Nothing can be stored in it.
     */
    private static final long[] emptyIds = new long[0];
    /**
     * Argument array reused by every makeTimeString call, holding five derived time fields.
     */
    private static final Object[] timeArgs = new Object[5];
    /**
     * Batch buffer reused across addToPlaylist calls; it is reallocated only when a batch needs a
     * different length than the previous one.
     */
    private static ContentValues[] bulkValues = null;
    //均衡器
    private static Equalizer equalizer = null;
    /**
     * Created together with the other effects in initEqualizer on the same audio session; release
     * leaves the field pointing at the released object.
     */
    private static BassBoost bassBoost = null;
    private static Virtualizer virtualizer = null;
    private static PresetReverb presetReverb = null;
    /**
     * Preset indexes as Short, aligned position by position with reverbVals; position 0 holds -1
     * as a placeholder entry. setPresetReverb reads a value from here by position.
     */
    public static List reverbNames = new ArrayList();
    /**
     * Display labels matching reverbNames at the same positions; position 0 is the fixed label
     * "Preset".
     */
    public static ArrayList reverbVals = new ArrayList();
    /**
     * A second PresetReverb on the same session, changed only by the
     * setPreset...Room/Hall/Plate/None methods, while presetReverb is changed by setPresetReverb.
     */
    private static PresetReverb roomReverb = null;
    
    /**
     * Base URI for album art; loadAlbumArtBitmap and getArtwork append an album ID to it.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    /**
     * Binds with no extra ServiceConnection callback.
     */
    public static ServiceToken bindToService(Activity context) {
        return bindToService(context, null);
    }

    /**
     * @param context
     * @param callback
     * @return ServiceToken
     * @note 连接服务
     */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        // Returns a token to pass to unbindFromService later, or null if binding did not succeed.
        // Any exception is swallowed, so a context that is not an Activity fails the cast below
        // and yields null rather than throwing.
        ServiceToken result = null;
        try {
            // An activity hosted inside a parent activity binds through that parent; a top-level
            // activity has no parent and binds through itself.
            Activity realActivity = ((Activity) context).getParent();
            if (realActivity == null) {
                realActivity = (Activity) context;
            }
            ContextWrapper cw = new ContextWrapper(realActivity);
            // The service is started explicitly as well as bound, so it keeps running after the
            // last unbind.
            cw.startService(new Intent(cw, MusicService.class));
            ServiceBinder sb = new ServiceBinder(callback);
            // BIND_AUTO_CREATE creates the service if it is not already running. The mapping and
            // the token are made only when bindService reports success.
            if (cw.bindService((new Intent()).setClass(cw, MusicService.class), sb, (Context.BIND_AUTO_CREATE))) {
                serviceBindings.put(cw, sb);
                result = new ServiceToken(cw);
            }

        } catch (Exception e) {
        }
        return result;

    }

    /**
     * Null or unknown tokens do nothing. mService is cleared only when the map becomes empty, so
     * the service reference stays in place while any other binding is still registered.
     */
    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        try {
            ContextWrapper cw = token.mWrappedContext;
            // Removing the entry before unbinding means a second call with the same token finds
            // nothing and skips unbindService.
            ServiceBinder sb = (ServiceBinder) serviceBindings.remove(cw);
            if (sb != null) {
                cw.unbindService(sb);
                if (serviceBindings.isEmpty()) {
                    mService = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**释放均衡器*/
    public static void releaseEqualizer() {
        // Releases each effect that exists. The fields keep referring to the released objects
        // until initEqualizer replaces them, so effect calls made in between reach released
        // effects, and their exceptions are caught by each method's handlers.
        if (equalizer != null)
            equalizer.release();
        if (bassBoost != null)
            bassBoost.release();
        if (virtualizer != null)
            virtualizer.release();
        if (presetReverb != null)
            presetReverb.release();
        if (roomReverb != null)
            roomReverb.release();
    }

    
      /**
       * Rebuilds every effect for the player's current audio session, releasing the previous set
       * first. Priority 1 is passed to each effect constructor. Every exception, including
       * failures to create an effect on devices that lack it, is printed and swallowed, leaving
       * the effects not yet created as they were.
       */
      public static void initEqualizer(MediaPlayer mediaPlayer,Context context) {
      try { 
    	  releaseEqualizer();
    	  
    		// Effects bind to a session ID, so the player must already exist. Calling this again
    		// after the player's session changes moves the effects to the new session.
    		int audioSessionId=mediaPlayer.getAudioSessionId();
    		Log.v("MusicUtils","initEqualizer");
          equalizer = new Equalizer(1,audioSessionId);
    	  bassBoost = new BassBoost(1, audioSessionId);
    	  virtualizer = new Virtualizer(1, audioSessionId);
    	  presetReverb = new PresetReverb(1, audioSessionId);
    	  roomReverb = new PresetReverb(1, audioSessionId);
         // Band levels and the reverb preset list are applied at creation only when the screen
         // density exceeds 240 dpi. Otherwise only bass and virtualizer settings are applied here,
         // and the rest wait for an explicit updateEqualizerSettings call.
         if(MusicApplication.getScreenDpi()>240){//高密度屏幕同时应用各波段设置
        	 updateEqualizerSettings(context);
        	 updateBassAndVirtualizer(context);
         }else
        	 updateBassAndVirtualizer(context);
       	 
        }catch (IllegalStateException e) {
        	e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}catch (RuntimeException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
      
      /**更新Eq设置*/
      public static void updateEqualizerSettings(Context context)
      {
       // Reads the "Musicpreferences" file, a different file from getIntPref's package-named file.
       // A single "simple_eq_enable" flag switches all three effects handled here, and the reverb
       // preset list is rebuilt each time.
       try{
          SharedPreferences prefs = context.getSharedPreferences("Musicpreferences",Context.MODE_PRIVATE);
          if(presetReverb!=null){
              presetReverb.setEnabled(prefs.getBoolean("simple_eq_enable", false));
              // The preset list is filled from the equalizer, so the equalizer must already exist;
              // in initEqualizer it is created before this method runs.
              setPresetReverbName();
          }
          
          if(roomReverb!=null)
        	  roomReverb.setEnabled(prefs.getBoolean("simple_eq_enable", false));
          
    	  if(equalizer!=null){
              equalizer.setEnabled(prefs.getBoolean("simple_eq_enable", false));
                // At most five bands are set. A device with fewer bands uses its own count, and
                // extra bands on a device with more keep their current levels.
                short num_bands=5;
                if(equalizer.getNumberOfBands()<5)
             	   num_bands=equalizer.getNumberOfBands();
                
                 // Element 0 is the lowest and element 1 the highest allowed band level, in
                 // millibels as the Equalizer API reports them.
                 short[] band_range=equalizer.getBandLevelRange();
                 short minLevel = band_range[0];
                 short maxLevel = band_range[1];
                
                 for (short band = 0; band<=num_bands-1; band++) 
                 {
                	  // Each band's slider value is stored under "simple_eq_seekbars" plus the
                	  // band index, for example "simple_eq_seekbars0". It is a percentage of the
                	  // range, and the default 100 means the maximum level.
                	  int level=prefs.getInt("simple_eq_seekbars"+String.valueOf(band),100);
                      // Linear mapping from a 0..100 percentage onto the device range, using
                      // integer division. For a range of -1500..1500 and level 50: 3000*50/100 -
                      // 1500 = 0. For level 33: 3000*33/100 = 990, minus 1500 gives -510.
                      int new_level=(maxLevel-minLevel)*level/100+minLevel;
                      
                	  equalizer.setBandLevel(band,(short)new_level);
                 }
            }
    	  

       }catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
     }
      
      /**
       * Applies the shared enable flag plus the stored strengths to bass boost and virtualizer.
       * Strengths are read as raw ints and cast to short without scaling, so the stored values
       * must already be in the effect's strength scale; the default 0 means no effect. Exceptions
       * are printed and swallowed.
       */
      public static void updateBassAndVirtualizer(Context context){
    	  try{
    		  SharedPreferences prefs = context.getSharedPreferences("Musicpreferences", Context.MODE_PRIVATE);
    		     
    		  if(bassBoost!=null){
    			  bassBoost.setEnabled(prefs.getBoolean("simple_eq_enable", false));	
                  // Strength is written only when the device reports adjustable strength;
                  // otherwise only the enabled flag changes.
                  if(bassBoost.getStrengthSupported()){ 
                  	  // The current properties are fetched and only the strength field is
                  	  // replaced, so other fields keep the effect's current values.
                  	  BassBoost.Settings prop=bassBoost.getProperties();	
                        prop.strength= (short) prefs.getInt("simple_eq_bboost", 0);
                        bassBoost.setProperties(prop);
                        // On screens above 240 dpi the bass strength is also set directly after
                        // setProperties; the virtualizer below always gets both calls.
                        if(MusicApplication.getScreenDpi()>240)
                        	bassBoost.setStrength((short) prefs.getInt("simple_eq_bboost", 0));
                  }
    		
    		  }
    		  if(virtualizer!=null){
    			  virtualizer.setEnabled(prefs.getBoolean("simple_eq_enable", false));
     	          if(virtualizer.getStrengthSupported()){
                   	  Virtualizer.Settings prop=virtualizer.getProperties();
                         prop.strength=(short) prefs.getInt("simple_eq_virtualizer", 0);
                         virtualizer.setProperties(prop);
     		          virtualizer.setStrength((short) prefs.getInt("simple_eq_virtualizer", 0));
     	          }
    		  }
    	  }catch (IllegalStateException e) {
  			e.printStackTrace();
  		} catch (IllegalArgumentException e) {
  			e.printStackTrace();
  		} catch (UnsupportedOperationException e) {
  			e.printStackTrace();
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
      }
   
    /**两波段,设置均衡器*/
    public static void enhanceBass(int val) {
		// Sets band 0 to 500 + val and band 1 to 200 + val millibels, ignoring the device's
		// reported range. For val = 300 that gives 800 and 500. A level the device rejects raises
		// an exception, which is printed and ignored, so band 0 may already have changed when band
		// 1 fails.
		try{
    	if(equalizer!=null){
    		 equalizer.setBandLevel((short) 0, (short) (500 + val));
    	     equalizer.setBandLevel((short) 1, (short)(200 + val));
    	}
			
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
   /**
    * Rebuilds the parallel preset lists from the equalizer's own presets, not from the reverb
    * effect. With three equalizer presets, reverbNames becomes [-1, 0, 1, 2] and reverbVals
    * becomes ["Preset", name0, name1, name2]. Nothing changes when no equalizer exists.
    */
   public static void setPresetReverbName(){
	try{
		    if(equalizer!=null){
			    // Both lists are cleared together so their positions stay aligned.
			    reverbNames.clear();
		        reverbVals.clear();
		        
		        reverbNames.add(Short.valueOf((short)-1));
		        reverbVals.add("Preset");
		        
		        for(short i=0;i<equalizer.getNumberOfPresets();i++){
		        	reverbNames.add(i);
		        	reverbVals.add(equalizer.getPresetName(i));
		        }
		        

		    }
	}catch (IllegalStateException e) {
		e.printStackTrace();
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	} catch (UnsupportedOperationException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
   }
   
    /**
     * num_preset is a position in reverbNames, not a preset number: position 0 passes the stored
     * -1, and position k passes the index stored at k. A position outside the list, including any
     * position before the list has been filled, throws inside the try and is printed and ignored.
     */
    public static void setPresetReverb(int num_preset)
    {	
      try{
		    if(presetReverb!=null && reverbNames!=null){
			      presetReverb.setPreset((Short) reverbNames.get(num_preset));
		    }
      }catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
   
    /**
     * Switches roomReverb to the small-room preset and records the "click_reverberation" analytics
     * event. The current settings are copied through their string form, then only the preset field
     * is changed and applied back. The other room and hall methods below follow the same steps
     * with a different preset constant.
     */
    public static void setPresetSmallRoom(){
      try{
		    if(roomReverb!=null){
			    // Settings are rebuilt from the string form so any other fields are carried over
			    // unchanged into the settings that are written back.
			    String prop_str=roomReverb.getProperties().toString();
				PresetReverb.Settings settings=new PresetReverb.Settings(prop_str);
				settings.preset=PresetReverb.PRESET_SMALLROOM;
				roomReverb.setProperties(settings);
				// The analytics event is sent only after setProperties returns; a failure in the
				// steps above skips it.
				MobclickAgent.onEvent(MusicApplication.getInstance(), "click_reverberation");
		    }
      }catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same steps as setPresetSmallRoom with the medium-room preset; nothing happens when
     * roomReverb is null.
     */
    public static void setPresetMidRoom(){
       try{
		      if(roomReverb!=null){
			   
				        String prop_str=roomReverb.getProperties().toString();
						PresetReverb.Settings settings=new PresetReverb.Settings(prop_str);
						settings.preset=PresetReverb.PRESET_MEDIUMROOM;
						roomReverb.setProperties(settings);
						MobclickAgent.onEvent(MusicApplication.getInstance(), "click_reverberation");
			  }
		   }catch (IllegalStateException e) {
				e.printStackTrace();
		   } catch (IllegalArgumentException e) {
				e.printStackTrace();
		   } catch (UnsupportedOperationException e) {
				e.printStackTrace();
		   } catch (Exception e) {
			  e.printStackTrace();
		   }
    }
    
    /**
     * Same steps with the large-room preset.
     */
    public static void setPresetLargeRoom(){
        try{
		   if(roomReverb!=null){
			    String prop_str=roomReverb.getProperties().toString();
				PresetReverb.Settings settings=new PresetReverb.Settings(prop_str);
				settings.preset=PresetReverb.PRESET_LARGEROOM;
				roomReverb.setProperties(settings);
				MobclickAgent.onEvent(MusicApplication.getInstance(), "click_reverberation");
		  }
        }catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
     }

   /**
    * Same steps with the medium-hall preset.
    */
   public static void setPresetMidHall()
    {
	  try{
		    if(roomReverb!=null){
			    String prop_str=roomReverb.getProperties().toString();
				PresetReverb.Settings settings=new PresetReverb.Settings(prop_str);
				settings.preset=PresetReverb.PRESET_MEDIUMHALL;
				roomReverb.setProperties(settings);
				 MobclickAgent.onEvent(MusicApplication.getInstance(), "click_reverberation");
		    }
	  }catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
      
    }
    
    /**
     * Same steps with the large-hall preset.
     */
    public static void setPresetLargeHall(){
        try{
		    if(roomReverb!=null){
			   	String prop_str=roomReverb.getProperties().toString();
				PresetReverb.Settings settings=new PresetReverb.Settings(prop_str);
				settings.preset=PresetReverb.PRESET_LARGEHALL;
				roomReverb.setProperties(settings);
				MobclickAgent.onEvent(MusicApplication.getInstance(), "click_reverberation");
		  }
      }catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
   /**
    * Same steps with the plate preset.
    */
   public static void setPresetPlate(){
	    try{    
		    if(roomReverb!=null){
			  	String prop_str=roomReverb.getProperties().toString();
				PresetReverb.Settings settings=new PresetReverb.Settings(prop_str);
				settings.preset=PresetReverb.PRESET_PLATE;
				roomReverb.setProperties(settings);
			 	MobclickAgent.onEvent(MusicApplication.getInstance(), "click_reverberation");
		    }
	    }catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  
   
   /**
    * Same steps with PRESET_NONE; the effect stays in its enabled or disabled state and only the
    * preset changes.
    */
   public static void setPresetNone(){
	   try{
		    if(roomReverb!=null){
		    	
		    	  String prop_str=roomReverb.getProperties().toString();
				  PresetReverb.Settings settings=new PresetReverb.Settings(prop_str);
				  settings.preset=PresetReverb.PRESET_NONE;
				  roomReverb.setProperties(settings);
				  MobclickAgent.onEvent(MusicApplication.getInstance(), "click_reverberation");
		    }
		    
		    }catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
  }
   
     /**
      * Returns the music stream volume rescaled from the device's 0..max steps to 0..255. For max
      * 15 and current step 7: 7/15*255 = 119 after truncation.
      */
     public static int getVolume(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int index = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return (int) ((float) index / maxVolume * 255);
     }
    
     /**
      * vol is a fraction of the maximum step count, truncated. For max 15 and vol 0.5: 7.5 becomes
      * step 7. Flags 0 means no volume UI is shown.
      */
     public static void setVolume(Context context, float vol) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (vol * maxVolume), 0);
     }

    /**
     * Forwards the move to the service; remote failures are ignored, and nothing happens when the
     * service is not connected.
     */
    public static void moveQueueItem(int index1, int index2) {
        try {
            if (mService != null) {
                mService.moveQueueItem(index1, index2);
            }
        } catch (RemoteException ex) {
        }
    }

    /**
     * Returns one line with a trailing newline. When isUnknown is true it shows the track count
     * from numsongs, otherwise the album count from numalbums, each using the plural form
     * resources pick for that count. It writes through the shared formatBuilder.
     */
    public static String makeAlbumsLabel(Context context, int numalbums, int numsongs,
            boolean isUnknown) {
        StringBuilder songs_albums = new StringBuilder();

        Resources r = context.getResources();
        if (isUnknown) {
            String f = r.getQuantityText(R.plurals.NNNtrackstitle, numsongs).toString();
            formatBuilder.setLength(0);
            formatter.format(f, Integer.valueOf(numsongs));
            songs_albums.append(formatBuilder);
            songs_albums.append("\n");
        } else {
            String f = r.getQuantityText(R.plurals.NNNalbumstitle, numalbums).toString();
            formatBuilder.setLength(0);
            formatter.format(f, numalbums);
            songs_albums.append(formatBuilder);
            songs_albums.append("\n");
        }
        return songs_albums.toString();
    }

    /**
     * Returns the integer in the first row of the external fs_id query, or -1 when the query
     * yields no cursor or anything throws, for example an empty cursor failing getInt.
     */
    public static int getCardId(Context context) {
        try {
            ContentResolver res = context.getContentResolver();
            Cursor c = res.query(Uri.parse("content://media/external/fs_id"), null, null, null,
                    null);
            int id = -1;
            if (c != null) {
                c.moveToFirst();
                id = c.getInt(0);
                c.close();
            }
            return id;
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * A positive limit is added as a "limit" query parameter on the URI; zero or negative means no
     * limit. Returns null when there is no resolver or the provider throws
     * UnsupportedOperationException. The caller owns and must close a returned cursor.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int limit) {
        Cursor c = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            if (limit > 0) {// if limit > 0 ,then use uri.buildUpon() to limit
                            // the query
                uri = uri.buildUpon().appendQueryParameter("limit", "" + limit).build();
            }
            Log.v("MusicUtils", "uri:" + uri.toString());
            c = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
        }
        return c;
    }

    /**
     * Same query without a row limit.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return query(context, uri, projection, selection, selectionArgs, sortOrder, 0);
    }
    
    /**
     * Plays every row of the cursor in random order. Passing -1 makes playSongIds start at the
     * first entry and skip its "already playing" shortcut.
     */
    public static void shuffleAll(Context context, Cursor cursor) {
        playSongIds(getRandomSongListForCursor(cursor), -1);
    }
    
    /**
     * Plays every row of the cursor from its first row.
     */
    public static void playAll(Context context, Cursor cursor) {
        playCursor(cursor, 0);
    }

    public static void playAll(Context context, Cursor cursor, int position) {
        playCursor(cursor, position);
    }

    /**
     * Plays the given IDs starting at position; -1 also starts at the first entry.
     */
    public static void playAll(Context context, long[] list, int position) {
        playSongIds(list, position);
    }

    /**
     * Collects the cursor's song IDs and plays them from position.
     */
    private static void playCursor(Cursor cursor, int position) {
        playSongIds(getSongListForCursor(cursor), position);
    }
    
    /**以游标的形式返回一个整型数组*/
    public static long[] getSongListForCursor(Cursor cursor) {
        // The cursor is read from its first row regardless of its current position and is left
        // after the last row, not closed. A null cursor yields the shared empty array.
        if (cursor != null) {
            int len = cursor.getCount();
            long[] list = new long[len];
            cursor.moveToFirst();
            int colidx = -1;
            try {
                // Playlist-member cursors expose the song under AUDIO_ID; other cursors fall back
                // to _ID. If neither column exists, the second lookup throws
                // IllegalArgumentException to the caller.
                colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            } catch (IllegalArgumentException ex) {
                colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }
            for (int i = 0; i < len; i++) {
                list[i] = cursor.getLong(colidx);
                cursor.moveToNext();
            }
            return list;
        }
        return emptyIds;
    }

    /**以游标的形式返回一个整型数组（随机）*/
    public static long[] getRandomSongListForCursor(Cursor cursor) {
        // Reads IDs exactly as getSongListForCursor does, then shuffles them with a Fisher-Yates
        // pass in place.
        if (cursor != null) {
            int len = cursor.getCount();
            long[] list = new long[len];
            cursor.moveToFirst();
            int colidx = -1;
            try {
                colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            } catch (IllegalArgumentException ex) {
                colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            }
            for (int i = 0; i < len; i++) {
                list[i] = cursor.getLong(colidx);
                cursor.moveToNext();
            }
            
            //随机
            Random rng = new Random();
            // Each step swaps position i with a random position in 0..i. For [10, 20, 30] with i =
            // 2 and random 0, the array becomes [30, 20, 10].
            for (int i = list.length - 1; i > 0; i--) {
                int random = rng.nextInt(i + 1);
                // The XOR swap needs two different positions; swapping a position with itself
                // would zero it, so equal indexes are skipped.
                if (random != i) {
                    list[random] ^= list[i];
                    list[i] ^= list[random];
                    list[random] ^= list[i];
                }
            }
            
            return list;
        }
        return emptyIds;
    }

    /**
     * Does nothing for an empty list or when no service is connected. Otherwise it turns shuffle
     * off so the queue plays in list order, then either resumes the current track or replaces the
     * queue and plays from position.
     */
    private static void playSongIds(long[] list, int position) {

        if (list.length == 0 || mService == null) {
            // Nothing to do
            // We shouldn't be trying to play anything if there's nothing to
            // play
        } else {
            try {

                mService.setShuffleMode(MusicService.SHUFFLE_NONE);
                long curid = mService.getAudioId();
                int curpos = mService.getQueuePosition();
                // Resume-only path: the service is already at this queue position, on the same
                // song and with an identical queue. list[position] is evaluated only after
                // position matches the service's queue position, and -1 never takes this path.
                if (position != -1 && curpos == position && curid == list[position]
                        && Arrays.equals(list, mService.getQueue())) {
                    // the selected track is the one currently playing
                    mService.play();

                } else {
                    // -1 means "play all", which starts at the first entry.
                    if (position < 0) // play all-- begin at 0
                        position = 0;
                    mService.open(list, position);
                    mService.play();
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void playNext(Context context, Cursor cursor) {
        playNextCursor(cursor, 0);
    }

    public static void playNext(Context context, Cursor cursor, int position) {
        playNextCursor(cursor, position);
    }

    public static void playNext(Context context, long[] list, int position) {
        playNextIds(list, position);
    }

    private static void playNextCursor(Cursor cursor, int position) {
        playNextIds(getSongListForCursor(cursor), position);
    }

    /**
     * Like playSongIds but always replaces the queue with open; there is no resume shortcut, and
     * position reaches the service unchanged, including -1.
     */
    private static void playNextIds(long[] list, int position) {

        if (list.length == 0 || mService == null) {
            // Nothing to do
            // We shouldn't be trying to play anything if there's nothing to
            // play
        } else {

            try {
                mService.setShuffleMode(MusicService.SHUFFLE_NONE);
                mService.open(list, position);
                mService.play();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Gives the cursor's IDs to the service's openNext and does not call play here. An empty
     * cursor or a missing service does nothing.
     */
    public static void openNext(Context context, Cursor cursor, int position) {
        long[] list = getSongListForCursor(cursor);

        if (list.length == 0 || mService == null) {
            // Nothing to do
            // We shouldn't be trying to play anything if there's nothing to
            // play
        } else {
            try {
                mService.openNext(list, position);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @return long[] 返回当前播放队列，服务未连接或出错时返回空数组
     */
    public static long[] getQueue() {
        // Returns the service's queue as-is, or the empty array when there is no service or a
        // remote call fails.
        if (mService == null) {
            return emptyIds;
        }
        try {
            return mService.getQueue();
        } catch (RemoteException ex) {
            ex.printStackTrace();
            return emptyIds;
        }
    }
    
    /**
     * @param context
     * @param key
     * @param def
     * @return int 返回
     * @note 获取Int类型的配置
     */
    public static int getIntPref(Context context, String key, int def) {
        // Reads from the preferences file named after the package, not from "Musicpreferences"
        // used by the effect settings.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return prefs.getInt(key, def);
    }

    /**
     * Returns every external audio row's ID ordered by TITLE_KEY. No date or recency condition is
     * applied and non-music files are not filtered out. Returns the empty array when the query
     * yields no cursor.
     */
    public static long[] getSongListForRecent(Context context) {
        long[] list = emptyIds;
        String[] projection = {
            MediaStore.Audio.Media._ID
        };
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, // selection
                null, // selectionArgs
                MediaStore.Audio.Media.TITLE_KEY);
        if (cursor != null) {
            list = getSongListForCursor(cursor);
            cursor.close();
        }
        return list;

    }

    public static long[] getSongListForArtist(Context context, long id) {

        final String[] ccols = new String[] {
                MediaStore.Audio.Media._ID
        };
        // The numeric ID is joined straight into the WHERE clause; only rows flagged as music
        // match.
        String where = MediaStore.Audio.Media.ARTIST_ID + "=" + id + " AND "
                + MediaStore.Audio.Media.IS_MUSIC + "=1";

        // Songs come grouped by album and then ordered by track number within each album.
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ccols, where,
                null, MediaStore.Audio.Media.ALBUM_KEY + "," + MediaStore.Audio.Media.TRACK);

        if (cursor != null) {
            long[] list = getSongListForCursor(cursor);
            cursor.close();
            return list;
        }
        return emptyIds;
    }

    public static long[] getSongListForAlbum(Context context, long id) {

        final String[] ccols = new String[] {
                MediaStore.Audio.Media._ID
        };
        String where = MediaStore.Audio.Media.ALBUM_ID + "=" + id + " AND "
                + MediaStore.Audio.Media.IS_MUSIC + "=1";
        // Songs of one album ordered by track number.
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ccols, where,
                null, MediaStore.Audio.Media.TRACK);

        if (cursor != null) {
            long[] list = getSongListForCursor(cursor);
            cursor.close();
            return list;
        }
        return emptyIds;
    }

    /**
     * Members of a genre that are music and have a non-empty title, in the provider's default
     * order. Unlike the other list methods it calls the resolver directly, so provider exceptions
     * reach the caller.
     */
    public static long[] getSongListForGenre(Context context, long id) {

        final String[] ccols = new String[] {
                MediaStore.Audio.Media._ID
        };
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1"
                + " AND " + MediaStore.Audio.Media.TITLE
                + "!=''";
        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
        Cursor cursor = context.getContentResolver().query(uri, ccols, where, null, null);

        if (cursor != null) {
            long[] list = getSongListForCursor(cursor);
            cursor.close();
            return list;
        }
        return emptyIds;
    }

    /**
     * Returns song IDs of a playlist in PLAY_ORDER. The projection holds AUDIO_ID, which
     * getSongListForCursor picks first. Any exception yields the empty array.
     */
    public static long[] getSongListForPlaylist(Context context, long id) {
       try{
		final String[] ccols = new String[] {
		        MediaStore.Audio.Playlists.Members.AUDIO_ID
		};
		Cursor cursor = query(context,
		        MediaStore.Audio.Playlists.Members.getContentUri("external", id), ccols, null, null,
		        MediaStore.Audio.Playlists.Members.PLAY_ORDER);

		if (cursor != null) {
		    long[] list = getSongListForCursor(cursor);
		    cursor.close();
		    return list;
		}
		return emptyIds;
	    
       }catch (Exception e) {
		 e.printStackTrace();
	   }
       return emptyIds;

    }

    /**
     * Dispatches on the list type string; an unrecognised or null type yields the empty array.
     */
    public static long[] getSongList(String listType, Context mContext, long id) {
        if ("album".equals(listType))
            return getSongListForAlbum(mContext, id);
        else if ("artist".equals(listType))
            return getSongListForArtist(mContext, id);
        else if ("genre".equals(listType))
            return getSongListForGenre(mContext, id);
        else if ("playlist".equals(listType))
            return getSongListForPlaylist(mContext, id);
        else
            return emptyIds;
    }

    /**
     * creates a new playlist with the give name, and return the playlist ID.
     * 创建一个歌单，如果成功则返回ID号，失败则返回-1
     */

    public static long createPlaylist(Context context, String name) {
        // Inserts only when no playlist with this exact name exists. The new ID is parsed from the
        // last segment of the inserted URI, so ".../playlists/42" returns 42. A null name, an
        // existing name, a null query cursor or an insert without an ID each return -1.
        if (name == null) {
            return -1;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[] {
                MediaStore.Audio.PlaylistsColumns.NAME
        };
        String selection = MediaStore.Audio.PlaylistsColumns.NAME + " = ?";
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                projection, selection, new String[] { name }, null);
        if (cursor != null && cursor.getCount() <= 0) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
            Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            if (uri != null && uri.getLastPathSegment() != null) {
                String playlistId = uri.getLastPathSegment();
                return Long.parseLong(playlistId);
            }
        }
        return -1;
    }

    /** 
     * @note  收藏夹的iD，如果为收藏夹没有创建那么就进行创建，成功则返回创建好的id号，失败则返回-1
     */
    public static long getFavoritesId(Context context) {
        // Looks up the playlist named Favorites by exact name and returns its first row's _ID. If
        // none exists it creates one and returns createPlaylist's result, which is -1 on failure.
        final String[] ccols = new String[] {
                BaseColumns._ID
        };

        Cursor cursor = query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, ccols,
                Playlists.NAME + "='Favorites'", null, null);

        if (cursor.getCount() <= 0) {
            long firstId = createPlaylist(context, "Favorites");
            return firstId;

        } else {
            cursor.moveToFirst();
            long id = cursor.getLong(0);
            cursor.close();
            return id;
        }

    }

    /**
     * Flags the song as both ringtone and alarm in MediaStore, then points the system ringtone
     * setting at the song's content URI and shows a toast with its title. If the provider refuses
     * the update, the method returns before touching settings. The setting and toast happen only
     * when the ID matches exactly one row.
     */
    public static void setRingtone(Context context, long id) {
        ContentResolver resolver = context.getContentResolver();
        Uri ringUri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

        try {
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, "1");
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, "1");
            resolver.update(ringUri, values, null, null);
        } catch (UnsupportedOperationException ex) {
            return;
        }

        String[] projection = new String[] {
                MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.TITLE
        };
        String selection = null;
        selection = BaseColumns._ID + "=" + id;
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, null);
        try {
            if (cursor != null && cursor.getCount() == 1) {
                // Set the system setting to make this the current ringtone
                cursor.moveToFirst();
                // Column 2 of the projection is TITLE, used for the toast text.
                Settings.System.putString(resolver, Settings.System.RINGTONE, ringUri.toString());
                String message = context.getString(R.string.ringtone_set, cursor.getString(2));
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every member row of the playlist; the playlist itself remains.
     */
    public static void clearPlaylist(Context context, int plid) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", plid);
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Appends all IDs to a playlist after its current members. Play orders continue from the
     * current member count, and rows are inserted in batches of at most 1000. With 2500 IDs and 4
     * existing members, batches are 1000, 1000 and 500, and the last batch gets play orders 2004
     * to 2503. Null IDs return at once; any exception is printed and swallowed.
     */
    public static void addToPlaylist(Context context, long[] ids, long playlistId) {
       try{
	
		if (ids == null) {
		    return;
		}
		int size = ids.length;
		ContentResolver resolver = context.getContentResolver();
		// need to determine the number of items currently in the
		// playlist,
		// so the play_order field can be maintained.
		String[] cols = new String[] {
		        "count(*)"
		};
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		Cursor cursor;
		cursor = resolver.query(uri, cols, null, null, null);
		cursor.moveToFirst();
		// The member count becomes the first new play order, so new rows follow existing ones.
		int base = cursor.getInt(0);
		cursor.close();
	
		int numinserted = 0;
	    
		// 每次最多批量插入1000条
		for (int i = 0; i < size; i += 1000) {
		    int end=0;
		    if (i+1000>ids.length)
		        end = ids.length - i;
		    else
		        end = 1000;
		    // The shared buffer is reused when the batch size matches the previous one; both keys
		    // are overwritten for every row, so values from earlier calls do not remain.
		    if (bulkValues == null || bulkValues.length != end) 
		    {
		        bulkValues = new ContentValues[end];
		    }
		    for (int j = 0; j < end; j++) 
		    {
		        if (bulkValues[j] == null) 
		        {
		            bulkValues[j] = new ContentValues();
		        }
		
		        bulkValues[j].put(Playlists.Members.PLAY_ORDER, Integer.valueOf(base + i + j));
		        bulkValues[j].put(Playlists.Members.AUDIO_ID, ids[i + j]);
		    }
		    numinserted += resolver.bulkInsert(uri, bulkValues);
		    
		}
		
		String message = context.getResources().getQuantityString(
		        R.plurals.NNNtrackstoplaylist, numinserted, numinserted);
		Toast.makeText(context, "Add success", Toast.LENGTH_SHORT).show();
	    
	
       }catch (Exception e) {
		  e.printStackTrace();
	  }
    }

     /**
      * Finds the playlist by name, creating it if absent, and adds only ids[0]. The song is
      * skipped if it is already a member. Otherwise it gets play order member count + 1, so with 3
      * members it gets 4, and a toast names the playlist. An empty array throws on ids[0] and is
      * caught.
      */
     public static void addToPlaylist(Context context, long [] ids,String playlistname) {
    	try{
       if (ids == null) 
       {
         return;
       }
      
          ContentResolver resolver = context.getContentResolver();  
          String playlistSelection = MediaStore.Audio.PlaylistsColumns.NAME + "=?";
          String[] playlistCols = new String[] { Audio.Playlists._ID };
          Cursor playlistCursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,playlistCols,playlistSelection,new String[] { String.valueOf(playlistname) },null);
	
	      long base_playlistid;
	      
	     if(playlistCursor.getCount()<=0) {
	    	 base_playlistid=createPlaylist(context,playlistname);
	     }else{
	     
		 playlistCursor.moveToFirst();
		 base_playlistid= playlistCursor.getLong(0);
	     playlistCursor.close();
	     }
	   
           Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",base_playlistid);
           
           String[] list_selections = new String[] { Audio.Playlists.Members.AUDIO_ID,  };                                              
           Cursor cursor = resolver.query(uri,list_selections,null,null,null);                                                   
           int base = cursor.getCount();          
           cursor.moveToFirst();                                                                                                                 
           boolean add_status=true;                                                                                                                          
           // Linear scan of all members for the first ID; an empty playlist skips the loop because
           // its cursor is immediately after last.
           while (!cursor.isAfterLast()) 
           {                                                                                                                                               
          	 if( cursor.getLong(0)==ids[0])
          	 {                                                                                                               
          	   add_status=false;                                                                                              
          	   break;                                                                                                         
          	  }                                                                                                               
          	cursor.moveToNext();                                                                                            
           }         
           cursor.close();
           if(add_status==true) 
           {
             ContentValues values=new ContentValues();   
             values.put(Audio.Playlists.Members.AUDIO_ID, ids[0]);   
             values.put(Audio.Playlists.Members.PLAY_ORDER,base+1);    
             resolver.insert(uri, values);   
             Toast.makeText(context, context.getResources().getString(R.string.song_added_to) + playlistname, Toast.LENGTH_SHORT).show();  
           }
    	} catch (Exception e) {
	     e.printStackTrace();
	    }
    }
    


    /**
     * Forwards to the service, which decides what toggling means for the current track; nothing
     * happens without a service.
     */
    public static  void toggleFavorite() {
        if (mService != null) {
            try {
                mService.toggleFavorite();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
         

    /**
     * Adds one song to the Favorites playlist, creating the playlist if needed, unless the song is
     * already a member. A new row gets play order member count + 1. Negative IDs are ignored; any
     * exception is printed and swallowed.
     */
    public static void addToFavorites(Context context, long id) 
    {
       try{
		    if (id < 0) {
		    	return;
		    }
		    ContentResolver resolver = context.getContentResolver();
		    String[] projection=new String[]{BaseColumns._ID};
		    String favoritesSelection="name='Favorites'";
		    Cursor cursor=resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, favoritesSelection,null,null);

		    long base_playlistid ;
		
		    if(cursor.getCount()<=0) {
		    	 base_playlistid=createPlaylist(context,"Favorites");
		    }else{
		     cursor.moveToFirst();
	    	 base_playlistid=cursor.getLong(0);
	    	 cursor.close();
		    }
	    
		    String[] cols = new String[] {
		             Audio.Playlists.Members.AUDIO_ID
		    };
	    
		    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",base_playlistid);
		    Cursor cur= resolver.query(uri,cols,null,null,null);
		    
		    int playOrder =cur.getCount();
		    
		    cur.moveToFirst();
		    boolean status=true;
		    while (!cur.isAfterLast()){
			   if( cur.getLong(0)==id){
			     status=false;
			     break;
			   }
			   cur.moveToNext();
		
		    }
		
		    cur.close();
		  if(status==true){
		     ContentValues values = new ContentValues();
		     
		     values.put(Playlists.Members.AUDIO_ID,id);
		     playOrder =playOrder+1;   
		     values.put(Playlists.Members.PLAY_ORDER,playOrder);  
		     resolver.insert(uri, values);
		  }
		   
  	    }catch (Exception e) {
		  e.printStackTrace();
	    }
  }

    /**
     * Returns true only when the song ID appears among the members of the Favorites playlist. As a
     * side effect it creates the playlist when none exists. A negative ID, a null context (the
     * resolver stays null and the query throws), or any other exception returns false.
     */
    public static boolean isFavorite(Context context, long id) {
        if (id < 0) {
            return false;
        }
        try {
            ContentResolver resolver = null;
            if (context != null) {
                resolver = context.getContentResolver();
            }
            String[] projection = new String[] {
                    BaseColumns._ID
            };
            String playlistselection = "name='Favorites'";
            Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    projection, playlistselection, null, null);
            long playlistid = 0;
            // A null playlist cursor leaves playlistid at 0, and that ID is queried as the
            // playlist.
            if (cursor != null && cursor.getCount() <= 0) {
                playlistid = createPlaylist(context, "Favorites");
            } else if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                playlistid = cursor.getLong(0);
                cursor.close();
            }
            String[] list_selections = new String[] {
                Audio.Playlists.Members.AUDIO_ID,
            };

            Cursor memberCursor = resolver.query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid),
                    list_selections, null, null, null);

            if (memberCursor != null) {
                memberCursor.moveToFirst();
                while (!memberCursor.isAfterLast()) {
                    if (memberCursor.getLong(0) == id) {
                        // the song is in the favorites playlist
                        memberCursor.close();
                        return true;
                    }
                    memberCursor.moveToNext();
                }
               
                memberCursor.close();
            }

        } catch (Exception e) {
        }

        return false;
    }


    /**
     * Deletes every member row of Favorites holding this song ID, creating the playlist first if
     * none exists. Negative IDs are ignored and exceptions are printed.
     */
    public static void removeFromFavorites(Context context, long songid) 
    {
	    if (songid < 0) {
	    	return;
	    }
	    try 
	    {
		    ContentResolver resolver = context.getContentResolver();
		    String columns[] = new String[] { BaseColumns._ID };
		    String playlistSelection = MediaStore.Audio.PlaylistsColumns.NAME + "='Favorites'";
		    Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, columns, playlistSelection, null, null);
		    long playlistid;
		    if(cursor.getCount()<=0)
		    {
		    	 playlistid=createPlaylist(context,"Favorites");
		    }
		    else
		    {
		      cursor.moveToFirst();
		      playlistid = cursor.getLong(0);
		      cursor.close();
		    }
		    
		    Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
		    
		    String memberWhere= Audio.Playlists.Members.AUDIO_ID + "=" + songid;
		    resolver.delete(uri,memberWhere, null);
      }catch (Exception e) {
    	  e.printStackTrace();
      }
    }
    
    /**
     * Shows the filled or empty like icon for the service's current track. A connected service is
     * required: only RemoteException is caught here.
     */
    public static void setFavoriteImage(ImageButton ib)
   {
     
       try {
            if (mService.isFavorite(mService.getAudioId()))
                ib.setImageResource(R.drawable.ic_button_itemplayer_like_p);
            else
                ib.setImageResource(R.drawable.ic_button_itemplayer_like_n);
       } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Null or empty names are ignored; otherwise the name column of the playlist with this _id is
     * updated and a fixed toast is shown.
     */
    public static void renamePlaylist(Context context, long playlistId, String playlistName) 
    {
        if (playlistName != null && playlistName.length() > 0) 
        {
        	 ContentResolver resolver = context.getContentResolver();
             ContentValues values = new ContentValues(1);
             values.put("name", playlistName);
             resolver.update(Playlists.EXTERNAL_CONTENT_URI, values, "_id=?", new String[]{String.valueOf(playlistId)});
             Toast.makeText(context, "Playlist renamed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Passes the list and the action value 3 to the service's enqueue, then shows a toast with the
     * plural count of tracks. Without a service nothing happens; remote failures are ignored
     * without a toast.
     */
    public static void addToCurrentPlaylist(Context context, long[] list) {
        if (mService == null) {
            return;
        }
        try {
            mService.enqueue(list, 3);
            int listsize = list.length;
            Resources res = context.getResources();
            String message = res.getQuantityString(R.plurals.NNNtrackstoplaylist, listsize, listsize);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (RemoteException ex) {
        }

    }

    /**
     * Formats a duration in seconds with the short (under one hour) or the
     * long duration format string.
     */
    public static String makeTimeString(Context context, long secs) {
        // Under one hour uses the short format, otherwise the long one; a null context keeps
        // whatever format was loaded last.
        if (context != null) {
            try {
                timeFormat = context.getString(secs < 3600 ? R.string.durationformatshort
                        : R.string.durationformatlong);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        formatBuilder.setLength(0);

        /*
         * Provide multiple arguments so the format can be changed easily by modifying the
         * xml.
         */
        final Object[] formatArgs = timeArgs;
        // Five derived fields so the format resource can pick what it needs. For 3725 seconds:
        // hours 1, total minutes 62, minutes within the hour 2, total seconds 3725, seconds within
        // the minute 5.
        formatArgs[0] = secs / 3600;
        formatArgs[1] = secs / 60;
        formatArgs[2] = (secs / 60) % 60;
        formatArgs[3] = secs;
        formatArgs[4] = secs % 60;
        String tcs=null;
        if(timeFormat!=null)
          tcs = formatter.format(timeFormat, formatArgs).toString();
        return tcs;
    }

    /**
     * @returns a specific album's ID if it was played. -1 if not
     */
    public static long getCurrentAlbumId() {
        // Album ID of the current track, or -1 when there is no service or the remote call fails.
        if (mService != null) {
            try {
                return mService.getAlbumId();
            } catch (RemoteException ex) {
            }
        }
        return -1;
    }

    /**
     * @returns a specific artist's ID if it was played. -1 if not
     */
    public static long getCurrentArtistId() {
        // Artist ID of the current track, or -1 when there is no service or the call throws.
        if (mService != null) {
            try {
                return mService.getArtistId();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * @returns a specific audio ID if it was played. -1 if nothing was played
     *          If an audio is being played, returns the audio's ID
     */
    public static long getCurrentAudioId() {
        // Audio ID of the current track, or -1 when there is no service or the call throws.
        if (mService != null) {
            try {
                return mService.getAudioId();
            } catch (Exception ex) {
            }
        }
        return -1;
    }

    /**
     * @returns an artist name, "Unknown" as default.
     */

    public static String getArtistName() {
        // Returns the service's value unchanged, which may itself be null; "Unknown" is used only
        // when there is no service or the call throws.
        if (mService != null) {
            try {
                return mService.getArtistName();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "Unknown";
    }

    /**
     * @returns an album name, "Unknown" as default
     */
    
    public static String getAlbumName() {
        // Same fallback rules as getArtistName, for the album name.
        if (mService != null) {
            try {
                return mService.getAlbumName();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "Unknown";
    }

    /**
     * @returns a track name, "Unknown" as default
     */
    
    public static String getTrackName() 
    {
        // Same fallback rules, for the track name.
        if (mService != null) 
        {
            try {
                return mService.getTrackName();
            } catch (RemoteException ex) 
            {
                ex.printStackTrace();
              
            }catch (Exception e) 
            {
              e.printStackTrace();
            }
        }
        return "Unknown";
    }
   

    /**
     * @returns the duration
     */
    public static long getDuration() {
        // Returns 0 when there is no service or the remote call fails.
        if (mService != null) {
            try {
                return mService.duration();
            } catch (RemoteException ex) {
            }
        }
        return 0;
    }

    /**
     * selectedPosition is used as a column index in the cursor's current row, not as a row number.
     * The word is sent as a media search through a chooser, under both the "query" key and an
     * empty key. A new-task flag is set so a non-activity context can start it.
     */
    public static void doSearch(Context context, Cursor mCursor, int selectedPosition) {

        Intent i = new Intent();
        i.setAction("android.intent.action.MEDIA_SEARCH");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String searchword = mCursor.getString(selectedPosition);
        i.putExtra("", searchword);
        String title = "Search " + String.valueOf(" " + searchword);
        i.putExtra("query", searchword);
        context.startActivity(Intent.createChooser(i, title));

    }

    /**
     * Picks the album, artist or title column by type; genre, playlist and song all use the title.
     * Any other type sends an empty search word. A missing column throws IllegalArgumentException
     * to the caller.
     */
    public static void doSearch(Context context, Cursor cursor, String type) {

        Intent i = new Intent();
        String searchword = "";
        String searchType = type;
        i.setAction("android.intent.action.MEDIA_SEARCH");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if ("album".equals(searchType)) {
            int columnindex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
            searchword = cursor.getString(columnindex);
        } else if ("artist".equals(searchType)) {
            int columnindex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            searchword = cursor.getString(columnindex);
        } else if ("genre".equals(searchType) || "playlist".equals(searchType) || "song".equals(searchType)) {
            int columnindex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            searchword = cursor.getString(columnindex);
        }

        String title = "Search " + String.valueOf(" " + searchword);
        i.putExtra("query", searchword);
        context.startActivity(Intent.createChooser(i, title));
    }

    /**
     * Removes the whole queue by range from 0 to the last index. An empty queue passes 0 to -1;
     * when no service is connected nothing happens.
     */
    public static void removeAllTracks() { // Clear
        if (mService == null) {
            return;
        }

        try {
            long[] list = MusicUtils.getQueue();
            if (list != null) {
                mService.removeTracks(0, list.length - 1);
            }

        } catch (RemoteException ex) {
        }
    }

    /**
     * Returns the count of removed entries reported by the service, or 0 without a service or on
     * remote failure.
     */
    public static int removeTrack(long id) {
        int numremoved = 0;
        if (mService != null) {
            try {
                numremoved = mService.removeTrack(id);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    
        return numremoved;
    }

    /**
     * Moves playback to the queue index; failures are ignored.
     */
    public static void setQueuePosition(int index) {
        if (mService != null) {
            try {
                mService.setQueuePosition(index);
            } catch (RemoteException ex) {
            }
        }
    }

    /**
     * Looks up one artist by _ID. A null cursor gives MediaStore.UNKNOWN_STRING. No row, or a
     * stored null or unknown name, gives the localized unknowntitle string when returnEmpty is
     * true and UNKNOWN_STRING otherwise, so returnEmpty never produces an empty string.
     */
    public static String getArtistName(Context context, long id, boolean returnEmpty) {
        String where = MediaStore.Audio.Artists._ID + "=" + id;
        String whereArgs[] = null;
        String[] projection = new String[] {
                MediaStore.Audio.Artists.ARTIST
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                projection, where, whereArgs, null);
        String artistName = "";
        if (cursor == null) {
            // Uh oh. Something is wrong.
            return MediaStore.UNKNOWN_STRING;
        }
        if (cursor.getCount() <= 0) {
            if (returnEmpty) {
                artistName = context.getString(R.string.unknowntitle);
            } else {
                artistName = MediaStore.UNKNOWN_STRING;
            }
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            artistName = cursor.getString(0);
            cursor.close();
            if (artistName == null || MediaStore.UNKNOWN_STRING.equals(artistName)) {
                if (returnEmpty) {
                    artistName = context.getString(R.string.unknowntitle);
                } else {
                    artistName = MediaStore.UNKNOWN_STRING;
                }
            }
        }
        return artistName;
    }

    /**
     * Same lookup and fallback rules as getArtistName, for an album by _ID.
     */
    public static String getAlbumName(Context context, long id, boolean returnEmpty) {
        String where = MediaStore.Audio.Albums._ID + "=" + id;
        String whereArgs[] = null;
        String[] projection = new String[] {
                MediaStore.Audio.Albums.ALBUM
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                projection, where, whereArgs, null);
        String albumName = "";
        if (cursor == null) {
            // Uh oh. Something is wrong.
            return MediaStore.UNKNOWN_STRING;
        }
        if (cursor.getCount() <= 0) {
            if (returnEmpty) {
                albumName = context.getString(R.string.unknowntitle);
            } else {
                albumName = MediaStore.UNKNOWN_STRING;
            }
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            albumName = cursor.getString(0);
            cursor.close();
            if (albumName == null || MediaStore.UNKNOWN_STRING.equals(albumName)) {
                if (returnEmpty) {
                    albumName = context.getString(R.string.unknowntitle);
                } else {
                    albumName = MediaStore.UNKNOWN_STRING;
                }
            }
        }
        return albumName;
    }

    /**
     * Returns the playlist's name, or an empty string when the query fails or no row matches.
     */
    public static String getPlaylistName(Context context, long id) {
        String where = Playlists._ID + "=" + id;
        String whereArgs[] = null;
        String[] projection = new String[] {
                Playlists.NAME
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Playlists.EXTERNAL_CONTENT_URI, projection, where,
                whereArgs, null);
        String playlistName = "";
        if (cursor == null) {
            return playlistName;
        }
        if (cursor.getCount() <= 0) {
            playlistName = "";
        } else if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            playlistName = cursor.getString(0);
            cursor.close();
        }
        return playlistName;
    }

    /**
     * Same lookup and fallback rules as getArtistName, for a genre by _ID.
     */
    public static String getGenreName(Context context, long id, boolean returnEmpty) {
        String where = MediaStore.Audio.Genres._ID + "=" + id;
        String whereArgs[] = null;
        String[] projection = new String[] {
                MediaStore.Audio.Genres.NAME
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                projection, where, whereArgs, null);
        String genreName = "";
        if (cursor == null) {
            // Uh oh. Something is wrong.
            return MediaStore.UNKNOWN_STRING;
        }
        if (cursor.getCount() <= 0) {
            if (cursor != null)
                cursor.close();

            if (returnEmpty) {
                genreName = context.getString(R.string.unknowntitle);
            } else {
                genreName = MediaStore.UNKNOWN_STRING;
            }

        } else if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            genreName = cursor.getString(0);
            if (cursor != null)
                cursor.close();

            if (genreName == null || MediaStore.UNKNOWN_STRING.equals(genreName)) {
                if (returnEmpty) {
                    genreName = context.getString(R.string.unknowntitle);
                } else {
                    genreName = MediaStore.UNKNOWN_STRING;
                }
            }
        }
        return genreName;
    }

    /**
     * A numeric source is treated as an index into Constants.GENRES_DB; any other text is returned
     * as-is. "17" gives entry 17 if the table is that long, "Rock" gives "Rock", "-1" or an index
     * past the end gives unknowntitle. Null or blank input also gives unknowntitle. Text with
     * surrounding spaces, such as " 5", fails parseInt and is returned unchanged.
     */
    public static String parseGenreName(Context context, String source) {
        if (source != null && source.trim().length() > 0) {
            int index = -1;
            try {
                index = Integer.parseInt(source);
            } catch (NumberFormatException e) {
                // if Genre is not from local resource,
                // return original source
                return source;
            }
            boolean isValidIndex = false;
            isValidIndex = (index >= 0 && index < Constants.GENRES_DB.length);

            if (!isValidIndex) {
                return context.getResources().getString(R.string.unknowntitle);
            }
            return Constants.GENRES_DB[index];
        }
        return context.getResources().getString(R.string.unknowntitle);
    }

    /** 
     * @return true if the music service is playing , false otherwise
     */
    public static boolean isPlaying() {
        // False when there is no service or the remote call fails.
        boolean isplaying = false;
        if (mService != null) {
            try {
                isplaying = mService.isPlaying();
            } catch (RemoteException ex) {
            }
        }

        return isplaying;
    }

    public static int getQueuePosition() {
        // 0 when there is no service or the remote call fails, the same as a real first position.
        int currentpos = 0;
        if (mService != null) {
            try {
                currentpos = mService.getQueuePosition();
            } catch (RemoteException ex) {
            }
        }
        return currentpos;
    }

    // StringBuilder类似于String用来存储字符串，但是他比String更高效
    // 可以认为是一种可以动态修改、追加字符串的字符串。
    public static void makePlaylistList(Context context, boolean numonly, List list) {

        // Clears the list and fills it with maps holding "id" and "name" strings. The first entry
        // is always a fixed id "-4" with the localized favorites label, followed by every playlist
        // with a non-empty name other than Favorites, sorted by name. With no resolver the list is
        // left untouched.
        final String[] cols = new String[] {
                BaseColumns._ID, Playlists.NAME
        };

        StringBuilder where = new StringBuilder();
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            System.out.println("resolver = null");
        } else {
            where.append(Playlists.NAME + " != ''");
            where.append(" AND " + Playlists.NAME + " != 'Favorites'");
            Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols,
                    where.toString(), null, MediaStore.Audio.Playlists.NAME);

            list.clear();

            Map map;
            map = new HashMap();

            map.put("id", String.valueOf(-4L));
            map.put("name", context.getString(R.string.item_favorite));
            list.add(map);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    map = new HashMap();
                    long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    map.put("id", String.valueOf(id));
                    map.put("name", name);
                    list.add(map);
                    cursor.moveToNext();
                    
                }
            }

            if (cursor != null) {
            	cursor.close();
            }
            
        }
    }
    
    
    
    /**
     * Forwards a change notification to the service. Any failure, including having no service, is
     * swallowed.
     */
    public static void notifyWidgets( String action){
    	 try{
    		 mService.notifyChange(action);
    	 }catch (Exception e) {
		}
    }

    /**
     * Decodes either the small notification icon or the default cover from raw resources, using
     * RGB_565 to use two bytes per pixel.
     */
    public static  Bitmap getDefaultArtwork(Context context, boolean smallicon) 
    { 
        BitmapFactory.Options opts = new BitmapFactory.Options(); 
        opts.inPreferredConfig = Bitmap.Config.RGB_565; 
        if(smallicon) 
        { 
        	return BitmapFactory.decodeStream( context.getResources().openRawResource(R.drawable.ic_stat_notify_musicplayer), null, opts); 
        }
          
        return BitmapFactory.decodeStream( context.getResources().openRawResource(R.drawable.moke_default_cover), null, opts); 
    } 

   
    /** 
     * @note 按歌曲id或专辑id从媒体库读取专辑图片，失败返回null
     */
    private static Bitmap loadAlbumArtBitmap(Context context, long songId, long albumId)
   {
		// Negative IDs for both song and album throw before the try block, so that exception
		// reaches the caller. With a negative album ID the art is read through the song's own
		// albumart URI, otherwise through the album URI. The image is decoded in two passes, first
		// for size and then scaled toward 600 pixels. Any later failure, for example no art
		// stored, returns null.
		if (albumId < 0 && songId < 0) 
		{
		    throw new IllegalArgumentException("Must specify an album or a song id");
		}
		try
		{
		//FileDescriptor是平台相关的资源描述符，在Android的API中可以使用fd描述文件
		  ParcelFileDescriptor pfd=null;
		  FileDescriptor fd=null;
		  if (albumId < 0) {//本歌曲的专辑
			Uri uri=Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
		    pfd=context.getContentResolver().openFileDescriptor(uri, "r");
		    if (pfd != null) fd = pfd.getFileDescriptor();
		
		  } else {
			 Uri uri=ContentUris.withAppendedId(albumArtUri,albumId);
		    pfd=context.getContentResolver().openFileDescriptor(uri,"r");
		    if (pfd != null) fd = pfd.getFileDescriptor();
		  }
		
		  Bitmap bm;
		
		  BitmapFactory.Options options = new BitmapFactory.Options();
		  options.inSampleSize = 1;
		  // Only decode the dimensions
		  options.inJustDecodeBounds = true;
		  // The bounds-only pass fills outWidth and outHeight without allocating pixels, so
		  // computeSampleSize can choose a step before the real decode.
		  BitmapFactory.decodeFileDescriptor(fd, null, options);
		  options.inSampleSize = computeSampleSize(options, 600);
		  
		  options.inJustDecodeBounds = false;
		 
		  options.inDither = false;
		  options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		  bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
		  pfd.close();
		  return bm;
		
		} catch (Exception e) {
		  e.printStackTrace();
		}
	      return null;
   
    }

    /**
     * A negative album ID reads the song's own art and otherwise falls back to the default icon
     * when smallicon is set, or null. For a known album it decodes from a stream in two passes,
     * scaled toward 100 pixels for thumbnails and 600 otherwise. If the stream path throws, it
     * retries through loadAlbumArtBitmap. A stream decode that returns null without throwing ends
     * with null, with no default icon.
     */
    public static Bitmap getArtwork(Context context, long song_id, long album_id, boolean smallicon, boolean thumb) 
    {
      if (album_id < 0) 
      {
        // This is something that is not in the database, so get the album art
        // directly from the file.
    	 Bitmap bm=null;
    	 if (song_id >= 0) {
		        bm = loadAlbumArtBitmap(context, song_id, -1);//这里是强制的，根据songid
		        if (bm != null) {
		          return bm;
		        }
         }
        if (smallicon==true)
            return getDefaultArtwork(context, smallicon);
        return null;
      }

      ContentResolver res = context.getContentResolver();
      Uri artworkUri = ContentUris.withAppendedId(albumArtUri, album_id);
      if (artworkUri != null) {
        InputStream in = null;
        try {
          in = res.openInputStream(artworkUri);

          // First decode with inJustDecodeBounds=true to check dimensions
          final BitmapFactory.Options options = new BitmapFactory.Options();//创建一个BitmapFactory Option
          options.inSampleSize = 1;
          // Only decode the dimensions
          options.inJustDecodeBounds = true;
          // This pass only measures the image; the stream is consumed, which is why it is closed
          // and reopened below.
          BitmapFactory.decodeStream(in, null, options);
          if (thumb) {
            options.inSampleSize = computeSampleSize(options, 100);//按照100比例缩小
          } else
            options.inSampleSize = computeSampleSize(options, 600);//按照600的比例缩小

          // Decode bitmap with inSampleSize set
          options.inJustDecodeBounds = false;
          options.inDither = false;
          options.inPreferredConfig = Bitmap.Config.ARGB_8888;

          in.close();
          in = res.openInputStream(artworkUri);
          // Decodes from a freshly opened stream, because the bounds-only pass above has already
          // read through the first one, which is closed.
          Bitmap bm = BitmapFactory.decodeStream(in, null, options);

          if (bm != null) {
            return bm;
          }

        } catch (Exception e) {
          // 读取失败时改用文件描述符读取
          Bitmap bm = loadAlbumArtBitmap(context, song_id, album_id);

          if (bm != null) {
            // A bitmap whose config is not one of the public ones reports null, and it is copied
            // to RGB_565. If the copy fails, the default icon is used when smallicon is set.
            if (bm.getConfig() == null) {
              bm = bm.copy(Bitmap.Config.RGB_565, false);
              if (bm == null && smallicon == true) {
                bm = getDefaultArtwork(context, smallicon);
                return bm;
              }
            }
            return bm;
          } else if (smallicon == true) {
            bm = getDefaultArtwork(context, smallicon);
            return bm;
          }
        } finally {
          try {
            if (in != null) {
              in.close();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          } finally {
            in = null;
          }
        }
      }
      return null;
    }

    // 计算抽样大小
    public static int computeSampleSize(BitmapFactory.Options options, int target) {
        // Chooses a downscale step so that neither side falls much below target. Start from the
        // larger of width/target and height/target in integer division, and use 1 if that is 0,
        // which also covers failed bounds reads where sizes are -1. Then step down once per side
        // that would end below target. For 1300x900 with target 600: 2, then the height 450 is
        // below target, so 1. For 2000x1000: 3, then the height 333 is below target, so 2.
        int w = options.outWidth;
        int h = options.outHeight;
        int candidate = Math.max(w / target, h / target);
        if (candidate == 0) {
            return 1;
        }
        if (candidate > 1 && w > target && w / candidate < target) {
            candidate--;
        }
        if (candidate > 1 && h > target && h / candidate < target) {
            candidate--;
        }
        return candidate;
    }

    
}
