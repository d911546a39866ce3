package com.lanrevan.sms;

import com.lanrevan.pay.BlueMessage;
import com.lanrevan.pay.IPayCallback;

/**
 * Dismisses the progress dialog and delivers the result to the payment callback.
 */
class CallbackTask implements Runnable {

    private final IPayCallback callback;
    private final BlueMessage message;

    CallbackTask(IPayCallback callback, BlueMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // The progress dialog is dismissed before the callback is called, and a null callback
        // throws here.
        PayUtils.dismissProgress();
        callback.onFinished(message);
    }
}
