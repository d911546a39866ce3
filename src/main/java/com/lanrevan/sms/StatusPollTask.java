/*
 * Polls the status endpoint for one transaction and reports the outcome through
 * BlueManager.mExecuteCallback with stage 3 or 14. run builds the same signed operatorId,
 * productid and t_id string as the payment query and waits 10 seconds. It then loops: request, map
 * the status to an outcome, otherwise sleep and count retryIndex down toward 0. retryIndex also
 * indexes PayUtils.retryDelays, so the waits come from that table unless retryLimits[0] is above
 * 6.
 */
package com.lanrevan.sms;

import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.core.pay.ResponseParser;
import com.lanrevan.data.Billing;
import com.lanrevan.data.MessageStrings;
import com.lanrevan.data.PayTarget;
import com.lanrevan.data.ResultCodes;
import com.lanrevan.data.UrlProvider;
import com.lanrevan.internal.exception.PayException;
import com.lanrevan.internal.http.HttpRequester;
import com.lanrevan.internal.log.PayLogger;
import com.lanrevan.pay.Client;

import java.util.HashMap;
import java.util.Map;

/**
 * Polls the payment server for the status of a transaction and reports it
 * through the execute callback.
 */
class StatusPollTask implements Runnable {

    private final PayTarget billingTarget;
    private final String transactionId;
    private final int[] retryLimits;

    StatusPollTask(PayTarget billingTarget, String transactionId, int[] retryLimits) {
        this.billingTarget = billingTarget;
        this.transactionId = transactionId;
        this.retryLimits = retryLimits;
    }

    @Override
    public void run() {
        // The cast runs before the try block, so a target that is not a Billing throws
        // ClassCastException out of run.
        Billing billing = (Billing) billingTarget;
        String baseUrl = UrlProvider.getStatusUrl();
        String webPayInfo = "";
        Map<String, Object> params = new HashMap<>();

        // Pay type 8 queries with operator 21; every other case uses the client's operator id.
        if (billing != null && billing.getPayType() == 8) {
            params.put("operatorId", 21);
        } else {
            params.put("operatorId", Client.m_iOperatorId);
        }

        params.put("t_id", transactionId);
        params.put("productid", Client.getProductId());
        params.put("v", 100036009);

        webPayInfo = "operatorId=" + params.get("operatorId").toString()
                + "&productid=" + params.get("productid").toString()
                + "&t_id=" + params.get("t_id");
        params.put("encrypt", PayEncrypter.encrypt(webPayInfo + Client.getEncrypt()));

        // The first retry limit sets how many countdown rounds run; an empty array falls back to
        // 6.
        int retryIndex = this.retryLimits.length > 0 ? this.retryLimits[0] : 6;

        try {
            // attempt is only a number shown in the progress text through message 10; it starts at
            // 5 and rises by one for each round that shows progress.
            int attempt = 5;
            // The first request waits 10 seconds.
            Thread.sleep(10000);
            while (true) {
                if (billing.getShowUI()) {
                    PayUtils.showProgress(billing.getActivity(), (CharSequence) "",
                            (CharSequence) MessageStrings.get((byte) 10, new Object[]{attempt}));
                    attempt++;
                }
                String status;
                try {
                    String resultStr = HttpRequester.request(billing.getActivity(), baseUrl, webPayInfo, params).getBody();
                    PayLogger.debug("result:" + resultStr);
                    ResponseParser.ParsedResponse parsed = ResponseParser.parse(resultStr);
                    // If reading status as a string throws, it is read again inside a string
                    // concatenation; either way the value is trimmed.
                    try {
                        status = new String(parsed.getString("status")).trim();
                    } catch (Exception e) {
                        status = new String(parsed.getString("status") + "").trim();
                    }
                    if (status.equals("0")) {
                        // Status 0 polls again without waiting and without counting down
                        PayLogger.debug("default code:" + status);
                    } else {
                        // Statuses 404 and 201 skip the outcome mapping and go straight to the
                        // wait and countdown.
                        if (!status.equals("404") && !status.equals("201")) {
                            // For pay types 3 and 4 with isGetResult set, any other status ends
                            // polling. A 200 resolves the price through BlueManager.resolvePrice
                            // and reports stage 3 SUCCESS; everything else, 605 included, reports
                            // stage 14 PENDING.
                            switch (billing.getPayType()) {
                                case 3:
                                case 4:
                                    if (billing.isGetResult()) {
                                        if (status.equals("200")) {
                                            String fixedPrice = BlueManager.resolvePrice(billing.getOrderTID(), billing.getPrice());
                                            billing.setPrice(fixedPrice);
                                            BlueManager.mExecuteCallback.execute(3, ResultCodes.SUCCESS, 0, billing);
                                            return;
                                        } else if (status.equals("605")) {
                                            BlueManager.mExecuteCallback.execute(14, ResultCodes.PENDING, 0, billing);
                                            return;
                                        } else {
                                            BlueManager.mExecuteCallback.execute(14, ResultCodes.PENDING, 0, billing);
                                            return;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The remaining cases map 200 to SUCCESS, 601 to REJECTED and
                            // REPORTED_STATUS to itself. A match on EXTRA_REPORTED_STATUS reports
                            // but does not return, so the wait and countdown still follow.
                            if (status.equals("200")) {
                                BlueManager.mExecuteCallback.execute(14, ResultCodes.SUCCESS, 0, billing);
                                return;
                            } else if (status.equals("601")) {
                                BlueManager.mExecuteCallback.execute(14, ResultCodes.REJECTED, 0, billing);
                                return;
                            } else if (status.equals(ResultCodes.REPORTED_STATUS + "")) {
                                BlueManager.mExecuteCallback.execute(14, ResultCodes.REPORTED_STATUS, 0, billing);
                                return;
                            } else if (status.equals(ResultCodes.EXTRA_REPORTED_STATUS)) {
                                BlueManager.mExecuteCallback.execute(14, ResultCodes.EXTRA_REPORTED_STATUS, 0, billing);
                            }
                        }
                        // No final status yet: wait before the next attempt
                        if (this.retryLimits[0] > 6) {
                            Thread.sleep(10000);
                        } else {
                            Thread.sleep(PayUtils.retryDelays[retryIndex]);
                        }
                        retryIndex--;
                    }
                } catch (PayException e) {
                    e.printStackTrace();
                    BlueManager.mExecuteCallback.execute(14, e.getCode(), 0, billing);
                    return;
                }

                // Check if retries exhausted
                if (retryIndex == 0) {
                    BlueManager.mExecuteCallback.execute(14, Integer.parseInt(status), 0, billing);
                    return;
                }
            }
        } catch (Exception e) {
            billing.desc = e.getMessage();
            BlueManager.mExecuteCallback.execute(14, ResultCodes.ERROR, 0, billing);
        }
    }
}
