/*
 * Advances playback from the bottom bar's next button, then blocks further taps for 300 ms to
 * throttle repeated presses. As in the pager swipe path, a one-time play-next position stored in
 * shared preferences takes priority over a plain next and is cleared once used.
 */
package com.selmetix.ui.fragments;

import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;

import com.selmetix.helpers.utils.MusicUtils;

/**
 * 
 * Click Next Button on the bottom Play Control Bar
 *
 */
final class NextButtonClickListener implements View.OnClickListener {
	final BottomActionBarFragment bottomActionBarFragment;

	NextButtonClickListener(BottomActionBarFragment bottomActionBarFragment) {
		this.bottomActionBarFragment = bottomActionBarFragment;
	}

	@Override
	public final void onClick(View view) {
		// With no service bound the tap does nothing, and the button stays enabled.
		if (MusicUtils.mService != null) {
			try {
				boolean isNextPlay = PreferenceManager.getDefaultSharedPreferences(bottomActionBarFragment.getActivity()).getBoolean("is_next_play", false);
				if (isNextPlay) {
					int next_play_pos = PreferenceManager.getDefaultSharedPreferences(bottomActionBarFragment.getActivity()).getInt("next_play_pos", 0);
					MusicUtils.mService.nextPlay(next_play_pos);
					PreferenceManager.getDefaultSharedPreferences(bottomActionBarFragment.getActivity()).edit().putBoolean("is_next_play", false).commit();
				} else {
					MusicUtils.mService.next();
				}

			} catch (RemoteException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The button is disabled even if the service call threw, because both exceptions are
			// caught above.
			bottomActionBarFragment.nextButton.setClickable(false);

			// The new Handler binds to the calling thread's looper, which is the UI thread for a
			// click, so the re-enable runnable runs there 300 ms later.
			final Handler handler = new Handler();
			final Runnable reenableRunnable = new NextButtonReenableRunnable(this);
			handler.postDelayed(reenableRunnable, 300L);
		}
	}
}
