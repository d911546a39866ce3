/*
 * Creates the transRecord table the first time the database file is opened, at schema version 1.
 */
package com.lanrevan.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens lanrevan.db, whose transRecord table keeps the payments still to upload.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	DatabaseHelper(Context context) {
		super(context, "lanrevan.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the file does not exist yet, so changing these columns does not
		// alter a database already on the device. promotinId must keep its spelling because the
		// store's reads and writes use it.
		db.execSQL("CREATE TABLE transRecord (transactionId TEXT, productId INTEGER, promotinId TEXT, imsi TEXT, "
				+ "imei TEXT, timestamp TEXT, sdkVersion INTEGER, romVersion INTEGER, payType INTEGER, uploadflag TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
