/*
 * Declares the single-method callback through which payment results return.
 */
package com.lanrevan.pay;

/**
 * Receives a payment's result, once, on the UI thread.
 */
public interface IPayCallback {
    void onFinished(BlueMessage message);
}
