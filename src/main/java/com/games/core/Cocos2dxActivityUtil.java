/*
 * Schedules Runnables onto the main looper, onto one shared background thread or onto the GL
 * thread, and can hold work back until the activity is resumed. runOnGLThreadDelay chains two of
 * these: the delay passes on the background thread, and that thread then hands the task to the GL
 * thread.
 */
package com.games.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the UI thread, a background thread or the GL thread, optionally after a delay.
 */
public class Cocos2dxActivityUtil {
	/**
	 * One thread serves every caller, so delayed tasks run one at a time in due order. A slow task
	 * holds back every later one, including the GL hand-offs.
	 */
	private static final ScheduledExecutorService bgThread = Executors.newSingleThreadScheduledExecutor();

	public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}

	public static void runOnBGThreadDelay(Runnable runnable, long delayMillis) {
		bgThread.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs at once while the activity is resumed, else at its next onResume.
	 */
	public static void runOnResumed(final Runnable runnable) {
		Cocos2dxActivityWrapper activity = Cocos2dxActivityWrapper.getContext();
		if (activity.isResumed) {
			runnable.run();
		} else {
			activity.addObserver(new LifecycleObserverAdapter() {
				@Override
				public void onResume(Activity context) {
					((Cocos2dxActivityWrapper) context).removeObserver(this);
					runnable.run();
				}
			});
		}
	}

	public static void runOnGLThread(Runnable runnable) {
		Cocos2dxActivityWrapper.getContext().runOnGLThread(runnable);
	}

	public static void runOnGLThreadDelay(final Runnable runnable, long delayMillis) {
		runOnBGThreadDelay(new Runnable() {
			@Override
			public void run() {
				runOnGLThread(runnable);
			}
		}, delayMillis);
	}
}
