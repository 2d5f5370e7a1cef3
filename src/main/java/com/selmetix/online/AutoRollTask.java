/*
 * Advances the banner roll position and signals the fragment's handler, which moves the pager.
 */
package com.selmetix.online;

final class AutoRollTask implements Runnable {
	final ActivityFragment fragment;

	AutoRollTask(ActivityFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void run() {
		fragment.rollStartPosition++;
		fragment.rollHandler.obtainMessage().sendToTarget();
	}
}
