/*
 * Stand-in for the GCM client library's broadcast receiver (com.google.android.gcm, not served): it
 * hands each GCM broadcast to the intent service that getGCMIntentServiceClassName names.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
	}

	/**
	 * Abstract here, while the library's default names the app package's GCMIntentService.
	 */
	protected abstract String getGCMIntentServiceClassName(Context context);
}
