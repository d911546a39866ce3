package com.lanrevan.core.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrevan.b.c.c;
import com.lanrevan.sms.u_2;
import com.lanrevan.data.j;
import com.lanrevan.pay.Client;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the transRecord table through a writable handle opened once in the
 * constructor.
 */
public class b {
	private static String d = "transRecord";
	private SQLiteDatabase b;
	private a a;
	private Context c_3;

	public b(Context context) {
		this.a = new a(context);
		b = a.getWritableDatabase();
		this.c_3 = context;
	}

	/**
	 * Returns rows still flagged uploadflag "1", or null rather than an empty list when none
	 * match. Closes the database before returning.
	 */
	public List a() {
		List list = null;
		List transRecords = new ArrayList();
		Cursor records = b.query(d, null, "uploadflag=?",
				new String[] { "1" }, null, null, null);

		while (records.moveToNext()) {
			j e = new j();
			e.a = records.getString(records.getColumnIndex("transactionId"));
			e.b = records.getString(records.getColumnIndex("productId"));
			// The column is named promotinId in the table, so every key must use that exact
			// spelling.
			e.c = records.getString(records.getColumnIndex("promotinId"));
			e.d = records.getString(records.getColumnIndex("imsi"));
			e.e = records.getString(records.getColumnIndex("imei"));
			e.f = records.getString(records.getColumnIndex("timestamp"));
			e.g = records.getString(records.getColumnIndex("sdkVersion"));
			e.h = records.getString(records.getColumnIndex("payType"));
			e.i = records.getString(records.getColumnIndex("uploadflag"));
			e.j = records.getInt(records.getColumnIndex("romVersion"));

			transRecords.add(e);
		}

		records.close();
		b.close();
		if (transRecords == null || transRecords.size() <= 0) {
			list = null;
		} else {
			list = transRecords;
		}
		return list;
	}

	public boolean a(String sTransId) {
		// True when at least one row with this transaction id was removed.
		int rows = b.delete(d, "transactionId=?", new String[] { sTransId });
		b.close();
		return rows != 0;
	}

	/**
	 * Inserts a record flagged uploadflag "1" so that a() picks it up; returns false when insert
	 * reports -1.
	 */
	public boolean a(String transId, String timestamp, int iPayType) {
		boolean bFlag = true;
		ContentValues values = new ContentValues();
		values.put("transactionId", transId);
		values.put("productId", Integer.valueOf(Client.getProductId()));
		values.put("promotinId", Client.getPromotionId());
		values.put("imsi", Client.m_iIMSI);
		values.put("imei", u_2.d(c_3));
		values.put("timestamp", timestamp);
		values.put("sdkVersion", Integer.valueOf(100036009));
		values.put("romVersion", Integer.valueOf(u_2.c()));
		values.put("payType", Integer.valueOf(iPayType));
		values.put("uploadflag", "1");

		long rows = b.insert(d, null, values);
		if (rows == -1L) {
			bFlag = false;
		} else {
			c.c("create a trans");
			b.close();
		}

		return bFlag;
	}
}
