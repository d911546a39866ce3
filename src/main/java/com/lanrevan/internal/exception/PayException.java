/*
 * Carries the ResultCodes number to report, together with the message of a failed payment step.
 */
package com.lanrevan.internal.exception;

/**
 * A failed payment step, with the ResultCodes code to report.
 */
public class PayException extends Exception {
    private final int code;

    public PayException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
