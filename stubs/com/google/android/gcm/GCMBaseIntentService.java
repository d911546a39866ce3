/*
 * Stand-in for the GCM client library's intent service (com.google.android.gcm, not served): a message
 * (RECEIVE) goes to onMessage, a registration answer (REGISTRATION) to onRegistered, onUnregistered or
 * onError by its extra. getSenderIds is the project's hook.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	protected abstract String[] getSenderIds(Context context);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			onMessage(this, intent);
		} else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			if (intent.hasExtra("registration_id")) {
				onRegistered(this, intent.getStringExtra("registration_id"));
			} else if (intent.hasExtra("unregistered")) {
				onUnregistered(this, intent.getStringExtra("unregistered"));
			} else {
				// Every error lands here with no retry, unlike the library, which retries
				// SERVICE_NOT_AVAILABLE after onRecoverableError.
				onError(this, intent.getStringExtra("error"));
			}
		}
	}
}
