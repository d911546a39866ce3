/*
 * Stand-in for the MOL SEA Plus billing SDK's payment client (com.mol.seaplus, not served). It reaches
 * no MOL server, so a PSMS purchase is answered unpaid (onRequestError); only a test's own call to
 * answerNextForTest may make the next purchase answer paid or cancelled by the user.
 */
package com.mol.seaplus.sdk;

import android.content.Context;
import android.util.Log;

import com.mol.seaplus.Language;

import java.util.UUID;

public class MOLSEAPlus {
	private static final String TAG = "MOLSEAPlus";
	/** The error code of a purchase that is not paid. */
	public static final int ERROR_NOT_PAID = 402;
	private static boolean testMode;
	private static String nextAnswer;
	private final String serviceId;

	public enum PaymentChannel {
		PSMS
	}

	public MOLSEAPlus(Context context, String serviceId, String secretKey, Language language) {
		this.serviceId = serviceId;
	}

	public static void enableTest(boolean enable) {
		testMode = enable;
	}

	/** Only tests call this: "paid" or "cancel" answers the next purchase so. */
	public static void answerNextForTest(String answer) {
		nextAnswer = answer;
	}

	public void purchaseByPSMS(String partnerTransactionId, String userId, String priceId, String custom1, String custom2, MOLSEAPlusListener listener) {
		Log.d(TAG, "PSMS " + partnerTransactionId + " of " + userId + " at " + priceId + " for " + serviceId + (testMode ? " (test)" : ""));
		String answer = nextAnswer;
		nextAnswer = null;
		if ("paid".equals(answer)) {
			listener.onRequestSuccess(PaymentChannel.PSMS, new ResultHolder(partnerTransactionId, priceId, UUID.randomUUID().toString()));
		} else if ("cancel".equals(answer)) {
			listener.onUserCancel();
		} else {
			listener.onRequestError(ERROR_NOT_PAID, "not paid: no MOL server reached");
		}
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}
}
