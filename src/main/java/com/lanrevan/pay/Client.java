/*
 * Loads the SDK settings from the app's meta-data into static fields. If the phone-state
 * permission is granted, it then reads the SIM's subscriber id, operator, operator name and the
 * number of SIM slots. Billing, TransRecordStore and the URL builders read these statics later, so
 * init must finish before any payment. exit only forwards to BlueManager.
 */
package com.lanrevan.pay;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanrevan.core.pay.BlueManager;
import com.lanrevan.data.UrlProvider;
import com.lanrevan.interfaceClass.BlueInitCallback;
import com.lanrevan.sms.PayUtils;

/**
 * The SDK's settings (application <meta-data>) and the SIM it pays through.
 */
public class Client {
    public static String m_iIMSI;
    public static int m_iOperatorId;
    public static String telcoName;
    public static String shortCode;
    /**
     * No setting of this build turns on SmsSender's branches for country 86, Telkomsel and bank
     * charges.
     */
    public static int CONTRY_CODE;
    public static final DcbInfo m_DcbInfo = new DcbInfo();
    public static final BankChargeInfo m_BankChargeInfo = new BankChargeInfo();
    private static int productId;
    private static int promotionId;
    private static String encrypt;

    public static class DcbInfo {
        public int telcoType;
    }

    public static class BankChargeInfo {
        public boolean useBankOperator;
        public String destination;
    }

    /**
     * Reads the settings, then answers "404" without READ_PHONE_STATE; with it, reads the SIM and
     * answers "200".
     */
    public static void init(Context context, BlueInitCallback callback) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is used without a null check, so the manifest must declare these entries.
            // getInt gives 0 when a key is missing or its value is not an int.
            UrlProvider.server = meta.getString("lanrevan_server");
            productId = meta.getInt("lanrevan_productid");
            promotionId = meta.getInt("lanrevan_promotionid");
            // Concatenating with "" turns a number or string value into text. A missing entry
            // becomes "null".
            shortCode = meta.get("lanrevan_shortcode") + "";
            encrypt = meta.getString("lanrevan_key");
        } catch (PackageManager.NameNotFoundException e) {
            callback.initComplete("500", e.getMessage());
            return;
        }
        // The settings above are already stored when this answers "404".
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            callback.initComplete("404", "READ_PHONE_STATE not granted");
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        m_iIMSI = telephony.getSubscriberId();
        String operator = telephony.getSimOperator();
        // The operator string is the numeric operator code, so "51010" gives 51010. With no SIM it
        // is empty, which gives 0.
        m_iOperatorId = TextUtils.isEmpty(operator) ? 0 : Integer.parseInt(operator);
        telcoName = telephony.getSimOperatorName();
        // getPhoneCount exists only from level 23, so older devices count one SIM.
        PayUtils.simCount = Build.VERSION.SDK_INT < 23 ? 1 : telephony.getPhoneCount();
        callback.initComplete("200", "init success");
    }

    /**
     * Ends the payments still going; their results are not reported.
     */
    public static void exit() {
        BlueManager.exit();
    }

    public static int getProductId() {
        return productId;
    }

    public static int getPromotionId() {
        return promotionId;
    }

    /**
     * The key that signs requests, appended to the signed text.
     */
    public static String getEncrypt() {
        return encrypt;
    }
}
