/*
 * Reads two device facts for the SDK: the IMEI, behind a runtime permission check, and the
 * platform API level.
 */
package com.lanrevan.sms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    /**
     * The IMEI, or "" without READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE the telephony service is never called and callers get the empty
        // string.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * The SDK level.
     */
    public static int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }
}
