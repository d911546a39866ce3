/*
 * Called once per init. When the app's own package can't be found, the answer is "500" with the
 * exception's message.
 */
package com.lanrevan.interfaceClass;

/**
 * Receives Client.init's answer: "200" when ready, "404" without READ_PHONE_STATE.
 */
public interface BlueInitCallback {
    void initComplete(String code, String desc);
}
