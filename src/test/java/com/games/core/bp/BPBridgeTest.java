/*
 * Exercises BPBridge as Lua would, against the local payment server started before each test. It
 * covers init and its permission handling, SMS payment through the confirm dialog and status
 * polling, card payments and the wallet page. Results are read back as the strings printed for
 * each Lua callback id.
 */
package com.games.core.bp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.games.ActivityTest;
import com.lanrevan.core.db.TransRecordStore;
import com.lanrevan.data.TransRecord;
import com.lanrevan.pay.Client;
import com.lanrevan.server.LanreVanServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

public class BPBridgeTest extends ActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    @Before
    public void startServer() throws Exception {
        LanreVanServer.start();
    }

    /** Grants the permissions and inits through BPBridge, reporting to Lua function id. */
    private void init(int id) {
        shadowOf(activity.getApplication()).grantPermissions(PHONE, Manifest.permission.SEND_SMS);
        BPBridge.setInitCompleteCallback(id);
        BPBridge.init();
        // A granted init answers "true"; tests that pay call this first.
        assertEquals("true", awaitLua(id));
    }

    /** Pays by SMS for transaction id and answers the confirm dialog with button. */
    private void payBySms(String id, int button) {
        BPBridge.payBySms(id, "u1", 5, "coin");
        // Gives the posted confirm dialog time to appear before its button is clicked, and gives
        // the send time to run afterwards.
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(100);
    }

    @Test
    public void initAnswersByPermissionAndReinitsOnGrant() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("52001");
        shadowOf(activity.getApplication()).denyPermissions(PHONE);
        BPBridge.setInitCompleteCallback(71);
        BPBridge.init();
        assertEquals("false", awaitLua(71));
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        // Granting alone is not enough: the activity must pass the result with the plugin's
        // request code, which runs init again and answers the same id.
        activity.onRequestPermissionsResult(BPPlugin.REQUEST_CODE_ASK_PERMISSIONS, new String[]{PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("true", awaitLua(71));
        // The operator id comes from the SIM operator string set above, parsed as a number.
        assertEquals(52001, Client.m_iOperatorId);
    }

    @Test
    public void payBySmsSendsPollsAndCancels() {
        BPBridge.setPayCompleteCallback(72);
        BPBridge.payBySms("T0", "u1", 5, "coin");
        // Paying before init answers "notinit" and requests both permissions, phone state first.
        assertEquals("notinit", awaitLua(72));
        assertArrayEquals(new String[]{PHONE, Manifest.permission.SEND_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        init(73);
        payBySms("T1", DialogInterface.BUTTON_POSITIVE);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The amount 5 goes into the text as 500, so the bridge passes hundredths.
        assertEquals("4000000", sms.getDestinationAddress());
        assertEquals("coin 500 T1", sms.getText());
        // payBySMS records the transaction before the dialog, so it is already pending here.
        TransRecord row = new TransRecordStore(activity).getPendingRecords().get(0);
        assertEquals("T1", row.transactionId);
        LanreVanServer.setPaid("T1");
        // Only after the server marks T1 paid does polling answer 200; the poll's URL, with t_id,
        // shows in the output.
        assertEquals("200", awaitLua(72));
        assertTrue(printed("/status?") && printed("t_id=T1"));
        payBySms("T2", DialogInterface.BUTTON_NEGATIVE);
        // The cancel button answers 603 on the same callback id.
        assertEquals("603", awaitLua(72));
    }

    @Test
    public void failedSendReportsOnceAndLaterReportsAreDropped() throws Exception {
        init(74);
        BPBridge.setPayCompleteCallback(75);
        payBySms("T3", DialogInterface.BUTTON_POSITIVE);
        PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        // Fires the SMS sent intent with a failure result, as the system would after a failed
        // send.
        sent.send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        assertEquals("606", awaitLua(75));
        BPBridge.setPayCompleteCallback(76);
        sent.send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idle(1000);
        // A second failure report for the same payment reaches no callback, even after a second of
        // idling.
        assertFalse(printed("Lua 76 <-"));
    }

    @Test
    public void cardsGoToServerAndQueryGivesResult() {
        BPBridge.setPayCompleteCallback(77);
        BPBridge.payOToCall("T4", "u1", "coin", "C4");
        // The server has not marked T4 paid, so the query answers 404.
        assertEquals("404", awaitLua(77));
        // Each card method sets its own publisher: 12call here, truemoney and happy below.
        assertTrue(printed("/card?") && printed("publisher=12call") && printed("cardNo=C4") && printed("/query?"));
        BPBridge.payTrueMoney("T5", "u1", "coin", "C5");
        assertEquals("404", awaitLua(77));
        assertTrue(printed("publisher=truemoney"));
        LanreVanServer.setPaid("T6");
        BPBridge.payHappyPay("T6", "u1", "coin", "C6", "S6");
        assertEquals("200", awaitLua(77));
        // HappyPay sends the serial and card number joined, serial first.
        assertTrue(printed("publisher=happy") && printed("cardNo=S6C6"));
    }

    @Test
    public void linePayOpensWalletAndQueries() {
        BPBridge.setPayCompleteCallback(78);
        BPBridge.payByLinePay("T7", "u1", 5, "coin");
        assertEquals("404", awaitLua(78));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        // Amount 5 becomes price 500, the same hundredths as on the SMS path.
        assertEquals("500", uri.getQueryParameter("price"));
        assertEquals("blp://com.yourfun.dummy", uri.getQueryParameter("returnUrl"));
        assertTrue(printed("/query?") && printed("operatorId=19"));
    }
}
