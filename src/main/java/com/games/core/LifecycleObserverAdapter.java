/*
 * Gives every ILifecycleObserver callback an empty body. An observer such as runOnResumed's or
 * FacebookPlugin then overrides only the events it handles, and every other event does nothing.
 */
package com.games.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An observer that ignores every lifecycle event; subclasses override the ones they need.
 */
public abstract class LifecycleObserverAdapter implements ILifecycleObserver {
	public void onStart(final Activity context) {}
	public void onResume(final Activity context) {}
	public void onPause(final Activity context) {}
	public void onStop(final Activity context) {}
	public void onDestroy(final Activity context) {}
	public void onRestart(final Activity context) {}
	public void onCreate(Activity context, Bundle savedInstanceState) {}
	public void onSaveInstanceState(final Activity context, Bundle outState) {}
	public void onRestoreInstanceState(final Activity context, Bundle savedInstanceState) {}
	/**
	 * FacebookPlugin overrides this callback to pass results to its callback manager.
	 */
	public void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data) {}
}
