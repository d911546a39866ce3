/*
 * Routes incoming push broadcasts to GcmIntentService by returning that class's name to the
 * library receiver.
 */
package com.games.core.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GcmBroadcastReceiver extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return com.games.core.gcm.GcmIntentService.class.getName();
    }

}
