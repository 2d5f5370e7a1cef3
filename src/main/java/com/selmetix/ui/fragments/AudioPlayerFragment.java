/*
 * Full-screen player that reads and drives playback through the shared MusicUtils.mService binder
 * and redraws its icons, time labels and album art. onStart registers for play-state and meta
 * broadcasts, refreshes every view, then starts a refresh loop. In that loop, scheduleUpdate posts
 * message 1 to progressHandler after the delay that refreshProgress returns, and onDestroy ends
 * it. While a scan is held, seekPosition replaces the service position in the display. The
 * duration cached by updateTrackInfo scales the progress bar. Every icon update picks medium or
 * large drawables from densityDpi, which onCreateView sets, so that method must run first.
 */
package com.selmetix.ui.fragments;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmetix.IMusicService;
import com.selmetix.R;
import com.selmetix.cache.ImageInfo;
import com.selmetix.helpers.utils.MediaUtils;
import com.selmetix.helpers.utils.MusicUtils;
import com.selmetix.ui.adapters.AlbumArtPagerAdapter;
import com.selmetix.ui.widgets.RepeatingImageButton;
import com.selmetix.ui.widgets.VisualizerView;
import com.umeng.analytics.MobclickAgent;

public class AudioPlayerFragment extends Fragment implements View.OnTouchListener {

	Cursor cursor;

	private VisualizerView visualizer;

	private LinearLayout controlsLayout;
	RelativeLayout progressContainer;
	RelativeLayout overlayContainer;

	/**
	 * Compared with DENSITY_HIGH to pick the medium or large drawable set, matching the layout
	 * chosen in onCreateView.
	 */
	int densityDpi;

	ViewPager albumPager;
	AlbumArtPagerAdapter pagerAdapter;

	/**
	 * Scan offset last sent to the service; a new seek goes out only after the offset has grown
	 * more than 250 past it.
	 */
	long lastSeekOffset;

	Toast toast;

	private ImageButton repeatButton;
	private ImageButton shuffleButton;

	private ImageButton menuButton;
	private ImageButton optionsButton;
	ImageButton favoriteButton;
	private ImageButton playlistButton;

	private TextView totalTimeText;
	private TextView positionText;

	private ImageButton playPauseButton;
	private RepeatingImageButton prevButton;
	private RepeatingImageButton nextButton;

	private SeekBar progressBar;

	/**
	 * While non-negative, refreshProgress shows this position instead of asking the service; -1
	 * means no scan is pending.
	 */
	long seekPosition = -1;
	/**
	 * Position captured when a scan starts; scan offsets are measured from it, and it shifts by a
	 * track's length when the scan crosses into a neighbouring track.
	 */
	long playbackPosition = 0;

	/**
	 * Set in onDestroy so scheduleUpdate stops posting refresh messages.
	 */
	private boolean destroyed = false;

	boolean scrubbing;

	View rootView = null;

	boolean isFavorite = false;

	boolean queueShown = false;

	long audioId;
	/**
	 * Track length cached by updateTrackInfo; refreshProgress divides by it and shows "--:--"
	 * while it is zero or below.
	 */
	long duration;

	String artistName;
	String albumId;
	String albumName;

	private final BroadcastReceiver statusReceiver = new MetaChangedReceiver(this);

	private final RepeatingImageButton.RepeatListener prevRepeatListener = new RewindRepeatListener(this);

	private final RepeatingImageButton.RepeatListener nextRepeatListener = new FastForwardRepeatListener(this);

	final Handler progressHandler = new PlaybackHandler(this);

	private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

	Handler handler = new Handler();

	Runnable flipRunnable = new ViewFlipRunnable(this);

	private int dragOffset = 0;

	private int touchStartY;

	private int lastTouchY;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		densityDpi = metrics.densityDpi;

		// Screens at or below DENSITY_HIGH get the medium layout and denser ones get the large
		// layout; each icon update repeats this test.
		if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			rootView = inflater.inflate(R.layout.audio_player_medium, parent,
					false);
		} else {
			rootView = inflater.inflate(R.layout.audio_player_large, parent,
					false);
		}

		controlsLayout = (LinearLayout) rootView
				.findViewById(R.id.controlsLayout);
		controlsLayout.setOnTouchListener(this);

		totalTimeText = ((TextView) rootView
				.findViewById(R.id.durationTimeStamp));
		positionText = ((TextView) rootView
				.findViewById(R.id.currentTimeStamp));

		repeatButton = ((ImageButton) rootView.findViewById(R.id.repeatButton));
		prevButton = ((RepeatingImageButton) rootView
				.findViewById(R.id.previousButton));
		playPauseButton = ((ImageButton) rootView
				.findViewById(R.id.playPauseButton));
		nextButton = ((RepeatingImageButton) rootView
				.findViewById(R.id.nextButton));
		shuffleButton = ((ImageButton) rootView
				.findViewById(R.id.shuffleButton));

		menuButton = ((ImageButton) rootView.findViewById(R.id.menuButton));
		optionsButton = ((ImageButton) rootView.findViewById(R.id.optionsButton));
		favoriteButton = ((ImageButton) rootView
				.findViewById(R.id.favoriteButton));
		playlistButton = ((ImageButton) rootView
				.findViewById(R.id.playlistButton));

		progressContainer = (RelativeLayout) rootView
				.findViewById(R.id.progressContainer);

		overlayContainer = (RelativeLayout) rootView
				.findViewById(R.id.overlayContainer);

		repeatButton.setOnClickListener(new RepeatCycleListener(this));
		prevButton.setRepeatListener(prevRepeatListener, 50);
		prevButton.setOnClickListener(new PreviousTrackListener(this));
		playPauseButton.setOnClickListener(new PlayPauseListener(this));
		nextButton.setRepeatListener(nextRepeatListener, 50);
		nextButton.setOnClickListener(new NextTrackListener(this));
		shuffleButton.setOnClickListener(new ShuffleToggleListener(this));

		menuButton.setOnClickListener(new EqualizerLaunchListener(this));
		optionsButton.setOnClickListener(new ShareTrackListener(this));
		favoriteButton.setOnClickListener(new FavoriteToggleListener(this));
		playlistButton.setOnClickListener(new PanelSwitchListener(this));

		progressBar = (SeekBar) rootView.findViewById(android.R.id.progress);
		// The range 0–1000 makes progress a per-mille of the track, which refreshProgress computes
		// from position and duration.
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(seekBarListener);

		albumPager = (ViewPager) rootView.findViewById(R.id.albumCoverPager);
		pagerAdapter = new AlbumArtPagerAdapter(getChildFragmentManager());
		// Three cover pages, with the middle one selected, leave a page to swipe to on either
		// side. An offscreen limit of 3 keeps all of them created. updateTrackInfo draws only on
		// the current one.
		pagerAdapter.addFragment(new AlbumArtFragment());
		pagerAdapter.addFragment(new AlbumArtFragment());
		pagerAdapter.addFragment(new AlbumArtFragment());

		albumPager.setAdapter(pagerAdapter);
		albumPager.setOffscreenPageLimit(3);
		albumPager.setCurrentItem(1);
		albumPager.setOnPageChangeListener(new AudioPlayerPageListener(this));

		visualizer = (VisualizerView) rootView.findViewById(R.id.visualizerView);

		return rootView;
	}

	/**
	 * Asks the service whether the current audio id is a favourite, then sets the matching icon
	 * and mirrors the answer into isFavorite. Without a service nothing changes, and any exception
	 * is printed and ignored.
	 */
	static void updateFavoriteIcon(AudioPlayerFragment fragment) {
		IMusicService service = MusicUtils.mService;
		try {
			if (service != null) {
				if (MusicUtils.mService.isFavorite(MusicUtils.getCurrentAudioId())) {
					if (fragment.densityDpi <= DisplayMetrics.DENSITY_HIGH)
						fragment.favoriteButton
								.setImageResource(R.drawable.ic_mp_favorite_on_btn);
					else
						fragment.favoriteButton
								.setImageResource(R.drawable.ic_mp_favorite_on_btn_large);
					fragment.isFavorite = true;
				} else {
					if (fragment.densityDpi <= DisplayMetrics.DENSITY_HIGH)
						fragment.favoriteButton
								.setImageResource(R.drawable.ic_mp_favorite_off_btn);
					else
						fragment.favoriteButton
								.setImageResource(R.drawable.ic_mp_favorite_off_btn_large);
					fragment.isFavorite = false;
				}
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter f = new IntentFilter();
		f.addAction("com.selmetix.playstatechanged");
		f.addAction("com.selmetix.metachanged");

		// This pairs with unregisterReceiver in onStop, so the receiver only hears broadcasts
		// while the fragment is started.
		this.getActivity().registerReceiver(statusReceiver, f);

		// Every view is refreshed here because changes made while stopped were not received. The
		// loop is then started with the delay that refreshProgress returns.
		updateTrackInfo(this);
		updateFavoriteIcon(this);
		updatePlayButton();
		updateShuffleIcon();
		updateRepeatIcon();
		scheduleUpdate(refreshProgress());
	}

	@Override
	public void onStop() {
		// Registered again in onStart.
		this.getActivity().unregisterReceiver(statusReceiver);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Clears any queued refresh; with destroyed set, scheduleUpdate also refuses to queue new
		// ones.
		progressHandler.removeMessages(1);		
	}

	/**
	 * Cycles the repeat mode 0 → 2 → 1 → 0 and shows a toast for each step. Any value other than 0
	 * or 2 goes to 0. Without a service it does nothing.
	 */
	static void cycleRepeat(AudioPlayerFragment fragment) {
		if (MusicUtils.mService != null) {
			try {
				int mode = MusicUtils.mService.getRepeatMode();
				if (mode == 0) {
					MusicUtils.mService.setRepeatMode(2);
					MediaUtils.showToast(R.string.repeat_all_notif, fragment.toast,
							fragment.getActivity());
				} else if (mode == 2) {
					MusicUtils.mService.setRepeatMode(1);
					// Repeating the current track turns shuffle off
					if (MusicUtils.mService.getShuffleMode() != 0) {
						MusicUtils.mService.setShuffleMode(0);
						fragment.updateShuffleIcon();
					}
					MediaUtils.showToast(R.string.repeat_current_notif, fragment.toast,
							fragment.getActivity());
				} else {
					MusicUtils.mService.setRepeatMode(0);
					MediaUtils.showToast(R.string.repeat_off_notif, fragment.toast,
							fragment.getActivity());
				}
				fragment.updateRepeatIcon();
			} catch (RemoteException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Toggles pause and play. Only starting playback is logged as a "music_play" event. The delay
	 * that refreshProgress returns is ignored, so the running refresh loop keeps its own timing.
	 */
	static void doPauseResume(AudioPlayerFragment fragment) {
		try {
			if (MusicUtils.mService != null) {
				if (MusicUtils.mService.isPlaying()) {
					MusicUtils.mService.pause();
				} else {
					MusicUtils.mService.play();
					MobclickAgent.onEvent(fragment.getActivity(), "music_play");
				}
			}
			fragment.refreshProgress();
			fragment.updatePlayButton();
		} catch (RemoteException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shuffle 0 becomes 1, and 1 or 2 become 0; any other value only redraws the icon. Turning
	 * shuffle on while repeat is 1 moves repeat to 2.
	 */
	static void toggleShuffle(AudioPlayerFragment fragment) {
		if (MusicUtils.mService != null) {
			try {
				int mode = MusicUtils.mService.getShuffleMode();
				if (mode == 0) {
					MusicUtils.mService.setShuffleMode(1);
					// Shuffle and repeating the current track exclude each other
					if (MusicUtils.mService.getRepeatMode() == 1) {
						MusicUtils.mService.setRepeatMode(2);
						fragment.updateRepeatIcon();
					}
					MediaUtils.showToast(R.string.shuffle_on_notif, fragment.toast,
							fragment.getActivity());
				} else if (mode == 1 || mode == 2) {
					MusicUtils.mService.setShuffleMode(0);
					MediaUtils.showToast(R.string.shuffle_off_notif, fragment.toast,
							fragment.getActivity());
				}
				fragment.updateShuffleIcon();
			} catch (RemoteException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called repeatedly while the button is held. Call 0 records the start position, and later
	 * calls move back from it by an offset that grows with delta. A negative repeatCount forces
	 * the final seek and clears seekPosition, so the display follows the service again.
	 */
	static void scanBackward(AudioPlayerFragment fragment, int repeatCount, long delta) {
		IMusicService service = MusicUtils.mService;
		try {
			if (service != null) {
				if (repeatCount == 0) {
					fragment.playbackPosition = MusicUtils.mService.position();
					fragment.lastSeekOffset = 0;
				} else {
					// Seek slowly at first, then faster the longer the button is held
					long offset;
					// At delta 2000 the offset is 20 000. At 7000 it is 50 000 + 2000 × 40 = 130
					// 000. Both formulas give 50 000 at 5000, so the speed-up is continuous.
					if (delta < 5000) {
						offset = delta * 10;
					} else {
						offset = 50000 + (delta - 5000) * 40;
					}
					long newPos = fragment.playbackPosition - offset;
					// Going past the start steps to the previous track and measures from its end.
					// For example, position 10 000 with offset 30 000 gives -20 000, which becomes
					// 160 000 on a 180 000-long previous track. Each call crosses at most one
					// track.
					if (newPos < 0) {
						MusicUtils.mService.prev();
						long trackDuration = MusicUtils.mService.duration();
						fragment.playbackPosition += trackDuration;
						newPos += trackDuration;
					}
					// Seeks are throttled to steps of more than 250 in offset, except on the final
					// call.
					if (offset - fragment.lastSeekOffset > 250 || repeatCount < 0) {
						MusicUtils.mService.seek(newPos);
						fragment.lastSeekOffset = offset;
					}
					if (repeatCount >= 0) {
						fragment.seekPosition = newPos;
					} else {
						fragment.seekPosition = -1;
					}
					fragment.refreshProgress();
				}
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of scanBackward that moves forward and crosses into the next track at the end of the
	 * current one.
	 */
	static void scanForward(AudioPlayerFragment fragment, int repeatCount, long delta) {
		IMusicService service = MusicUtils.mService;
		try {
			if (service != null) {
				if (repeatCount == 0) {
					fragment.playbackPosition = MusicUtils.mService.position();
					fragment.lastSeekOffset = 0;
				} else {
					// Seek slowly at first, then faster the longer the button is held
					long offset;
					if (delta < 5000) {
						offset = delta * 10;
					} else {
						offset = 50000 + (delta - 5000) * 40;
					}
					long newPos = fragment.playbackPosition + offset;
					// The length is read before next(), so it belongs to the track being left. For
					// example, position 170 000 plus offset 20 000 on a 180 000 track gives 10 000
					// into the next track.
					long trackDuration = MusicUtils.mService.duration();
					if (newPos >= trackDuration) {
						MusicUtils.mService.next();
						fragment.playbackPosition -= trackDuration;
						newPos -= trackDuration;
					}
					if (offset - fragment.lastSeekOffset > 250 || repeatCount < 0) {
						MusicUtils.mService.seek(newPos);
						fragment.lastSeekOffset = offset;
					}
					if (repeatCount >= 0) {
						fragment.seekPosition = newPos;
					} else {
						fragment.seekPosition = -1;
					}
					fragment.refreshProgress();
				}
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 1 shows the repeat-once icon, 2 shows repeat-all, and any other value shows off.
	 */
	final void updateRepeatIcon() {
		if (MusicUtils.mService != null) {
			try {
				switch (MusicUtils.mService.getRepeatMode()) {
				case 1:
					if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
						repeatButton.setImageResource(R.drawable.ic_mp_repeat_once_btn);
					else
						repeatButton.setImageResource(R.drawable.ic_mp_repeat_once_btn_large);
					break;
				case 2:
					if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
						repeatButton.setImageResource(R.drawable.ic_mp_repeat_all_btn);
					else
						repeatButton.setImageResource(R.drawable.ic_mp_repeat_all_btn_large);
					break;
				default:
					if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
						repeatButton.setImageResource(R.drawable.ic_mp_repeat_off_btn);
					else
						repeatButton.setImageResource(R.drawable.ic_mp_repeat_off_btn_large);
					break;
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only 0 shows the off icon; 2 and every other value show the on icon.
	 */
	final void updateShuffleIcon() {
		if (MusicUtils.mService != null) {
			try {
				switch (MusicUtils.mService.getShuffleMode()) {
				case 0:
					if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
						shuffleButton
								.setImageResource(R.drawable.ic_mp_shuffle_off_btn);
					else
						shuffleButton
								.setImageResource(R.drawable.ic_mp_shuffle_off_btn_large);
					break;
				case 2:
					if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
						shuffleButton
								.setImageResource(R.drawable.ic_mp_shuffle_on_btn);
					else
						shuffleButton
								.setImageResource(R.drawable.ic_mp_shuffle_on_btn_large);
					break;
				default:
					if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
						shuffleButton
								.setImageResource(R.drawable.ic_mp_shuffle_on_btn);
					else
						shuffleButton
								.setImageResource(R.drawable.ic_mp_shuffle_on_btn_large);
					break;
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void updatePlayButton() {
		try {
			// With no service bound, the play icon is shown.
			if (MusicUtils.mService != null && MusicUtils.mService.isPlaying()) {
				if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
					playPauseButton.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.ic_mp_pause_btn));
				else
					playPauseButton.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.ic_mp_pause_btn_large));
			} else {
				if (densityDpi <= DisplayMetrics.DENSITY_HIGH)
					playPauseButton.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.ic_mp_play_btn));
				else
					playPauseButton.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.ic_mp_play_btn_large));
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void scheduleUpdate(long delay) {
		if (destroyed)
			return;
		// The message is obtained before the queue is cleared; it is not queued yet, so it
		// survives. Removing message 1 keeps at most one refresh pending, so repeated calls
		// reschedule instead of stacking.
		Message msg = progressHandler.obtainMessage(1);
		progressHandler.removeMessages(1);
		progressHandler.sendMessageDelayed(msg, delay);
	}


	/**
	 * Updates the position text and the progress bar of the media player
	 * @return long The delay in milliseconds until the next refresh
	 */
	final long refreshProgress() {

		long next = 500;

		if (MusicUtils.mService == null)
			next = 500;
		else try {

			long pos = seekPosition >= 0 ? seekPosition
					: MusicUtils.mService.position();

			// Aims the next refresh at the next whole second of playback. For example, pos 12 300
			// gives 700, landing on 13 000 when the label changes.
			next = 1000 - (pos % 1000);

			// A negative position or an unknown duration shows a placeholder and an empty bar.
			if ((pos < 0) || (duration <= 0)) {
				if (positionText != null) {
					positionText.setText("--:--");
				}
				if (progressBar != null) {
					progressBar.setProgress(0);
				}
			} else {

				String timeStamp = MusicUtils.makeTimeString(this.getActivity(),
						pos / 1000);

				if (positionText != null && timeStamp != null) {
					positionText.setText(timeStamp);
				}
				if (MusicUtils.mService.isPlaying()) {
					if (positionText != null) {
						positionText.setVisibility(View.VISIBLE);
						positionText.setTextColor(getResources().getColor(
								R.color.greyLightest));
					}
				} else {
					// Blink the position text while paused
					if (positionText != null) {
						// Each call swaps between two greys and asks for a 500 ms delay, so the
						// text alternates every half second.
						int color = positionText.getCurrentTextColor();

						if (color == getResources().getColor(R.color.greyLightest))
							positionText.setTextColor(getResources().getColor(
									R.color.greyLight));
						else
							positionText.setTextColor(getResources().getColor(
									R.color.greyLightest));
						next = 500;
					}
				}

				if (progressBar != null) {
					// For example, pos 45 000 of duration 180 000 gives 250.
					progressBar.setProgress((int) (1000 * pos / duration));
				}

			}

		} catch (Exception e) {
			// On any failure the loop retries after 500 ms.
			next = 500;
		}

		return next;
	}

	static void updateTrackInfo(AudioPlayerFragment fragment) {
		if (MusicUtils.mService != null) {
			try {
				fragment.artistName = MusicUtils.mService.getArtistName();
				fragment.albumName = MusicUtils.mService.getAlbumName();
				fragment.albumId = String.valueOf(MusicUtils.getCurrentAlbumId());
				fragment.audioId = MusicUtils.getCurrentAudioId();
				// refreshProgress reads this cached duration, so it stays stale until the next
				// meta change triggers this method.
				fragment.duration = MusicUtils.getDuration();

				String timeStamp = MusicUtils.makeTimeString(fragment.getActivity(),
						fragment.duration / 1000);
				if (timeStamp != null) {
					fragment.totalTimeText.setText(timeStamp);
				}

				ImageInfo info = new ImageInfo();
				info.type = "album";
				info.size = "normal";
				info.source = "first_avail";
				info.data = new String[] { fragment.albumId, fragment.artistName,
						fragment.albumName };

				// Only the visible page gets the cover. If that page's view is not created yet,
				// albumArt is null and drawing is skipped.
				AlbumArtFragment page = (AlbumArtFragment) fragment.pagerAdapter
						.getItem(fragment.albumPager.getCurrentItem());
				if (page.albumArt != null) {
					Bitmap albumBitmap = MusicUtils.mService.getAlbumBitmap();
					// The service's bitmap is used when it has one; otherwise the bundled no-art
					// image is drawn.
					if (albumBitmap != null) {
						page.albumArt.setImageBitmap(albumBitmap);
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(fragment
								.getActivity().getResources(), R.drawable.no_art_normal);
						page.albumArt.setImageBitmap(bitmap);
					}
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page-end and session-pause calls pair with the start and resume calls in onResume.
		MobclickAgent.onPageEnd("AudioPlayerFragment");
		MobclickAgent.onPause(this.getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AudioPlayerFragment");
		MobclickAgent.onResume(this.getActivity());
	}

	/**
	 * Animates the view's alpha from its current value to the given one over 200 ms with
	 * accelerate-decelerate easing. It returns at once.
	 */
	static void fadeView(AudioPlayerFragment fragment, View view, float alpha) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
		animator.setInterpolator(AnimationUtils.loadInterpolator(
				fragment.getActivity(),
				android.R.anim.accelerate_decelerate_interpolator));
		animator.setDuration(200);
		animator.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Same drag handling as the album art page: DOWN falls through into MOVE with zero
		// distance, and every event is consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getRawY();
			lastTouchY = (int) event.getRawY();
		case MotionEvent.ACTION_MOVE:
			int eventY = (int) event.getRawY();

			// Only downward movement from the start point adds to dragOffset.
			if (eventY - touchStartY > 0) {
				dragOffset += (eventY - lastTouchY);
				lastTouchY = eventY;
			}
			break;

		case MotionEvent.ACTION_UP:
			int touchEndY = (int) event.getRawY();

			// A downward swipe of at least 50px collapses the player
			if (touchStartY - touchEndY < 50 && touchEndY - touchStartY >= 50) {
				getActivity().sendBroadcast(new Intent("onCollapsed"));
			} else {
				// A swipe that does not collapse the player drops the summed drag.
				dragOffset = 0;
			}

			break;

		default:
			break;
		}
		return true;
	}

}
