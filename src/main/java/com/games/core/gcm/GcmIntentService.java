/*
 * Receives push messages and registration events from the push library. On a message it logs each
 * extra and builds a notification from the content and action extras. The notification carries an
 * intent that relaunches the app with those values, plays the default sound, vibrates briefly and
 * is posted under a fixed id. Registration, unregistration and errors are forwarded to
 * GoogleCloudMessagingBridge with a tag and a success flag.
 */
package com.games.core.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Set;

public class GcmIntentService extends GCMBaseIntentService {

    protected String TAG = "GCMIntentService";

    @Override
    protected String[] getSenderIds(Context context) {
        // Sender ids are read from a string-array resource on every call.
        return context.getResources().getStringArray(com.yourfun.dummy.R.array.gcm_sender_ids);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.d(TAG, "onMessage>>>");
        Bundle extras = intent.getExtras();
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            // The sent-time key is logged by name only; every other key is logged with its value.
            if(key.equals("google.sent_time")){
                Log.d(TAG, "key = " + key);
            }else{
                Log.d(TAG, "key = " + key + ",extras.getString(key) = " + extras.get(key));
            }
        }

        String message = extras.getString("content");
        // The title is always the app name; the message text comes from the content extra and is
        // null when that extra is absent.
        String title = context.getResources().getString(com.yourfun.dummy.R.string.app_name);
        String source = extras.getString("");
        String action = extras.getString("action");
        String id = extras.getString("");
        Context applicationContext = context.getApplicationContext();
        String pkgName = applicationContext.getPackageName();

        // A missing or empty id becomes "0" before it is put on the launch intent.
        if(id == null || "".equals(id)){
            id = "0";
        }

        long whenMillis = System.currentTimeMillis();

        Intent notificationIntent = applicationContext.getPackageManager()
                .getLaunchIntentForPackage(applicationContext.getPackageName());
        // Create the PendingIntent
        notificationIntent.putExtra("bf_push_action", action);
        notificationIntent.putExtra("bf_push_id", id);
        notificationIntent.putExtra("bf_login_type", source);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message and
        // overwrites its extras, so a tap always delivers the latest message's values.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int smallIcon = com.yourfun.dummy.R.drawable.icon;
        // API levels 24 and 25 get a separate small icon; all other levels use the app icon.
        if(Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 24 )
        {
            smallIcon = com.yourfun.dummy.R.drawable.push_icon;
        }
        // The builder's channel id is the package name, matching the channel created below on API
        // 26 and above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, pkgName)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setWhen(whenMillis)
                .setSound(soundUri)
                .setContentIntent(notifyPendingIntent)
                .setShowWhen(true);

        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), com.yourfun.dummy.R.drawable.icon);
        if(iconBitmap != null){
            mBuilder.setLargeIcon(iconBitmap);
        }

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(v != null){
            v.vibrate(100);
        }

        // The drawable id doubles as the notification id, so each new message replaces the
        // previous notification instead of stacking.
        int notificationId = com.yourfun.dummy.R.drawable.icon;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // The id of the channel.
            String id2 = pkgName;
            // The user-visible name of the channel.
            CharSequence name = "Channel human readable title";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(id2, name, importance);

            // On API 26 and above the channel must exist before notify or nothing is shown;
            // creating it again with the same id on each message is allowed.
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(notificationId, mBuilder.build());
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.e(TAG, "errorId:" + errorId);
        // Errors report success false with the error id; the REG and UNREG paths below report true
        // with the registration id.
        GoogleCloudMessagingBridge.callRegisteredCallback("ERR", false, errorId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.d(TAG, "reg id:" + registrationId);
        GoogleCloudMessagingBridge.callRegisteredCallback("REG", true, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d(TAG, "reg id:" + registrationId);
        GoogleCloudMessagingBridge.callRegisteredCallback("UNREG", true, registrationId);
    }
}
