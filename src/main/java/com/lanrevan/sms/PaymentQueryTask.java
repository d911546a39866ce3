/*
 * Asks the payment query endpoint for a transaction's status, retrying while the server answers
 * PROCESSING or PENDING, and hands the resulting BlueMessage to PayUtils.showResult. run checks
 * its inputs, picks an operator id, builds a signed parameter map, then loops through request,
 * parse, decide and sleep. Bad input, each loop exit and each caught exception end in a showResult
 * call.
 */
package com.lanrevan.sms;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrevan.core.pay.ResponseParser;
import com.lanrevan.data.MessageStrings;
import com.lanrevan.data.OperatorIds;
import com.lanrevan.data.ResultCodes;
import com.lanrevan.data.UrlProvider;
import com.lanrevan.internal.exception.PayException;
import com.lanrevan.internal.http.HttpRequester;
import com.lanrevan.pay.BlueMessage;
import com.lanrevan.pay.Client;
import com.lanrevan.pay.IPayCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Task that polls the payment server for the status of a transaction
 * and reports the result to the callback.
 */
class PaymentQueryTask implements Runnable {

    private final IPayCallback callback;
    private final String transactionId;
    private final Activity activity;
    private final String payType;
    /**
     * Caller's hint for the number of attempts; run maps it to the real count.
     */
    private final int retryCount;

    PaymentQueryTask(IPayCallback callback, String transactionId, Activity activity,
                     String payType, int retryCount) {
        this.callback = callback;
        this.transactionId = transactionId;
        this.activity = activity;
        this.payType = payType;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        // Six attempts remain only when retryCount is above 6.
        int retryTimes = 6;
        BlueMessage result = new BlueMessage();
        try {
            // All three inputs are required; otherwise control falls through to the parameter
            // error result below.
            if (callback != null && !TextUtils.isEmpty(transactionId) && activity != null) {
                int operatorId = Client.m_iOperatorId;
                // The operator id starts from the client value and is replaced by the bank
                // operator when bank charging is on; the pay type checks below override both.
                if (Client.m_BankChargeInfo.useBankOperator) {
                    operatorId = OperatorIds.BANK_OPERATOR;
                }

                PayUtils.showProgress(activity, (CharSequence) "", (CharSequence) "Loading");

                String baseUrl = UrlProvider.getPaymentQueryUrl();
                String webPayInfo = "";

                // payType must not be null: calling equals on null throws NullPointerException,
                // which the outer catch turns into ERROR with message 44.
                if (payType.equals("line")) {
                    operatorId = 19;
                }
                if (payType.equals("atm") || payType.equals("otc")) {
                    operatorId = 25;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("operatorId", operatorId);
                params.put("t_id", transactionId);
                params.put("productid", Client.getProductId());
                params.put("v", 100036009);

                // Only operatorId, productid and t_id, in that order, are signed; v and encrypt
                // are not part of the signed string. For example operator 19, product p1 and
                // transaction t9 sign operatorId=19&productid=p1&t_id=t9 followed by
                // Client.getEncrypt().
                webPayInfo = "operatorId=" + params.get("operatorId").toString()
                        + "&productid=" + params.get("productid").toString()
                        + "&t_id=" + params.get("t_id");
                params.put("encrypt", PayEncrypter.encrypt(webPayInfo + Client.getEncrypt()));

                // A retryCount of 4 or 5 is used as is, 6 or less becomes 3, and above 6 keeps 6;
                // e.g. 5 gives 5, 2 gives 3, 9 gives 6.
                if (retryCount > 3 && retryCount < 6) {
                    retryTimes = retryCount;
                } else if (retryCount <= 6) {
                    retryTimes = 3;
                }

                // The wait between attempts starts at 2000 ms and grows by 1 ms per round.
                int sleepMillis = 2000;
                while (true) {
                    ResponseParser.ParsedResponse parsed = null;
                    // Counting down before the request means retryTimes N allows at most N
                    // requests: with 3, the third response is reported whatever its code.
                    retryTimes--;
                    int responseCode;
                    try {
                        parsed = ResponseParser.parse(HttpRequester.request(activity, baseUrl, webPayInfo, params).getBody());
                        // status is read as a string and parsed; if that fails it is read as an
                        // int and the exception message goes into desc.
                        responseCode = Integer.parseInt(parsed.getString("status"));
                    } catch (Exception e) {
                        responseCode = parsed.getInt("status");
                        result.setDesc(e.getMessage());
                    }
                    result.setCode(responseCode);
                    try {
                        // A missing or unreadable price only records the exception message in
                        // desc; the code set above stays.
                        result.setPrice(parsed.getInt("price") + "");
                    } catch (Exception e) {
                        result.setDesc(e.getMessage());
                    }

                    // Last attempt: return whatever we got
                    if (retryTimes == 0) {
                        PayUtils.showResult(callback, activity, result);
                        return;
                    }

                    // Only keep polling while the server reports one of the pending codes
                    if (responseCode != ResultCodes.PROCESSING && responseCode != ResultCodes.PENDING) {
                        PayUtils.showResult(callback, activity, result);
                        return;
                    }

                    Thread.sleep(sleepMillis);
                    if (retryTimes == 0) {
                        result.setCode(ResultCodes.PENDING);
                        PayUtils.showResult(callback, activity, result);
                        return;
                    }
                    sleepMillis++;
                }
            }
            result.setCode(ResultCodes.ERROR);
            result.setDesc("parameter error");
            PayUtils.showResult(callback, activity, result);
        } catch (Exception e) {
            if (e instanceof PayException) {
                result.setCode(((PayException) e).getCode());
                result.setDesc(((PayException) e).getMessage());
            } else {
                result.setCode(ResultCodes.ERROR);
                result.setDesc(MessageStrings.get((byte) 44));
            }
            PayUtils.showResult(callback, activity, result);
        }
    }
}
