/*
 * Holds one SMS payment's fixed details and its result callback. Only price and desc change after
 * construction. The short code is read from Client at call time, so Client.init must have run
 * before it is used.
 */
package com.lanrevan.data;

import android.app.Activity;

import com.lanrevan.pay.Client;
import com.lanrevan.pay.IPayCallback;

/**
 * One SMS payment: its SMS is productName, the price and the transaction id, sent to the short
 * code of the settings.
 */
public class Billing implements PayTarget {
    private final Activity activity;
    private final String transactionId;
    private String price;
    private final int payType;
    private final boolean showUI;
    private final IPayCallback callback;
    public String desc;

    public Billing(Activity activity, String transactionId, String price, int payType, boolean showUI,
                   IPayCallback callback) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.price = price;
        this.payType = payType;
        this.showUI = showUI;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderTID() {
        // Gives the same value as getTransactionId.
        return transactionId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPayType() {
        return payType;
    }

    public boolean getShowUI() {
        return showUI;
    }

    /**
     * Whether someone waits for the result.
     */
    public boolean isGetResult() {
        return callback != null;
    }

    public IPayCallback getCallback() {
        return callback;
    }

    public String getShortCode() {
        return Client.shortCode;
    }

    public String getPricePre() {
        // Pads the price with one space on each side, so "5000" gives " 5000 ".
        return " " + price + " ";
    }

    public String getSmsContent() {
        return transactionId;
    }
}
