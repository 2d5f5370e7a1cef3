package com.selmetix.ui.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.helpers.utils.MusicUtils;

/**
 * Mini player at the top of the sliding panel: the current track and artist, play/pause, next,
 * favourite, share, a seek bar and a switch between the controls and the play queue.
 */
public class BottomActionBarFragment extends Fragment {

	/** Told on every playback broadcast; set by a host that shows playback state elsewhere. */
	public interface ActionBarUpdateCallback {
		void updateBottomActionBar(Activity activity);
	}

	ActionBarUpdateCallback actionBarUpdateCallback;

	Cursor cursor;
	boolean isFavorite;
	long audioId = -1;
	long duration;
	long seekPosition = -1;
	long lastSeekTime;
	boolean scrubbing;

	private TextView trackName;
	private TextView artistName;
	private ImageView albumArt;
	private ImageButton playButton;
	private SeekBar progressBar;
	ImageButton favoriteButton;
	View nextButton;
	ImageView toggleButton;

	/** The controls, shown first; the queue takes their place. */
	ViewGroup controlsContainer;
	/** Holds the play queue (R.id.overlay_container). */
	ViewGroup queueOverlay;

	final Handler handler = new BottomActionBarHandler(this);
	final Runnable toggleRunnable = new ToggleViewsRunnable(this);
	private final BroadcastReceiver statusReceiver = new BottomActionBarReceiver(this);
	private boolean started;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.bottom_action_bar, container, false);
		trackName = (TextView) root.findViewById(R.id.bottom_action_bar_track_name);
		artistName = (TextView) root.findViewById(R.id.bottom_action_bar_artist_name);
		albumArt = (ImageView) root.findViewById(R.id.bottom_action_bar_album_art);
		playButton = (ImageButton) root.findViewById(R.id.bottom_action_bar_play);
		playButton.setOnClickListener(new BottomActionBarClickListener(this));
		nextButton = root.findViewById(R.id.bottom_action_bar_next);
		nextButton.setOnClickListener(new NextButtonClickListener(this));
		favoriteButton = (ImageButton) root.findViewById(R.id.bottom_action_bar_switch_favorites);
		favoriteButton.setOnClickListener(new FavoriteButtonClickListener(this));
		root.findViewById(R.id.bottom_action_bar_switch_share).setOnClickListener(new ShareButtonClickListener(this));
		progressBar = (SeekBar) root.findViewById(android.R.id.progress);
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
		toggleButton = (ImageView) root.findViewById(R.id.bottom_action_bar_switch_queue);
		controlsContainer = (ViewGroup) root.findViewById(R.id.bottom_action_bar_container);
		queueOverlay = (ViewGroup) root.findViewById(R.id.overlay_container);
		return root;
	}

	/**
	 * The queue switch belongs to the library's panel; other hosts keep it hidden.
	 */
	public void setUpQueueSwitch(Activity activity) {
		if (toggleButton != null) {
			toggleButton.setVisibility(View.VISIBLE);
			toggleButton.setOnClickListener(new PlayQueueToggleListener(this));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter f = new IntentFilter();
		f.addAction("com.selmetix.playstatechanged");
		f.addAction("com.selmetix.metachanged");
		getActivity().registerReceiver(statusReceiver, f);
		started = true;
		refreshInfo();
		refreshState();
	}

	@Override
	public void onStop() {
		started = false;
		handler.removeMessages(1);
		getActivity().unregisterReceiver(statusReceiver);
		super.onStop();
	}

	/**
	 * Play/pause. With an empty queue it starts all songs.
	 */
	void startPlayback() {
		if (MusicUtils.mService == null) {
			return;
		}
		try {
			if (MusicUtils.mService.isPlaying()) {
				MusicUtils.mService.pause();
			} else if (MusicUtils.getQueue().length == 0) {
				Cursor songs = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media._ID }, "is_music=1", null, "title_key");
				if (songs != null) {
					MusicUtils.playAll(getActivity(), songs);
					songs.close();
				}
			} else {
				MusicUtils.mService.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshState();
	}

	/** Track, artist, cover and favourite state of the current track. */
	void refreshInfo() {
		if (MusicUtils.mService == null || trackName == null) {
			return;
		}
		try {
			audioId = MusicUtils.getCurrentAudioId();
			duration = MusicUtils.getDuration();
			trackName.setText(audioId < 0 ? "" : MusicUtils.getTrackName());
			artistName.setText(audioId < 0 ? "" : MusicUtils.getArtistName());
			Bitmap cover = MusicUtils.mService.getAlbumBitmap();
			if (cover != null) {
				albumArt.setImageBitmap(cover);
			} else {
				albumArt.setImageResource(R.drawable.no_art_small);
			}
			isFavorite = audioId >= 0 && MusicUtils.mService.isFavorite(audioId);
			favoriteButton.setImageResource(isFavorite ? R.drawable.holo_dark_favorite_selected
					: R.drawable.holo_dark_favorite_normal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void refreshState() {
		updateButtons();
		refreshProgress();
	}

	/** The play/pause icon. */
	void updateButtons() {
		if (playButton != null) {
			playButton.setImageResource(MusicUtils.isPlaying() ? R.drawable.holo_dark_pause
					: R.drawable.holo_dark_play);
		}
	}

	/**
	 * Moves the seek bar to the position (or to the target of a drag) and keeps refreshing twice a
	 * second while started.
	 */
	void refreshProgress() {
		if (MusicUtils.mService != null && progressBar != null) {
			try {
				if (MusicUtils.getCurrentAudioId() != audioId) {
					refreshInfo();
				}
				long pos = seekPosition >= 0 ? seekPosition : MusicUtils.mService.position();
				progressBar.setProgress(duration > 0 ? (int) (1000 * pos / duration) : 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		handler.removeMessages(1);
		if (started) {
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}

	void fadeView(View view, float alpha) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
		animator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
				android.R.anim.accelerate_decelerate_interpolator));
		animator.setDuration(200);
		animator.start();
	}

	void fadeTo(View view, float alpha) {
		fadeView(view, alpha);
	}

	/** A collapsed panel shows the controls again, not the queue. */
	public void onCollapsed() {
		if (controlsContainer != null && controlsContainer.getVisibility() != View.VISIBLE) {
			toggleButton.performClick();
		}
	}

	/** The full player shows the same queue switch, so the bar's queue is closed. */
	public void onExpanded() {
		onCollapsed();
	}
}
