/*
 * Makes the next button clickable again. The next button's click listener posts it with a delay
 * after disabling the button.
 */
package com.selmetix.ui.fragments;

final class NextButtonReenableRunnable implements Runnable {
	final NextButtonClickListener clickListener;

	NextButtonReenableRunnable(NextButtonClickListener nextButtonClickListener) {
		clickListener = nextButtonClickListener;
	}

	@Override
	public final void run() {
		this.clickListener.bottomActionBarFragment.nextButton.setClickable(true);
	}
}
