/*
 * Stand-in for the MOL SEA Plus billing SDK's purchase listener (com.mol.seaplus, not served): the
 * answers a purchase gets.
 */
package com.mol.seaplus.sdk;

public interface MOLSEAPlusListener {
	void onRequestSuccess(MOLSEAPlus.PaymentChannel paymentChannel, ResultHolder resultHolder);
	void onRequestError(int errorCode, String error);
	void onUserCancel();
	void onRequestEvent(int eventCode);
}
