/*
 * A runnable that applies a stored progress, max and user flag to a vertical progress bar, then
 * stores itself in the bar's pendingUpdate. setup overwrites those values so the same instance can
 * carry the next update.
 */
package com.selmetix.activities;

final class VerticalProgressBarUpdater implements Runnable {
	private boolean fromUser;
	final VerticalProgressBar bar;
	private int max;
	private int progress;

	VerticalProgressBarUpdater(VerticalProgressBar progressBar,
			int initialProgress, int initialMax, boolean initialFromUser) {
		bar = progressBar;
		progress = initialProgress;
		max = initialMax;
		fromUser = initialFromUser;
	}

	@Override
	public final void run() {
		bar.update(progress, max, fromUser);
		bar.pendingUpdate = this;
	}

	public final void setup(int newProgress, int newMax, boolean newFromUser) {
		progress = newProgress;
		max = newMax;
		fromUser = newFromUser;
	}
}
