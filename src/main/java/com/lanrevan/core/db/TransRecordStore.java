/*
 * Stores payments waiting to upload as transRecord rows. addRecord writes a row flagged "1" with
 * device and SDK details from Client and DeviceInfo, getPendingRecords reads every row still
 * flagged, and deleteRecord removes rows by transaction id. Each of these closes the shared handle
 * when it succeeds, so one store instance serves one operation and the next operation needs a new
 * store.
 */
package com.lanrevan.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrevan.internal.log.PayLogger;
import com.lanrevan.sms.DeviceInfo;
import com.lanrevan.data.TransRecord;
import com.lanrevan.pay.Client;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the transRecord table through a writable handle opened once in the
 * constructor.
 */
public class TransRecordStore {
	private static String tableName = "transRecord";
	private SQLiteDatabase db;
	private DatabaseHelper helper;
	private Context context;

	public TransRecordStore(Context context) {
		this.helper = new DatabaseHelper(context);
		// Opening the database writable creates the file and its table on first use.
		db = helper.getWritableDatabase();
		this.context = context;
	}

	/**
	 * Returns rows still flagged uploadflag "1", or null rather than an empty list when none
	 * match. Closes the database before returning.
	 */
	public List<TransRecord> getPendingRecords() {
		List<TransRecord> transRecords = new ArrayList<>();
		// The flag column is TEXT, so the match is against the string "1".
		Cursor records = db.query(tableName, null, "uploadflag=?",
				new String[] { "1" }, null, null, null);

		while (records.moveToNext()) {
			TransRecord record = new TransRecord();
			record.transactionId = records.getString(records.getColumnIndex("transactionId"));
			record.productId = records.getString(records.getColumnIndex("productId"));
			// The column is named promotinId in the table, so every key must use that exact
			// spelling.
			record.promotionId = records.getString(records.getColumnIndex("promotinId"));
			record.imsi = records.getString(records.getColumnIndex("imsi"));
			record.imei = records.getString(records.getColumnIndex("imei"));
			record.timestamp = records.getString(records.getColumnIndex("timestamp"));
			// Integer columns such as productId, sdkVersion and payType are read as strings, so 3
			// becomes "3". Only romVersion stays an int.
			record.sdkVersion = records.getString(records.getColumnIndex("sdkVersion"));
			record.payType = records.getString(records.getColumnIndex("payType"));
			record.uploadFlag = records.getString(records.getColumnIndex("uploadflag"));
			record.romVersion = records.getInt(records.getColumnIndex("romVersion"));

			transRecords.add(record);
		}

		records.close();
		db.close();
		if (transRecords.size() <= 0) {
			return null;
		}
		return transRecords;
	}

	public boolean deleteRecord(String sTransId) {
		// True when at least one row with this transaction id was removed.
		int rows = db.delete(tableName, "transactionId=?", new String[] { sTransId });
		// The handle is closed even when no row matched: an unknown id gives false and still
		// closes it.
		db.close();
		return rows != 0;
	}

	/**
	 * Inserts a record flagged uploadflag "1" so that getPendingRecords() picks it up; returns false
	 * when insert reports -1.
	 */
	public boolean addRecord(String transId, String timestamp, int iPayType) {
		boolean bFlag = true;
		ContentValues values = new ContentValues();
		values.put("transactionId", transId);
		values.put("productId", Client.getProductId());
		values.put("promotinId", Client.getPromotionId());
		values.put("imsi", Client.m_iIMSI);
		values.put("imei", DeviceInfo.getImei(context));
		values.put("timestamp", timestamp);
		// A fixed version number, stored in every row.
		values.put("sdkVersion", 100036009);
		values.put("romVersion", DeviceInfo.getSdkLevel());
		values.put("payType", iPayType);
		values.put("uploadflag", "1");

		long rows = db.insert(tableName, null, values);
		// On failure the handle is left open, so the same store can try the insert again.
		if (rows == -1L) {
			bFlag = false;
		} else {
			PayLogger.info("create a trans");
			db.close();
		}

		return bFlag;
	}
}
