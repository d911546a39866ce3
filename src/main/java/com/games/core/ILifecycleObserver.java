/*
 * Callbacks mirroring the Android Activity lifecycle, each given the activity it concerns, so that
 * code outside the activity can react to its creation, state saving and restoring, visibility
 * changes, results and destruction.
 */
package com.games.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ILifecycleObserver {
    public void onStart(final Activity context);
    public void onResume(final Activity context);
    public void onPause(final Activity context);
    public void onStop(final Activity context);
    public void onDestroy(final Activity context);
    public void onRestart(final Activity context);
    public void onCreate(Activity context, Bundle savedInstanceState);
    public void onSaveInstanceState(final Activity context, Bundle outState);
    public void onRestoreInstanceState(final Activity context, Bundle savedInstanceState);
    /**
     * Forwards an activity result: the request code used when starting the child activity, plus
     * the child's result code and data.
     */
    public void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data);
}
