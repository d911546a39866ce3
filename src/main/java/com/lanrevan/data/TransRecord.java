/*
 * A plain holder with public fields and no checks. Every column except romVersion is kept as text.
 */
package com.lanrevan.data;

/**
 * One transRecord row as core.db.TransRecordStore reads it.
 */
public class TransRecord {
    public String transactionId, productId, promotionId, imsi, imei, timestamp, sdkVersion, payType, uploadFlag;
    public int romVersion;
}
