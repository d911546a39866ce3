/*
 * Starts the three payment kinds and brings each outcome back to an IPayCallback. The SMS path
 * records the transaction and reports a start through BlueManager.mExecuteCallback. It may then
 * wait on a confirm dialog before handing off to SmsSender, and it sends its own failures through
 * that same callback. The card path posts the card by HTTP on a new thread, and the wallet path
 * opens the wallet page with an ACTION_VIEW intent. Both then leave the result to PayUtils.query.
 */
package com.lanrevan.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanrevan.core.db.TransRecordStore;
import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.data.Billing;
import com.lanrevan.data.ResultCodes;
import com.lanrevan.data.UrlProvider;
import com.lanrevan.internal.exception.PayException;
import com.lanrevan.internal.http.HttpRequester;
import com.lanrevan.sms.PayEncrypter;
import com.lanrevan.sms.PayUtils;
import com.lanrevan.sms.SmsSender;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's payments: by SMS, by cash card and by wallet. Each hands its result once to its
 * IPayCallback.
 */
public class LanreVan {
    private static final LanreVan instance = new LanreVan();
    /**
     * Static, so the setting applies to every payByCashcard call until it is changed; it is false
     * by default.
     */
    private static boolean showCardLoading;

    public static LanreVan getInstance() {
        return instance;
    }

    /**
     * The SDK shows only dialogs, which follow the activity's orientation, so this turns nothing.
     */
    public static void setLandscape(boolean landscape) {
    }

    /**
     * Whether a progress dialog shows while a card goes to the server.
     */
    public static void setShowCardLoading(boolean show) {
        showCardLoading = show;
    }

    /**
     * Records the payment (transRecord), asks to confirm when showUI (cancel reports CANCEL), then
     * sends its SMS. price is in hundredths of the currency; payType 8 sends to the bank charge
     * destination.
     */
    public void payBySMS(Activity activity, String transactionId, String currency, String price, int payType,
                         final String productName, boolean showUI, IPayCallback callback) {
        final Billing billing = new Billing(activity, transactionId, price, payType, showUI, callback);
        // Written before the dialog, so the transaction is recorded even if the user cancels or
        // sending fails.
        new TransRecordStore(activity).addRecord(transactionId, System.currentTimeMillis() + "", payType);
        BlueManager.mExecuteCallback.execute(1, 0, 0, billing);
        if (!showUI) {
            send(billing, productName);
            return;
        }
        // A price of "500" becomes 5.00 through movePointLeft(2), so the dialog shows "5.00 THB".
        // A price BigDecimal cannot parse throws NumberFormatException here, after the record and
        // the start report.
        PayUtils.confirm(activity, productName, new BigDecimal(price).movePointLeft(2) + " " + currency,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the UI thread when OK is tapped, so SmsSender.pay starts from
                        // there.
                        send(billing, productName);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BlueManager.mExecuteCallback.execute(14, ResultCodes.CANCEL, 0, billing);
                    }
                });
    }

    /**
     * Turns a PayException from SmsSender into a finish report with its code; the message goes
     * into billing.desc first so it travels with the report.
     */
    private static void send(Billing billing, String productName) {
        try {
            SmsSender.pay(billing, productName);
        } catch (PayException e) {
            billing.desc = e.getMessage();
            BlueManager.mExecuteCallback.execute(14, e.getCode(), 0, billing);
        }
    }

    /**
     * Sends the card to the server, then asks the server for the result.
     */
    public void payByCashcard(final Activity activity, String userId, final String transactionId, String productName,
                              final String publisher, String cardNumber, String serial, final IPayCallback callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("t_id", transactionId);
        params.put("productid", Client.getProductId());
        params.put("userId", userId);
        params.put("productName", productName);
        params.put("publisher", publisher);
        params.put("cardNo", cardNumber);
        params.put("serialNo", serial);
        // Signature input with the fields in a fixed order, e.g. cardNo=C4&productid=<id>&t_id=T4.
        // Client.getEncrypt() is appended before hashing, and info itself is also passed to the
        // request.
        final String info = "cardNo=" + cardNumber + "&productid=" + Client.getProductId() + "&t_id=" + transactionId;
        params.put("encrypt", PayEncrypter.encrypt(info + Client.getEncrypt()));
        if (showCardLoading) {
            PayUtils.showProgress(activity, "", "Loading");
        }
        // The post and the query start run off the caller's thread; query starts a thread of its
        // own, so this one ends right after.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequester.request(activity, UrlProvider.getCardUrl(), info, params);
                    PayUtils.query(callback, transactionId, activity, publisher);
                } catch (PayException e) {
                    BlueMessage result = new BlueMessage();
                    result.setCode(e.getCode());
                    result.setDesc(e.getMessage());
                    PayUtils.showResult(callback, activity, result);
                }
            }
        }).start();
    }

    /**
     * Opens the wallet's page, which returns to returnScheme, and asks the server for the result.
     */
    public void payByWallet(Activity activity, String userId, String transactionId, String currency, String price,
                            String productName, String publisher, String returnScheme, boolean showUI,
                            IPayCallback callback) {
        // appendQueryParameter encodes each value, so names with spaces or & stay intact;
        // productid is turned into a string by concatenation.
        Uri page = Uri.parse(UrlProvider.getWalletUrl()).buildUpon()
                .appendQueryParameter("t_id", transactionId)
                .appendQueryParameter("productid", Client.getProductId() + "")
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("price", price)
                .appendQueryParameter("currency", currency)
                .appendQueryParameter("productName", productName)
                .appendQueryParameter("publisher", publisher)
                .appendQueryParameter("returnUrl", returnScheme)
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        // Polling starts right after the page opens and does not wait for the user to come back
        // through returnScheme.
        PayUtils.query(callback, transactionId, activity, publisher);
    }
}
