/*
 * Feeds GCM broadcasts through the app's receiver into GcmIntentService and checks the results. A
 * message becomes a notification that reopens the game, and registration answers are passed to
 * Lua.
 */
package com.games.core.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.games.ActivityTest;
import com.games.core.Cocos2dxActivityWrapper;
import com.yourfun.dummy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GcmIntentServiceTest extends ActivityTest {

    /** Sends a GCM broadcast as the push server would and runs the service the receiver starts. */
    private GcmIntentService deliver(Intent broadcast) {
        activity.sendBroadcast(broadcast);
        // Idling the main looper runs the receiver, which starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the captured
        // intent, and handleIntent runs onHandleIntent on this thread.
        return Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent().get();
    }

    @Test
    public void messageBecomesNotification() {
        GcmIntentService service = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("content", "Hello").putExtra("action", "shop"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id it was posted with, R.drawable.icon.
        Notification n = shadowOf(manager).getNotification(R.drawable.icon);
        assertEquals(activity.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Cocos2dxActivityWrapper.class.getName(), open.getComponent().getClassName());
        // The message's action extra is copied into the open intent as bf_push_action.
        assertEquals("shop", open.getStringExtra("bf_push_action"));
        // A channel must exist for the notification's channel id.
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Sender ids are read from the gcm_sender_ids string array.
        assertArrayEquals(activity.getResources().getStringArray(R.array.gcm_sender_ids), service.getSenderIds(service));
    }

    @Test
    public void registrationAnswersReachLua() {
        GoogleCloudMessagingBridge.setRegisteredCallback(61);
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "r1"));
        // Answers take the form kind|success|value: a registration id gives REG, true and the id.
        assertEquals("REG|true|r1", awaitLua(61));
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "r1"));
        assertEquals("UNREG|true|r1", awaitLua(61));
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        // An error gives ERR with false and the error code; the three answers are consumed in
        // order.
        assertEquals("ERR|false|SERVICE_NOT_AVAILABLE", awaitLua(61));
    }
}
