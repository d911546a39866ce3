/*
 * Stand-in for the MOL SEA Plus billing SDK's result of a paid purchase (com.mol.seaplus, not served).
 */
package com.mol.seaplus.sdk;

public class ResultHolder {
	private final String partnerTransactionId, priceId, transactionId;

	ResultHolder(String partnerTransactionId, String priceId, String transactionId) {
		this.partnerTransactionId = partnerTransactionId;
		this.priceId = priceId;
		this.transactionId = transactionId;
	}

	public String getPartnerTransactionId() {
		return partnerTransactionId;
	}

	public String getPriceId() {
		return priceId;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
