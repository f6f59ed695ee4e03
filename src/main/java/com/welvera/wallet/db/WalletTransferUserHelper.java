/*
 * Opens the shared wallet.db file for one user and creates that user's table when the file is
 * first made. A version change in either direction drops and recreates only the current user's
 * table, discarding its rows.
 */
package com.welvera.wallet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WalletTransferUserHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	private String userId;

	public WalletTransferUserHelper(Context context, String userId) {
		super(context, WalletTransferUserDBConstanst.DATABASE_NAME, null, DATABASE_VERSION);
		this.userId = userId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(WalletTransferUserDBConstanst.createTableSQL(userId));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + WalletTransferUserDBConstanst.TABLE_NAME + userId;
		db.execSQL(sql);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + WalletTransferUserDBConstanst.TABLE_NAME + userId;
		db.execSQL(sql);
		onCreate(db);
	}
}
