/*
 * Sends SMS messages through SmsManager or, on multi-SIM phones, through reflective per-SIM
 * senders, and reports billing progress through BlueManager.mExecuteCallback. pay picks the
 * destination and price prefix. paySms then joins the text, creates broadcast intents for the sent
 * and delivered actions, registers the one shared static receiver with the current billing, and
 * calls sendSmsInternal. The receiver reports stage 2 on a successful result or stage 14 with
 * SMS_SEND_FAILED otherwise, then unregisters. sendSms and sendSmsWithIntents use the same send
 * path with no billing callbacks.
 */
package com.lanrevan.sms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.data.Billing;
import com.lanrevan.data.Config;
import com.lanrevan.data.MessageStrings;
import com.lanrevan.data.ResultCodes;
import com.lanrevan.internal.exception.PayException;
import com.lanrevan.internal.log.PayLogger;
import com.lanrevan.pay.Client;

import java.lang.reflect.Method;

public class SmsSender {
    /**
     * Both action strings feed the PendingIntents in paySms and the IntentFilter in
     * registerSmsReceiver; changing a value changes both sides together.
     */
    private static final String sentAction = "SENT_SMS_ACTION";
    private static String deliveredAction = "SMS_DELIVERED_ACTION";

    /**
     * One receiver instance is shared across all sends; each registerSmsReceiver call replaces its
     * billing, so a broadcast is reported against the billing of the most recent paySms.
     */
    private static SmsResultReceiver receiver;

    /**
     * 双卡发送短信（报Exception可以用SmsManager发短信）
     *
     * @throws Exception
     */
    public static void sendDualSim(final Context context, final String phoneNumber, final String smsContent,
                                   final int phoneType, final PendingIntent sentIntent, final PendingIntent deliveryIntent) throws Exception {
        //小于5.0的机型使用
        // 构造发送短信方法的参数Class
        Class<?>[] parameterTypes = {String.class, String.class, String.class, PendingIntent.class,
                PendingIntent.class, int.class};
        PayLogger.debug("---sendMsgByDualSim---defaultPhoneSoltSim-----" + PayUtils.defaultSimSlot);
        // From level 21 on, the subscription id of PayUtils.defaultSimSlot selects the SmsManager
        // and phoneType is ignored. Below 21, phoneType picks the path: 0 uses MediaTek
        // SmsManagerEx, 1 uses a six-argument sendTextMessage on the default manager, and 2 uses
        // getSmsManagerForSubscriber. Any other value sends nothing and returns without error.
        if (Build.VERSION.SDK_INT >= 21) {
            Class<?> clazz = Class.forName("android.telephony.SmsManager");
            Method method = null;
            // Level 21 exposes the per-subscription factory as getSmsManagerForSubscriber taking a
            // long; later levels use getSmsManagerForSubscriptionId taking an int.
            if (Build.VERSION.SDK_INT == 21) {
                method = clazz.getMethod("getSmsManagerForSubscriber", long.class);
            } else {
                method = clazz.getMethod("getSmsManagerForSubscriptionId", int.class);
            }
            // The factory is static, so invoke ignores the target object passed here; the id comes
            // from PayUtils.getSubscriptionId for the default slot.
            SmsManager smsManager = (SmsManager) method.invoke(clazz,
                    PayUtils.getSubscriptionId(context, PayUtils.defaultSimSlot));
            // getDeclaredMethod looks only at methods declared on SmsManager itself, here the
            // public five-argument sendTextMessage, which is then invoked on the per-subscription
            // manager.
            method = clazz.getDeclaredMethod("sendTextMessage",
                    new Class[]{String.class, String.class, String.class,
                            PendingIntent.class, PendingIntent.class});
            method.invoke(smsManager, phoneNumber, null, smsContent, sentIntent, deliveryIntent);
        } else {
            switch (phoneType) {
                case 0: {
                    // MediaTek dual SIM API
                    Class<?> clazz = Class.forName("com.mediatek.telephony.SmsManagerEx");
                    Method method = clazz.getMethod("getDefault");
                    method.setAccessible(true);
                    Object smsManager = method.invoke(clazz);
                    // This overload takes the slot index as a sixth int argument after the two
                    // PendingIntents.
                    method = clazz.getMethod("sendTextMessage", parameterTypes);
                    method.invoke(smsManager, phoneNumber, null, smsContent,
                            sentIntent, deliveryIntent, PayUtils.defaultSimSlot);
                    break;
                }
                case 1: {
                    SmsManager smsManager = SmsManager.getDefault();
                    // The six-argument overload is looked up on the runtime class of the default
                    // manager. If that class does not declare it, NoSuchMethodException
                    // propagates, and sendSmsInternal and sendSmsWithIntents then fall back to the
                    // plain five-argument send.
                    Method method = smsManager.getClass().getDeclaredMethod("sendTextMessage", parameterTypes);
                    method.invoke(smsManager, phoneNumber, null, smsContent, sentIntent, deliveryIntent, PayUtils.defaultSimSlot);
                    break;
                }
                case 2: {
                    Class<?> smsManagerClass = Class.forName("android.telephony.SmsManager");
                    Class<?>[] sendParameterTypes = new Class<?>[]{
                            String.class, String.class, String.class, PendingIntent.class, PendingIntent.class
                    };
                    Method method = smsManagerClass.getDeclaredMethod("getSmsManagerForSubscriber",
                            new Class<?>[]{long.class});
                    method.setAccessible(true);
                    Object smsManager = method.invoke(smsManagerClass, PayUtils.defaultSimSlot);
                    method = smsManager.getClass().getDeclaredMethod("sendTextMessage", sendParameterTypes);
                    method.invoke(smsManager, phoneNumber, null, smsContent,
                            sentIntent, deliveryIntent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * paySms calls this before each send.
     * This registers for both actions, but onReceive unregisters after the first broadcast.
     * Whichever of the sent or delivered broadcasts arrives second is not seen.
     */
    private static void registerSmsReceiver(Billing billing, Context context) {
        if (receiver == null) {
            receiver = new SmsResultReceiver();
        }
        receiver.setBilling(billing);
        IntentFilter filter = new IntentFilter();
        filter.addAction(sentAction);
        filter.addAction(deliveredAction);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Sends one SMS. When multi-SIM, any exception from sendDualSim falls back to the default
     * SmsManager. With a billing, stage 2 is reported right after hand-off and again on the sent
     * broadcast. The method returns true or throws a PayException. A SecurityException, such as a
     * missing send permission, gets a permission hint; other failures keep only their message.
     */
    private static boolean sendSmsInternal(final Context activity, final Billing billing, final String address, final String smsContent,
                                           final PendingIntent sentIntent, final PendingIntent deliveryIntent) throws PayException {
        try {
            PayLogger.debug("content:" + smsContent + " length:" + smsContent.length());
            if (!PayUtils.isSingleSim()) {    // 双卡
                try {
                    sendDualSim(activity, address, smsContent, Config.MOBILE_PHONE_TYPE, sentIntent, deliveryIntent);
                } catch (Exception ex) {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(address, null, smsContent, sentIntent, deliveryIntent);
                }
            } else {
                PayLogger.debug("sigle sim send,dest:" + address + " content:" + smsContent);
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(address, null, smsContent, sentIntent, deliveryIntent);
            }
            PayLogger.debug("send sms finish");
            if (billing != null) {
                // For telcoType 6, a record of the form transactionId|telcoName|content|address is
                // stored through PayUtils.saveRecord before the stage callback; e.g. t1, name X,
                // text ABC and address 123 give t1|X|ABC|123.
                if (Client.m_DcbInfo.telcoType == 6) {
                    PayLogger.debug("Record telkomsel");
                    String saveRecord = billing.getTransactionId() + "|" + Client.telcoName + "|" + smsContent + "|" + address;
                    PayUtils.saveRecord(billing.getActivity(), saveRecord, 10);
                }

                BlueManager.mExecuteCallback.execute(2, 0, 0, billing);
            }
            return true;
        } catch (SecurityException e) {
            throw new PayException(ResultCodes.ERROR, "please granted send sms permission then try again.");
        } catch (Exception e) {
            throw new PayException(ResultCodes.ERROR, e.getMessage());
        }
    }

    /**
     * Sends without billing or intents, so no broadcast or stage callback follows; failures are
     * logged and reported as false instead of thrown.
     */
    public static boolean sendSms(final Context activity, final String address, final String smsContent) {
        try {
            sendSmsInternal(activity, null, address, smsContent, null, null);
            return true;
        } catch (PayException e) {
            PayLogger.error(e.getMessage());
        }
        return false;
    }

    /**
     * Same send path as sendSmsInternal but with no billing work: the caller supplies the intents
     * and any receiver for them, and gets a PayException on failure. In the multi-SIM fallback,
     * the stack trace of the reflective failure is printed first.
     */
    public static boolean sendSmsWithIntents(final Context activity, final String address, final String smsContent,
                                             final PendingIntent sentIntent, final PendingIntent deliveryIntent) throws PayException {
        try {
            PayLogger.debug("content:" + smsContent + " length:" + smsContent.length());
            if (!PayUtils.isSingleSim()) {    // 双卡
                try {
                    sendDualSim(activity, address, smsContent, Config.MOBILE_PHONE_TYPE, sentIntent, deliveryIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(address, null, smsContent, sentIntent, deliveryIntent);
                }
            } else {
                PayLogger.debug("sigle sim send,dest:" + address + " content:" + smsContent);
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(address, null, smsContent, sentIntent, deliveryIntent);
            }
            PayLogger.debug("send sms finish");
            return true;
        } catch (SecurityException e) {
            throw new PayException(ResultCodes.ERROR, "please granted send sms permission then try again.");
        } catch (Exception e) {
            throw new PayException(ResultCodes.ERROR, e.getMessage());
        }
    }

    /**
     * bill.desc is overwritten with preStr before sending. Pay type 8 sends to the bank
     * destination from Client.m_BankChargeInfo and adds the price and an underscore only when
     * CONTRY_CODE is 86; e.g. preStr P, price 10 and content ABC give P10_ABC for 86 and PABC
     * otherwise. Other types go to the short code.
     */
    public static boolean pay(Billing bill, final String preStr) throws PayException {
        bill.desc = preStr;
        PayLogger.debug("preStr:" + preStr);
        boolean bSent = false;
        if (bill.getPayType() == 8) {
            PayLogger.debug("PayByBank");
            String smsContent = bill.getSmsContent();
            String pricepre = "";
            if (Client.CONTRY_CODE == 86) {
                pricepre = bill.getPrice() + "_";
            }
            bSent = paySms(bill, Client.m_BankChargeInfo.destination, preStr, pricepre, smsContent);
        } else {
            bSent = payByShortCode(bill, preStr);
        }

        return bSent;
    }

    @SuppressLint("NewApi")
    private static boolean paySms(final Billing billing, final String destinationAddress, String preStr, String pricepre,
                                  String smsContent) throws PayException {
        final Activity activity = billing.getActivity();
        // Both PendingIntents use request code 0 and flags 0, so repeated sends get back a
        // matching existing PendingIntent from the system instead of a new one per message.
        PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent(sentAction), 0);

        PendingIntent deliverPI = PendingIntent.getBroadcast(activity, 0, new Intent(deliveredAction), 0);
        PayLogger.debug("preStr:" + preStr + "  smsPre:" + pricepre + "   content:" + smsContent);
        // The text sent is preStr, then the price prefix, then the body, joined without
        // separators.
        String content = preStr + pricepre + smsContent;
        // The receiver is registered before the send, so a sent broadcast that arrives quickly is
        // not missed.
        registerSmsReceiver(billing, activity);
        sendSmsInternal(activity, billing, destinationAddress, content, sentPI, deliverPI);
        // Returns true whenever sendSmsInternal returns; failures arrive as the PayException it
        // throws.
        return true;
    }

    public static boolean payByShortCode(Billing bill, String preStr) throws PayException {
        // The short-code path takes the destination, price prefix and body from the billing
        // itself.
        return paySms(bill, bill.getShortCode(), preStr, bill.getPricePre(), bill.getSmsContent());
    }

    /**
     * Receives the sent or delivered broadcast for the current billing and turns its result code
     * into a stage callback.
     */
    static class SmsResultReceiver extends BroadcastReceiver {
        Billing billing;

        public SmsResultReceiver() {
        }

        public void setBilling(Billing billing) {
            this.billing = billing;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultCode holds the result the SMS framework set when firing the PendingIntent;
            // RESULT_OK counts as success and every other code as failure.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    BlueManager.mExecuteCallback.execute(2, 0, 0, billing);
                    break;
                default:
                    // A failure is reported only while BlueManager.isPaying() is true; otherwise
                    // the broadcast is dropped, though the receiver still unregisters.
                    if (BlueManager.isPaying()) {
                        billing.desc = MessageStrings.get((byte) 14);
                        BlueManager.mExecuteCallback.execute(14, ResultCodes.SMS_SEND_FAILED, 0, billing);
                    }
                    break;
            }

            // Unregisters through the static field, which holds this same instance here because
            // registerSmsReceiver is what creates and registers it.
            context.unregisterReceiver(SmsSender.receiver);
        }
    }

}
