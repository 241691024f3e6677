/*
 * Filters rapid repeat clicks. With clicks at 1000, 1300 and 1600 ms, the first and third pass,
 * because a dropped click does not reset the clock.
 */
package com.obdedex.lib.view;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within half a second and hands the others to doOnClick. */
public abstract class BaseClickListener implements View.OnClickListener {
	private static final long INTERVAL = 500;
	/**
	 * Starts at -500 so that even a first click right after boot passes.
	 */
	private long mLastClick = -INTERVAL;

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - mLastClick < INTERVAL) return;
		mLastClick = now;
		doOnClick(v);
	}

	public abstract void doOnClick(View v);
}
