package com.selmetix.activities;

/**
 * Update task whose values setup can replace before it runs again.
 */
final class VerticalProgressBarUpdater implements Runnable {
	private boolean animate;
	final VerticalProgressBar bar;
	private int max;
	private int progress;

	VerticalProgressBarUpdater(VerticalProgressBar progressBar,
			int initialProgress, int initialMax, boolean initialAnimate) {
		bar = progressBar;
		progress = initialProgress;
		max = initialMax;
		animate = initialAnimate;
	}

	@Override
	public final void run() {
		bar.update(progress, max, animate);
		// After applying, it stores itself on the bar as pendingUpdate, where setup can refill it.
		bar.pendingUpdate = this;
	}

	public final void setup(int newProgress, int newMax, boolean newAnimate) {
		progress = newProgress;
		max = newMax;
		animate = newAnimate;
	}
}
