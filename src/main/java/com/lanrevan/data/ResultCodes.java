/*
 * Names the integer codes that BlueMessage and PayException carry, so code compares against names
 * instead of numbers such as 200 or 606.
 */
package com.lanrevan.data;

/**
 * The codes a payment's result carries; the server's statuses use the same numbers.
 */
public class ResultCodes {
    public static final int SUCCESS = 200;
    public static final int PROCESSING = 201;
    public static final int ERROR = 400;
    public static final int REJECTED = 601;
    public static final int REPORTED_STATUS = 602;
    public static final int CANCEL = 603;
    public static final int EXTRA_REPORTED_STATUS = 604;
    public static final int PENDING = 605;
    public static final int SMS_SEND_FAILED = 606;
}
