package com.evsarex.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base database helper: opens the named database and gives subclasses simple table operations
 * (query all rows, delete rows, update-or-insert keyed on one column, table exists).
 */
public abstract class CommonDB extends SQLiteOpenHelper {

	protected SQLiteDatabase mDb;

	public CommonDB(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/** Opens the database for writing; the other operations use the same database. */
	public SQLiteDatabase open() {
		mDb = getWritableDatabase();
		return mDb;
	}

	/** Every row of the table; the caller closes the cursor. */
	public Cursor queryAll(String table) {
		return open().query(table, null, null, null, null, null, null);
	}

	/** Deletes every row of the table and returns how many were deleted. */
	public int deleteAll(String table) {
		return open().delete(table, null, null);
	}

	/** Deletes the rows whose column equals value and returns how many were deleted. */
	public int deleteAll(String table, String column, String value) {
		return open().delete(table, column + " = ?", new String[] { value });
	}

	/**
	 * Updates the rows whose keyColumn equals the value held in values under keyColumn; inserts
	 * values as a new row when there is none. Returns the updated count, or the new row id.
	 */
	public long updateOrInsert(String table, ContentValues values, String keyColumn) {
		SQLiteDatabase db = open();
		int updated = db.update(table, values, keyColumn + " = ?",
				new String[] { values.getAsString(keyColumn) });
		if (updated > 0) {
			return updated;
		}
		return db.insert(table, null, values);
	}

	/** Whether a table of this name exists in the database. */
	public boolean tabIsExist(String table) {
		Cursor cursor = open().rawQuery(
				"select count(*) from sqlite_master where type = 'table' and name = ?",
				new String[] { table });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}
}
