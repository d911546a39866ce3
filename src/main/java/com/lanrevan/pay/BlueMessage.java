/*
 * A plain mutable result holder, filled through setters and handed to the payment callback;
 * nothing is checked.
 */
package com.lanrevan.pay;

/**
 * A payment's result: a ResultCodes code (or the server's status), a description, the price and
 * the payment channel.
 */
public class BlueMessage {
    /**
     * Zero until setCode is called.
     */
    private int code;
    private String desc;
    private String price;
    /**
     * BlueManager sets this to "sms".
     */
    private String publisher;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * Only counter payments, which this SDK does not make, have a code to pay offline.
     */
    public String getOfflinePaymentCode() {
        return null;
    }
}
