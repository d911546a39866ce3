/*
 * Exercises SmsSender against Robolectric's ShadowSmsManager, which keeps the parameters of the
 * last text sent. It also runs the status poll and payment query tasks against the local
 * LanreVanServer, collecting their BlueMessage answers in order through one callback.
 */
package com.lanrevan.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.games.ActivityTest;
import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.data.Billing;
import com.lanrevan.pay.BlueMessage;
import com.lanrevan.pay.IPayCallback;
import com.lanrevan.server.LanreVanServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SmsTest extends ActivityTest {
    /**
     * Filled by callback in the order answers arrive; the second test reads index 0 as the poll's
     * answer and index 1 as the query's.
     */
    private final List<BlueMessage> results = new ArrayList<>();
    private final IPayCallback callback = new IPayCallback() {
        @Override
        public void onFinished(BlueMessage message) {
            results.add(message);
        }
    };

    @Test
    public void publicSendsGoThroughSmsManager() throws Exception {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertTrue(SmsSender.sendSms(activity, "111", "a"));
        assertEquals("111", sms.getLastSentTextMessageParams().getDestinationAddress());
        PendingIntent sent = PendingIntent.getBroadcast(activity, 1, new Intent("x"), 0);
        assertTrue(SmsSender.sendSmsWithIntents(activity, "222", "b", sent, null));
        assertSame(sent, sms.getLastSentTextMessageParams().getSentIntent());
        // pay builds its own text: with the prefix "gem" and this Billing it sends "gem 500 T8" to
        // 4000000, that is the prefix, then "500", then the transaction id.
        assertTrue(SmsSender.pay(new Billing(activity, "T8", "500", 0, false, null), "gem"));
        assertEquals("4000000", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("gem 500 T8", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void unpaidPollReportsLastStatusAndQueryNeedsParameters() throws Exception {
        // start returns at once if the server already runs; it answers status 404 for T10 because
        // nothing calls setPaid for it.
        LanreVanServer.start();
        Billing billing = new Billing(activity, "T10", "500", 0, false, callback);
        BlueManager.mExecuteCallback.execute(1, 0, 0, billing);
        new StatusPollTask(billing, "T10", new int[]{1}).run();
        new PaymentQueryTask(callback, "", activity, "line", 3).run();
        idle(10);
        assertEquals(404, results.get(0).getCode());
        // The server prints every request it gets, so this shows the poll reached the /status
        // path.
        assertTrue(printed("/status?"));
        assertEquals(400, results.get(1).getCode());
        assertEquals("parameter error", results.get(1).getDesc());
    }
}
