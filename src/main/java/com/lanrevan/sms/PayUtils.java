/*
 * Collects the static helpers the payment code calls from any thread. UI work (progress, confirm,
 * results) is posted with runOnUiThread, while server polling and queries each get a new thread.
 * The progress dialog is a single static shared by every caller, so showProgress and
 * dismissProgress act on the same one.
 */
package com.lanrevan.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.SubscriptionManager;

import com.lanrevan.data.Billing;
import com.lanrevan.pay.BlueMessage;
import com.lanrevan.pay.IPayCallback;

/**
 * What the SDK's tasks share: the progress dialog, results on the UI thread, the SIMs, and the
 * threads that ask the server.
 */
public class PayUtils {
    /**
     * The wait in ms before the next status poll, by the attempts left.
     */
    public static final int[] retryDelays = {0, 1000, 2000, 3000, 5000, 8000, 10000};
    public static int defaultSimSlot = 0;
    /**
     * The SIM slots, which Client.init reads.
     */
    public static int simCount = 1;
    /**
     * At most one progress dialog is tracked at a time; null means none is.
     */
    private static ProgressDialog progress;

    public static void showProgress(final Activity activity, final CharSequence title, final CharSequence message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses an open dialog by changing only its message; the title passed in is then
                // ignored.
                if (progress != null && progress.isShowing()) {
                    progress.setMessage(message);
                } else {
                    progress = ProgressDialog.show(activity, title, message);
                }
            }
        });
    }

    /**
     * Runs on the UI thread.
     */
    public static void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            // Clearing it makes the next showProgress create a fresh dialog.
            progress = null;
        }
    }

    public static void showResult(IPayCallback callback, Activity activity, BlueMessage message) {
        // Posts CallbackTask to the UI thread, so results found on worker threads are delivered
        // there.
        activity.runOnUiThread(new CallbackTask(callback, message));
    }

    /**
     * Shows a confirm dialog (DialogTask) on the UI thread.
     */
    public static void confirm(Activity activity, String title, String content,
                               DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        activity.runOnUiThread(new DialogTask(activity, title, content, ok, cancel));
    }

    /**
     * Starts polling the server for an SMS payment's status (StatusPollTask) on a thread of its own.
     */
    public static Thread poll(Billing billing, int[] retryLimits) {
        Thread thread = new Thread(new StatusPollTask(billing, billing.getTransactionId(), retryLimits));
        thread.start();
        return thread;
    }

    /**
     * Starts asking the server for a card or wallet payment's result (PaymentQueryTask) on a
     * thread of its own.
     */
    public static void query(IPayCallback callback, String transactionId, Activity activity, String payType) {
        new Thread(new PaymentQueryTask(callback, transactionId, activity, payType, 3)).start();
    }

    public static int getSubscriptionId(Context context, int slot) {
        return SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot).getSubscriptionId();
    }

    public static boolean isSingleSim() {
        // Zero and one both count as a single SIM.
        return simCount < 2;
    }

    /**
     * Keeps the last max records in the "lanrevan" preferences.
     */
    public static void saveRecord(Activity activity, String record, int max) {
        // Stores a ring of max entries. With max 5 and count 7, the record lands in "record2" and
        // count becomes 8, overwriting what count 2 wrote. count itself keeps growing, and apply
        // writes to disk asynchronously.
        SharedPreferences records = activity.getSharedPreferences("lanrevan", Context.MODE_PRIVATE);
        int count = records.getInt("count", 0);
        records.edit().putString("record" + count % max, record).putInt("count", count + 1).apply();
    }
}
