/*
 * Keeps the billings in progress in one map guarded by the map's own lock. Every stage report,
 * isPaying and exit take that lock, so reports from different threads are handled one at a time. A
 * billing enters the map at stage 1, gains a poll thread at stage 2 and leaves at stage 3 or 14.
 * At that point its callback is shown a BlueMessage built from the billing.
 */
package com.lanrevan.core.pay;

import com.lanrevan.data.Billing;
import com.lanrevan.internal.log.PayLogger;
import com.lanrevan.pay.BlueMessage;
import com.lanrevan.sms.PayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows each SMS billing to its first final result. Stage 1 starts a billing, stage 2 (sent)
 * starts its one status poll, stages 3 and 14 end it and hand the code to its callback. Reports
 * for a billing no longer paying are dropped.
 */
public class BlueManager {
    /**
     * The attempts a status poll makes before it reports the last status.
     */
    private static final int[] RETRY_LIMITS = {2};
    /**
     * The billings still paying, each with its poll's thread once one runs.
     */
    private static final Map<Billing, Thread> paying = new HashMap<>();

    public interface ExecuteCallback {
        void execute(int stage, int code, int extra, Billing billing);
    }

    public static final ExecuteCallback mExecuteCallback = new ExecuteCallback() {
        @Override
        public void execute(int stage, int code, int extra, Billing billing) {
            synchronized (paying) {
                if (stage == 1) {
                    // A repeated stage 1 for the same billing resets it to having no poll. Billing
                    // does not override equals or hashCode, so the map key is the instance itself.
                    paying.put(billing, null);
                } else if (!paying.containsKey(billing)) {
                    PayLogger.debug("dropped stage " + stage + " of " + billing.getTransactionId());
                } else if (stage == 2 && paying.get(billing) == null) {
                    paying.put(billing, PayUtils.poll(billing, RETRY_LIMITS));
                } else if (stage == 3 || stage == 14) {
                    // The billing is removed first and its poll interrupted, so any later report
                    // for it, such as one from its poll, is dropped.
                    Thread poll = paying.remove(billing);
                    if (poll != null) {
                        poll.interrupt();
                    }
                    BlueMessage message = new BlueMessage();
                    message.setCode(code);
                    message.setDesc(billing.desc);
                    message.setPrice(billing.getPrice());
                    message.setPublisher("sms");
                    // Runs while the lock is held, so isPaying and any other report wait until it
                    // returns.
                    PayUtils.showResult(billing.getCallback(), billing.getActivity(), message);
                }
            }
        }
    };

    public static boolean isPaying() {
        synchronized (paying) {
            return !paying.isEmpty();
        }
    }

    /**
     * The price charged for an order: an SMS charges the billing's own price.
     */
    public static String resolvePrice(String orderTID, String price) {
        // orderTID is not used.
        return price;
    }

    /**
     * Ends every billing still paying, with no result.
     */
    public static void exit() {
        synchronized (paying) {
            for (Thread poll : paying.values()) {
                if (poll != null) {
                    poll.interrupt();
                }
            }
            paying.clear();
        }
    }
}
