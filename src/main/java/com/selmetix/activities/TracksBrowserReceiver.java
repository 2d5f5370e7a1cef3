/*
 * Reacts to a TracksBrowser's broadcasts by their action string. Sleep close and close_activity
 * finish the activity. onCollapsed runs the panel callback and collapses the sliding panel.
 * Recent-play changes are received but ignored.
 */
package com.selmetix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

final class TracksBrowserReceiver extends BroadcastReceiver
{
	final TracksBrowser browser;
	TracksBrowserReceiver(TracksBrowser browser)
	{
		this.browser = browser;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if(intent != null)
		{
			String action = intent.getAction();
			if(action.equals("com.selmetix.sleep.close")) {
				this.browser.finish();
			} else if (action.equals("com.selmetix.recent_play_meta_change")){
				// Recent play changes need no handling here
			}
			else if (action.equals("onCollapsed")){
				this.browser.panelCallbacks.onCollapsed();
				// The panel is reached through a static field of TracksBrowser, not through this
				// receiver's browser instance.
				TracksBrowser.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
			else if (action.equals("close_activity")){
				this.browser.finish();
			}
		}
	}
}
