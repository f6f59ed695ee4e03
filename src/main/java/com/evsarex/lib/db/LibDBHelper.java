/*
 * Manages one shared SQLite helper whose schema holds a download table with URL, save path, total
 * size and breakpoint columns. getInstance builds the helper on its first call and reuses it
 * afterwards. Creating the database runs the download table statement and then the createTables
 * hook. Any version upgrade drops the table, runs the deleteTables hook and recreates everything,
 * so stored rows are lost. Subclasses add their own tables by overriding the two hooks.
 */
package com.evsarex.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class LibDBHelper extends CommonDB {
	private static final String DATABASE_NAME = "database.db";
	/**
	 * Non-final so setVersion can change it, but the constructor reads it, so a new value only
	 * reaches helpers built afterwards.
	 */
	private static int DATABASE_VERSION = 4;
	
	public static final String TB_DOWNLOAD = "download";
	public static LibDBHelper sDB;
	
	protected LibDBHelper(Context mContext){
		super(mContext, DATABASE_NAME, DATABASE_VERSION);
	}
	
	/**
	 * Keeps whichever context arrives first; later calls ignore their argument, and this always
	 * returns a LibDBHelper, never a subclass.
	 */
	public static synchronized LibDBHelper getInstance(Context mContext){
		if (null == sDB) {
			sDB = new LibDBHelper(mContext);
		}
		return sDB;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = Download.newCreateTableString();
		// A non-null db always takes the instrumented branch below.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		}else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
		}
		
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = Download.newDeleteTableString();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		}else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
		}
		
		deleteTables(db);
		onCreate(db);
	}
	
	protected void createTables(SQLiteDatabase db){}
	
	protected void deleteTables(SQLiteDatabase db){}
	
	protected void setVersion(int version){
		DATABASE_VERSION = version;
	}
	
	protected int getVersion(){
		return DATABASE_VERSION;
	}
	
	public static class Download {
		public static final String URL = "url";
		public static final String SAVE_PATH = "savePath";
		public static final String TOTAL_SIZE = "totalSize";
		public static final String BREAKPOINT = "breakpoint";
	
		public static String newCreateTableString() {
			StringBuffer query = new StringBuffer(512);
			query.append("create table ").append(TB_DOWNLOAD);
			query.append(" (");
			
			query.append(BaseColumns._ID).append(" ").append("integer");
			query.append(" ").append("primary key autoincrement");
			query.append(",");
			
			query.append(URL).append(" ").append("varchar");
			query.append(",");
			query.append(SAVE_PATH).append(" ").append("varchar");
			query.append(",");
			query.append(TOTAL_SIZE).append(" ").append("long");
			query.append(",");
			query.append(BREAKPOINT).append(" ").append("long");
			
			query.append(")");
			return query.toString();
		}

		public static String newDeleteTableString(){
			StringBuffer query = new StringBuffer(64);
			query.append("DROP TABLE IF EXISTS ").append(TB_DOWNLOAD);
			return query.toString();
		}
	}
}
